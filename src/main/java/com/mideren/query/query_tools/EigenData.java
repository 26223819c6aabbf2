package com.mideren.query.query_tools;

import java.util.Date;

/**
 * The characteristic values of one time area: its greatest and least value, null where the area
 * holds no data.
 */
public class EigenData {
	private Date time;
	private Double max;
	private Double min;

	public EigenData(Date aTime, Double aMax, Double aMin) {
		this.time = aTime;
		this.max = aMax;
		this.min = aMin;
	}

	/**
	 * Returns the stored Date itself, so changing it changes this object.
	 */
	public Date getDate() {
		return this.time;
	}

	public Double getMax() {
		return this.max;
	}

	public Double getMin() {
		return this.min;
	}
}
