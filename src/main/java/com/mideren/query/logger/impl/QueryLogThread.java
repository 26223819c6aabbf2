/*
 * Pool task that writes a batch of query beans through the shared DAO in one call. It catches any
 * exception from the batch and only records it at error level.
 */
package com.mideren.query.logger.impl;

import com.mideren.query.logger.bean.QueryLogBean;
import com.mideren.query.logger.dao.ILoggerDao;
import com.mideren.query.logger.dao.LoggerDaoFactory;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class QueryLogThread extends Thread {
	private static Log log = LogFactory.getLog(QueryLogThread.class);
	private ILoggerDao dao;
	private List<QueryLogBean> list;

	public QueryLogThread(List<QueryLogBean> logList) {
		this.dao = LoggerDaoFactory.getLoggerDaoComponent();
		this.list = logList;
	}

	public void run() {
		try {
			dao.queryLogger(list);
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("批量记录查询日志发生异常", e);
			}
		}
	}
}
