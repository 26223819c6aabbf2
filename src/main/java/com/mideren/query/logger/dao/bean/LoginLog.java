/*
 * Log bean whose type is set to the login code when constructed.
 */
package com.mideren.query.logger.dao.bean;

public class LoginLog extends Logger {

	
	public LoginLog() {
		this.setLogType(LOG_TYPE_LOGIN);
	}
}
