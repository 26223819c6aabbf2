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
	 * Lazily creates one shared instance; synchronized, since the new instance's polling thread
	 * asks for it too, and a second instance would keep the first logs unwritten.
	 */
	public static synchronized ILogger getLoggerComponent(){
		if (log == null){
			log = new LoggerImpl();
		}
		return log;
	}
}
