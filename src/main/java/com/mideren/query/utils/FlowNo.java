/*
 * Produces serial numbers made of the current second as yyyyMMddHHmmss, followed by a five-digit
 * counter that restarts at 1 whenever the second changes. The synchronized getter guards the
 * shared counter and date.
 */
package com.mideren.query.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FlowNo {
	private static Log log = LogFactory.getLog(FlowNo.class);

	private String currentDate = null;
	private int iCurrent = 1;
	private final int iBit = 5; // number bit
	private static final SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

	// ///////////////////////////////////////////////////
	// public function
	// ///////////////////////////////////////////////////

	public synchronized String getFlowNo() {
		String strFlowNo = null;
		String dateTime = null;
		dateTime = format.format(new Date());
		if (this.currentDate == null) {
			this.currentDate = dateTime;
		}

		// A new second resets the counter, so the third call within one second ends in 00003.
		if (!dateTime.equals(this.currentDate)) {
			this.iCurrent = 1;
			this.currentDate = dateTime;
		}
		strFlowNo = this.currentDate + fillNum(this.iCurrent);

		this.iCurrent++;

		return strFlowNo;
	}

	// ///////////////////////////////////////////////////
	// private function
	// ///////////////////////////////////////////////////

	private String fillNum(int iNumber) {
		String strTmp = Integer.toString(iNumber);
		int iLen = strTmp.length();
		StringBuilder zero = new StringBuilder();
		// Pads up to iBit digits only; a counter of 100000 within one second keeps all six of its
		// digits.
		for (int i = iLen; i < this.iBit; i++) {
			zero.append("0");
		}
		strTmp = zero.append(strTmp).toString();

		return strTmp;
	}
	

}
