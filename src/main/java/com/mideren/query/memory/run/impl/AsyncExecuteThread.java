/*
 * Evaluates one asynchronous statement on a pool thread. It then wakes the LoopThread that started
 * it, so that thread rechecks statuses without sitting out its 10 ms pause.
 */
package com.mideren.query.memory.run.impl;

import com.mideren.query.data.IStatementObj;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AsyncExecuteThread extends Thread {
	private static Log log = LogFactory.getLog(AsyncExecuteThread.class);
	private IStatementObj obj;
	private HeadPointerBean bean;
	private LoopThread loop;
	public AsyncExecuteThread(IStatementObj statement,LoopThread loopThread,HeadPointerBean headPointerBean){
		this.obj = statement;
		this.loop = loopThread;
		this.bean = headPointerBean;
	}
	@Override
	public void run(){
		try{
			this.obj.eval();
		}
		catch(Exception e){
			if(log.isErrorEnabled()){
				log.error("表达式执行异常", e);
			}
			// A failure marks the whole head-pointer range as failed, which ends its LoopThread.
			this.bean.setRunStatus(IStatementObj.RUN_STATUS_ERROR);
		}
		// Runs after both success and failure.
		this.loop.notifyLoop();
	}
}
