/*
 * Concrete log bean that keeps the log type as an int, with shared codes for login, operate and
 * query entries.
 */
package com.mideren.query.logger.dao.bean;

import com.mideren.query.logger.bean.LogBean;

public class Logger extends LogBean {
	
	private int logType ;
	
	public static int LOG_TYPE_LOGIN = 0;
	public static int LOG_TYPE_OPERATE = 1;
	public static int LOG_TYPE_QUERY = 2;

	@Override
	public int getLogType() {
		return this.logType;
	}

	@Override
	public void setLogType(int logType) {
		this.logType = logType;
	}
	
	
}
