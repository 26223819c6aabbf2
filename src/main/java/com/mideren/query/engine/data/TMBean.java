/*
 * Stores a timestamp as text beside the value fields inherited from CommonDataBean, converting to
 * and from Date through EngineConstant whenever the Date accessors are used.
 */
package com.mideren.query.engine.data;

import com.mideren.query.engine.Constant.EngineConstant;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TMBean extends CommonDataBean {
	private static Log log = LogFactory.getLog(TMBean.class);
	
	private String dateTime;


	@Override
	public String toString() {
		return new StringBuilder("dateTime=[").append(dateTime).append("],valueType=[").append(getValueType())
			.append("],value=[").append(getValue()).append("]").toString();
	}

	public Date getDateTime() {
		Date date = null;
		
		try {
			// A string that fails to parse is logged at info level and yields null instead of an
			// exception.
			date = EngineConstant.strToDate(dateTime);
		} catch (Exception e) {
			if (log.isInfoEnabled()) {
				log.info(new StringBuilder("时间转换错误[").append(dateTime).append("]").toString(), e);
			}
		}
		
		return date;
	}
	
	public String getDateTimeStr() {
		return dateTime;
	}

	public void setDateTime(Date dateTime) {
		
		try {
			// On a failed conversion the previous string stays, since the field is assigned only
			// after dateToStr returns.
			this.dateTime = EngineConstant.dateToStr(dateTime);
		} catch (Exception e) {
			
			if (log.isErrorEnabled()) {
				log.error("时间转换错误", e);
			}
			
		}
		
	}
	
	public void setDateTimeStr(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setTime(long timeValue){
		Date temp = new Date();
		
		temp.setTime(timeValue);
		
		setDateTime(temp);
	}

}
