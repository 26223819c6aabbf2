/*
 * Hands out a single LoggerDaoImpl, created once when the class loads, to every caller.
 */
package com.mideren.query.logger.dao;

import com.mideren.query.logger.dao.impl.LoggerDaoImpl;

public class LoggerDaoFactory {

	private static ILoggerDao dao = new LoggerDaoImpl();
	
	public static ILoggerDao getLoggerDaoComponent() {
		return dao;
	}
}
