/*
 * Drives one head-pointer range of an area's statements. Each pass walks indices begin to end - 1
 * and skips finished statements and statements whose condition fails. It evaluates ready
 * statements inline, or hands asynchronous ones to AsyncExecuteThread. It then pauses up to 10 ms
 * on its own lock, which notifyLoop can cut short. The range's status in the shared
 * HeadPointerBean ends as success or error, and each exit calls the area's notifyMain so execute()
 * can return.
 */
package com.mideren.query.memory.run.impl;

import com.mideren.query.constant.ThreadPoolConstant;
import com.mideren.query.data.IStatementObj;
import com.mideren.query.logger.bean.LogBean;
import com.mideren.query.logger.bean.QueryLogBean;
import com.mideren.query.threadpool.ThreadPoolFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LoopThread extends Thread {
	private static Log log = LogFactory.getLog(LoopThread.class);
	private AreaObjImpl areaObj;
	private HeadPointerBean bean;
	private Object lock = new Object();
	public LoopThread(AreaObjImpl obj,HeadPointerBean headBean){
		this.areaObj = obj;
		this.bean = headBean;
	}
	@Override
	public void run(){
		int begin = this.bean.getBegin();
		int end = this.bean.getEnd();
		// Starts true so the first pass always runs.
		boolean nextLoop = true;
		if(log.isDebugEnabled()){
			log.debug(new StringBuilder("LoopThread开始执行循环,begin=[").append(begin).append("]end=[").append(end).append("]areaObj.getStatementContain()=[").append(this.areaObj.getStatementContain().size()).append("]").toString());
		}
		try{
		// The loop repeats while the group is waiting or running and the last pass ran something
		// synchronously or has a statement running.
		while(((this.bean.getRunStatus() == IStatementObj.RUN_STATUS_WAIT 
				|| this.bean.getRunStatus() == IStatementObj.RUN_STATUS_RUNING)
				&& nextLoop)){
			if(log.isDebugEnabled()){
				log.debug("执行中,继续循环");
			}
			// Reset each pass; an async or still-running statement sets it back to running.
			this.bean.setRunStatus(IStatementObj.RUN_STATUS_WAIT);
			// Set again only when something ran or is still running; a pass where every statement
			// is done or blocked ends the loop.
			nextLoop = false;
			for(int i = begin;i<end;i++){
				if(log.isDebugEnabled()){
					log.debug(new StringBuilder("执行表达式序列[").append(i).append("]").toString());
				}
				IStatementObj obj = this.areaObj.getStatementContain().get(i);
				if(log.isDebugEnabled()){
					log.debug(new StringBuilder("Statement表达式[").append(obj).append("]开始执行").toString());
				}
				int runStatus = obj.getRunStatus();
				//已经执行异常
				if(runStatus == IStatementObj.RUN_STATUS_ERROR){
					this.bean.setRunStatus(IStatementObj.RUN_STATUS_ERROR);
					this.notifyMain();
					return;
				}
				//正在执行
				if(runStatus == IStatementObj.RUN_STATUS_RUNING){
					// Keeps the group running so the loop continues while an async statement is
					// still running.
					this.bean.setRunStatus(IStatementObj.RUN_STATUS_RUNING);
					nextLoop = true;
					continue;
				}
				//已经执行完成
				if(runStatus == IStatementObj.RUN_STATUS_SUCCESS){
					continue;
				}
				// The statement checks the area's state itself; when this returns false, the
				// statement stays waiting for a later pass.
				boolean checkResult = obj.checkExecuteCondition(this.areaObj);
				//条件未满足，跳过
				if(!checkResult){
					continue;
				}
				// Marked running before the statement starts, so the area's isRunning keeps
				// execute() waiting.
				this.bean.setRunStatus(IStatementObj.RUN_STATUS_RUNING);
				if(obj.isAsync()){
					ThreadPoolFactory.getPrivateExecutor(
							ThreadPoolConstant.StatementAsyncExecuteThreadPoolName,
							ThreadPoolConstant.StatementAsyncExecuteThreadPoolSize)
							.execute(new AsyncExecuteThread(obj,this,this.bean));
					// Loops again so a later pass sees the asynchronous statement's status.
					nextLoop = true;
				}
				else{
					long begintime = System.currentTimeMillis();
					try{
						obj.eval();
					}
					catch(Exception e){
						if(log.isErrorEnabled()){
							log.error("表达式执行异常", e);
						}
						// Both the statement and the range are marked failed.
						obj.setRunStatus(IStatementObj.RUN_STATUS_ERROR);
						this.bean.setRunStatus(IStatementObj.RUN_STATUS_ERROR);
					}
					if(log.isDebugEnabled()){
						log.debug(new StringBuilder("执行表达式耗时[").append(System.currentTimeMillis() - begintime).append("]毫秒").toString());
					}
					// Only statements that return a log bean get the area's template copied in and
					// a result flag.
					QueryLogBean logBean = obj.getOperateLog();
					//日志模板
					if(logBean != null){
						LogBean bean = this.areaObj.getLoggerBean();
						logBean.toCopy(bean);
						// The result is false when the statement's status equals 2, and true
						// otherwise.
						if(2 == obj.getRunStatus()){
							logBean.setResult(false);
						}
						else{
							logBean.setResult(true);
						}
					}
					if(2 == obj.getRunStatus()){
						this.bean.setRunStatus(IStatementObj.RUN_STATUS_ERROR);
						this.notifyMain();
						return;
					}
					// Another pass is needed, because this statement's output may let a statement
					// skipped earlier in this pass meet its condition.
					nextLoop = true;
				}
			}
			try{
				synchronized(this.lock){
					// Short pause between passes; notifyLoop from an asynchronous statement wakes
					// it early.
					this.lock.wait(10);
				}
			}catch(Exception e){
				log.error(e);
			}
		}
		this.bean.setRunStatus(IStatementObj.RUN_STATUS_SUCCESS);
		}catch(Exception e){
			if(log.isErrorEnabled()){
				log.error("LoopThread执行发生异常" , e);
			}
			// Logs the range bounds and every statement in the area to help trace the failure.
			if(log.isErrorEnabled()){
				log.error(new StringBuilder("LoopThread开始执行循环,begin=[").append(begin).append("]end=[").append(end).append("]areaObj.getStatementContain()=[").append(this.areaObj.getStatementContain().size()).append("]").toString());
				for(int i=0;i<this.areaObj.getStatementContain().size();i++){
					log.error(new StringBuilder("StatementObj=[").append(this.areaObj.getStatementContain().get(i)).append("]").toString());
				}
			}
			this.bean.setRunStatus(IStatementObj.RUN_STATUS_ERROR);
		}
		// Also reached after the catch; the area wakes its main thread only if no other range is
		// still waiting or running.
		this.notifyMain();
		if(log.isDebugEnabled()){
			log.debug("LoopThread循环执行结束");
		}
	}
	
	private void notifyMain(){
		this.areaObj.notifyMain();
	}
	
	public void notifyLoop(){
		try{
			synchronized(this.lock){
				// notify wakes the one thread that can wait on this lock, this loop itself.
				this.lock.notify();
			}
		}catch(Exception e){
		}
	}
}
