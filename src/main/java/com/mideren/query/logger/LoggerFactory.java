package com.mideren.query.logger;

import com.mideren.query.logger.impl.LoggerImpl;

/**
 * @Description: 日志组件的工厂类
 * 		返回日志组件的实例
 * @ClassName:  LoggerFactory   
 *
 */
public class LoggerFactory {
	private static ILogger log ;
	
	/**
	 * Lazily creates one shared instance; the unsynchronized check means two threads may each
	 * create a LoggerImpl on first use.
	 */
	public static ILogger getLoggerComponent(){
		if (log == null){
			log = new LoggerImpl();
		}
		return log;
	}
}
