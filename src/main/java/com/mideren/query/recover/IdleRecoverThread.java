/*
 * Runs one clean-up pass and then sleeps. Each pass asks the run-area container, then the data
 * container, then the statement container to recover their idle objects, in that order. Debug log
 * lines mark the start and end of the pass.
 */
package com.mideren.query.recover;

import com.mideren.query.memory.contain.ContainFactory;
import com.mideren.query.memory.run.RunAreaManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 空闲对象回收线程
 */
public class IdleRecoverThread extends Thread {
	private static Log log = LogFactory.getLog(IdleRecoverThread.class);
	public static final int runAreaContainMaxNum = 100; // 计算容器的最大容量
	public static final int runAreaContainInitNum = 5; // 计算容器的初始容量
	public static final int dataContainMaxNum = 100; // 数据集容器的最大容量
	public static final int dataContainInitNum = 5; // 数据集容器的初始容量
	public static final int statementContainMaxNum = 100; // 语句容器的最大容量
	public static final int statementContainInitNum = 5;// 语句容器的初始容量

	@Override
	public void run() {
		if (log.isDebugEnabled()) {
			log.debug("系统清理线程[IdleRecoverThread]开始执行");
		}
		runAreaContainIdleRecover();
		dataContainIdleRecover();
		statementContainIdleRecover();

		if (log.isDebugEnabled()) {
			log.debug("系统清理线程[IdleRecoverThread]执行结束");
		}
		try {
			// 10 * 60 * 1000 ms is ten minutes. An interrupt ends the sleep early and is
			// swallowed, after which run() returns.
			Thread.sleep(10 * 60 * 1000);
		} catch (InterruptedException e) {
		}
	}

	private void runAreaContainIdleRecover() {
		RunAreaManager.getRunArea().recover();
	}

	/**
	 * 超时内存清理
	 */
	private void dataContainIdleRecover() {
		ContainFactory.getDataContain().recover();

	}

	/**
	 * 超时内存清理
	 */
	private void statementContainIdleRecover() {
		ContainFactory.getStatementContain().recover();

	}
}
