/*
 * Pool task that writes one operate bean through the shared DAO from LoggerDaoFactory when run;
 * LoggerImpl submits it to its logger thread pool.
 */
package com.mideren.query.logger.impl;

import com.mideren.query.logger.bean.OperateLogBean;
import com.mideren.query.logger.dao.ILoggerDao;
import com.mideren.query.logger.dao.LoggerDaoFactory;

public class OperateLogThread extends Thread {

	private ILoggerDao dao;
	private OperateLogBean bean;
	
	public OperateLogThread( OperateLogBean logBean ) {
		this.dao = LoggerDaoFactory.getLoggerDaoComponent();
		this.bean = logBean;
	}
	
	public void run() {
		dao.operateLogger(this.bean);
	}
}
