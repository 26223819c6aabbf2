/*
 * Holds a begin and an end time as strings with Date views that convert through EngineConstant;
 * the string setters store text as given while the Date setters format it first.
 */
package com.mideren.query.engine.data;

import com.mideren.query.engine.Constant.EngineConstant;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TimeArea {
	private static Log log = LogFactory.getLog(TimeArea.class);
	
	private String beginTime;
	private String endTime;
	
	@Override
	public String toString() {
		
		StringBuilder strB = new StringBuilder();
		strB.append("beginTime=[").append(beginTime).append("],endTime=[").append(endTime).append("]");
		
		return strB.toString();
		
	}
	
	public String getBeginTimeStr() {
		return beginTime;
	}
	
	public Date getBeginTime() {
		
		Date date = null;
		
		try {
			// A string that fails to parse is logged at info level and returns null, so callers
			// must handle a null Date.
			date = EngineConstant.strToDate(beginTime);
		} catch (Exception e) {
			if (log.isInfoEnabled()) {
				log.info(new StringBuilder("时间转换错误[").append(beginTime).append("]").toString(), e);
			}
		}
		
		return date;
		
	}	
	
	public void setBeginTimeStr(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setBeginTime(Date beginDate) {
		
		try {
			// On a formatting failure the previous begin time stays, because the field is assigned
			// only when dateToStr returns.
			beginTime = EngineConstant.dateToStr(beginDate);
		} catch (Exception e) {
			if (log.isInfoEnabled()) {
				log.info("时间转换错误", e);
			}
		}
		
	}
	
	public String getEndTimeStr() {
		return endTime;
	}
	
	public Date getEndTime() {
		
		Date date = null;
		
		try {
			date = EngineConstant.strToDate(endTime);
		} catch (Exception e) {
			if (log.isInfoEnabled()) {
				log.info(new StringBuilder("时间转换错误[").append(endTime).append("]").toString(), e);
			}
		}
		
		return date;
		
	}

	public void setEndTimeStr(String endTime) {
		this.endTime = endTime;
	}
	
	public void setEndTime(Date endDate) {
		
		try {
			// Same rule as the begin time: a failed conversion is logged and leaves endTime as it
			// was.
			endTime = EngineConstant.dateToStr(endDate);
		} catch (Exception e) {
			if (log.isInfoEnabled()) {
				log.info("时间转换错误", e);
			}
		}
		
	}
}
