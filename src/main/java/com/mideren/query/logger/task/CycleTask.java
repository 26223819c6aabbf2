/*
 * Runs forever on its own thread, asking the logger component to poll and then waiting up to two
 * seconds before the next round.
 */
package com.mideren.query.logger.task;

import com.mideren.query.logger.LoggerFactory;
import com.mideren.query.logger.impl.ILoggerInternal;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 日志轮询器
 */
public class CycleTask implements Runnable {
	//定义Logger
	private static Log log = LogFactory.getLog(CycleTask.class);
	/**
	 * Because this lock is public, other code can call notify on it while holding it, which ends
	 * the two-second wait early.
	 */
	public Object synLock = new Object();
	/**
	 * 线程
	 */
	@Override
	public void run() {
		while(true) {
			try {
				synchronized(synLock) {
					((ILoggerInternal)LoggerFactory.getLoggerComponent()).poll();
					// wait releases synLock while pausing, so the poll itself runs with the lock
					// held but the pause does not.
					synLock.wait(2000);
				}
			} catch(Exception ex) {
				// Any Exception, including an interrupted wait, is logged and the loop goes on.
				if(log.isErrorEnabled()) {
					log.error("日志轮询器发生异常", ex);
				}
			}
		}		
	}
}
