/*
 * Pool task that writes one login bean through the shared DAO from LoggerDaoFactory when run;
 * LoggerImpl submits it to its logger thread pool.
 */
package com.mideren.query.logger.impl;

import com.mideren.query.logger.bean.LoginLogBean;
import com.mideren.query.logger.dao.ILoggerDao;
import com.mideren.query.logger.dao.LoggerDaoFactory;

public class LoginLogThread extends Thread {

	private ILoggerDao dao;
	private LoginLogBean bean;
	
	public LoginLogThread( LoginLogBean logBean ) {
		this.dao = LoggerDaoFactory.getLoggerDaoComponent();
		this.bean = logBean;
	}
	
	public void run() {
		dao.loginLogger(this.bean);
	}
}
