package com.mideren.query.memory.contain.impl;

/**
 * 变量回收线程类
 */
public class DataContainClearThread extends Thread {
	/**
	 * 运行方法
	 */
	public void run() {
	}
}
