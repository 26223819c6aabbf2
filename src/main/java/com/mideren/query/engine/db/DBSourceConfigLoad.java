/*
 * Configures the Proxool connection pool from a proxool.xml resource on the context class path,
 * using a static flag so later calls return early once a load has succeeded.
 */
package com.mideren.query.engine.db;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.logicalcobwebs.proxool.configuration.JAXPConfigurator;

public class DBSourceConfigLoad {

	/**
	 * 本Class的log
	 */
	private static Log log = LogFactory.getLog(DBSourceConfigLoad.class);
	
	/**
	 * 是否已经加载:
	 */
	private static boolean isLoad = false;
	
	/**
	 * <p>
	 * 功能描述：加载流文件形式的配置文件
	 * <p>
	 * 使用方法：<br>
	 * 例如：
	 * -------------------------------------------------------------------------------
	 * DBSourceConfigLoad.loadProxoolFileconfig();
	 * -------------------------------------------------------------------------------
	 * 
	 */
	public static void loadProxoolFileconfig() {

		// 如果已经加载则退出
		if (isLoad) return;
		
		Reader reader = null;
		InputStream is = null;
		try {
			is=Thread.currentThread().getContextClassLoader().getResourceAsStream("proxool.xml");
			
			// A missing resource gives a null stream, so this throws; the failure is caught and
			// logged, leaving isLoad false so a later call retries.
			reader = new InputStreamReader(is);
			JAXPConfigurator.configure(reader, false);
			
			isLoad = true;
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("加载数据源配置文件proxool.xml发生异常", e);
			}
		} finally {
			// Closing the reader also closes the underlying stream; errors on close are ignored.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}

	}

}
