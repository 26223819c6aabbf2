/*
 * Holds the shared column names "time" and "data" and converts between Date and text in the
 * pattern yyyy-MM-dd HH:mm:ss.SSS. Both converters return null instead of throwing when conversion
 * fails, and they log the error at info level.
 */
package com.mideren.query.engine.Constant;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EngineConstant {
	private static Log log = LogFactory.getLog(EngineConstant.class);
	
	public static final String TimeColumnName = "time";
	public static final String DataColumnName = "data";
	
	public static Date strToDate(String dateStr) {
		Date date = null;
		try {
			// A new formatter is built on each call because SimpleDateFormat keeps mutable parse
			// state. Text that lacks the time or millisecond part fails here, and the method
			// returns null.
			SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			date = formatDate.parse(dateStr);
		} catch (Exception e) {
			if (log.isInfoEnabled()) {
				log.info("时间转换错误[" + dateStr + "]", e);
			}
		}
		return date;
	}

	
	
	public static String dateToStr(Date date) {
		String dateStr = null;
		try {
			SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			// A null date throws inside format and is caught, so the method returns null.
			dateStr = formatDate.format(date);
		} catch (Exception e) {
			if (log.isInfoEnabled()) {
				log.info("时间转换错误", e);
			}
		}
		return dateStr;
	}

}
