/*
 * Collects log entries from callers and hands them to a shared fixed-size thread pool for writing.
 * Login and operate entries are each submitted as their own task right away. Query entries are
 * buffered in a list guarded by the cycle task's lock and flushed as one batch by poll. The
 * constructor starts the cycle task on its own thread.
 */
package com.mideren.query.logger.impl;

import com.mideren.query.constant.ThreadPoolConstant;
import com.mideren.query.logger.bean.LoginLogBean;
import com.mideren.query.logger.bean.OperateLogBean;
import com.mideren.query.logger.bean.QueryLogBean;
import com.mideren.query.logger.task.CycleTask;
import com.mideren.query.threadpool.ThreadPoolFactory;

import java.util.ArrayList;
import java.util.List;

public class LoggerImpl implements ILoggerInternal {

	private List<QueryLogBean> queryContain =  new ArrayList<QueryLogBean>();
	private CycleTask task;

	public LoggerImpl() {
		task = new CycleTask();
		new Thread(task).start();
	}

	@Override
	public void dataQueryLog(QueryLogBean query) {
		// More than 100 buffered entries, that is the 101st add, calls notify on the lock.
		synchronized (task.synLock) {
			queryContain.add(query);
			// wake the cycle task early once enough entries are buffered
			if (queryContain.size() > 100)
				task.synLock.notify();
		}
	}

	@Override
	public void loginLog(LoginLogBean login) {
		ThreadPoolFactory.getPrivateExecutor(ThreadPoolConstant.LoggerThreadPoolName,
				ThreadPoolConstant.LoggerThreadPoolSize, ThreadPoolConstant.NewFixedThreadPool)
				.execute(new LoginLogThread(login));
	}

	@Override
	public void operateLog(OperateLogBean operate) {
		ThreadPoolFactory.getPrivateExecutor(ThreadPoolConstant.LoggerThreadPoolName,
				ThreadPoolConstant.LoggerThreadPoolSize, ThreadPoolConstant.NewFixedThreadPool)
				.execute(new OperateLogThread(operate));
	}

	@Override
	public void poll() {
		if (queryContain.size() > 0) {
			List<QueryLogBean> queryList = new ArrayList<QueryLogBean>();
			// The task gets a copy because queryContain is cleared right after submission and the
			// task runs later; handing over the buffer itself would let it be emptied before the
			// batch is built.
			queryList.addAll(queryContain);
			ThreadPoolFactory.getPrivateExecutor(ThreadPoolConstant.LoggerThreadPoolName,
					ThreadPoolConstant.LoggerThreadPoolSize, ThreadPoolConstant.NewFixedThreadPool)
					.execute(new QueryLogThread(queryList));
			queryContain.clear();
		}
	}
}
