/*
 * Holds one query run. Statements and data blocks are appended and get their list index, and head
 * pointers mark statement ranges that can run independently. execute() starts one LoopThread per
 * waiting range on a private pool. It then blocks on its own lock until no range is waiting or
 * running, or until the timeout passes. LoopThreads call notifyMain to wake it, and clear() queues
 * an AreaObjClearThread to reset the area for reuse.
 */
package com.mideren.query.memory.run.impl;

import com.mideren.query.constant.ThreadPoolConstant;
import com.mideren.query.data.IDataObj;
import com.mideren.query.data.IStatementObj;
import com.mideren.query.logger.bean.QueryLogBean;
import com.mideren.query.memory.contain.ContainFactory;
import com.mideren.query.memory.contain.IDataContain;
import com.mideren.query.memory.contain.IStatementContain;
import com.mideren.query.memory.run.AreaNoFactory;
import com.mideren.query.memory.run.IAreaObj;
import com.mideren.query.threadpool.ThreadPoolFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 运行区域对象
 *
 */
public class AreaObjImpl implements IAreaObj {
	private static Log log = LogFactory.getLog(AreaObjImpl.class);
	private String areaId;
	private boolean activity;
	private List<IStatementObj> statementContain;
	private List<IDataObj> dataContain;
	private List<HeadPointerBean> headPointerList;
	/**
	 * Monitor that execute() waits on and notifyMain signals.
	 */
	private Object lock = new Object();
	private long queryTimeOut;
	private boolean timeOutStatus = false;
	/**
	 * Wait limit in milliseconds, used by execute() when no positive timeout has been set.
	 */
	private static final int defaultTimeOut = 60000;
	private QueryLogBean logBean;
	
	public AreaObjImpl(){
		// Ids come from a process-wide counter, so areas get distinct ids such as "1", "2".
		this.areaId = String.valueOf(AreaNoFactory.getAreaNo());
		statementContain = new ArrayList<IStatementObj>();
		dataContain = new ArrayList<IDataObj>();
		headPointerList = new ArrayList<HeadPointerBean>();
	}
	@Override
	public boolean addHeadPointer(int begin, int end) {
		// The range is stored as given; LoopThread runs statement indices from begin up to end -
		// 1.
		HeadPointerBean bean = new HeadPointerBean();
		bean.setBegin(begin);
		bean.setEnd(end);
		this.headPointerList.add(bean);
		return true;
	}

	public void setTimeOutStatus(boolean timeOutStatus) {
		this.timeOutStatus = timeOutStatus;
	}

	@Override
	public synchronized int addData(IDataObj obj) {
		int result = -1;
		if(obj == null){
			return result;
		}
		dataContain.add(obj);
		// Index of the block just added, e.g. 0 for the first; synchronized so two adders cannot
		// get the same index.
		result = this.dataContain.size() - 1;
		return result;
	}

	@Override
	public synchronized int addStatement(IStatementObj obj) {
		int result = -1;
		if(obj == null){
			return result;
		}
		statementContain.add(obj);
		result = this.statementContain.size() - 1;
		// The index is stored on the statement as well as returned.
		obj.setIndex(result);
		return result;
	}

	@Override
	public boolean clear() {
		// Returns at once; the reset runs later on the shared pool, so true only means it was
		// queued.
		ThreadPoolFactory.getSharedExecutor().execute(new AreaObjClearThread(this));
		return true;
	}

	@Override
	public void execute() {
		HeadPointerBean bean = null;
		// Each waiting head pointer gets its own LoopThread; with none, a single default
		// bean runs all statements.
		if(this.headPointerList.size() != 0){
			if(log.isDebugEnabled()){
				log.debug("执行头指针大于0,任务多线程执行");
			}
			for(int i=0;i<this.headPointerList.size();i++){
				bean = this.headPointerList.get(i);
				int runStatus = bean.getRunStatus();
				if(runStatus == IStatementObj.RUN_STATUS_WAIT){
					ThreadPoolFactory.getPrivateExecutor(ThreadPoolConstant.AreaObjLoopThreadPoolName,
							ThreadPoolConstant.AreaObjLoopThreadPoolSize)
							.execute(new LoopThread(this,bean));
				}
			}
		}
		else{
			if(log.isDebugEnabled()){
				log.debug("执行头指针为0,任务单一线程执行");
			}
			bean = new HeadPointerBean();
			// Added to the list so isRunning sees this bean's status while execute() waits.
			this.headPointerList.add(bean);
			ThreadPoolFactory.getPrivateExecutor(ThreadPoolConstant.AreaObjLoopThreadPoolName,
					ThreadPoolConstant.AreaObjLoopThreadPoolSize)
					.execute(new LoopThread(this,bean));
		}
		if(log.isDebugEnabled()){
			log.debug(new StringBuilder("开始阻塞式等待LoopThread唤醒,").append("queryTimeOut=[").append(this.queryTimeOut).append("]").toString());
		}
		// Start of the deadline. Each wait sleeps only for the time left: with a timeout of 5000
		// and 1200 ms gone, it waits 3800.
		long start = System.currentTimeMillis();
		if(this.queryTimeOut > 0){
			try{
				synchronized(this.lock){
					// Woken early by notifyMain; otherwise the wait ends at the timeout. Head pointers
					// that finished before this point need no wake-up.
					while(isRunning() && System.currentTimeMillis() - start < this.queryTimeOut){
						this.lock.wait(this.queryTimeOut - (System.currentTimeMillis() - start));
					}
				}
			}catch(Exception e){
				if(log.isErrorEnabled()){
					log.error("查询执行超时", e);
				}
			}
			// Any range still waiting or running after the wait counts as a timeout, which
			// isTimeOut then reports.
			if(isRunning()){
				this.timeOutStatus = true;
			}
		}
		else{
			try{
				synchronized(this.lock){
					// No positive timeout was set, so the 60000 ms default bounds the wait.
					while(isRunning() && System.currentTimeMillis() - start < defaultTimeOut){
						this.lock.wait(defaultTimeOut - (System.currentTimeMillis() - start));
					}
				}
			}catch(Exception e){
				if(log.isErrorEnabled()){
					log.error("查询执行超时", e);
				}
				// In this branch, an exception during the wait also marks the run as timed out.
				this.timeOutStatus = true;
			}
			if(isRunning()){
				this.timeOutStatus = true;
			}
		}
		if(log.isDebugEnabled()){
			log.debug("主线程被唤醒,执行区域执行完成");
		}
	}
	
	/**
	 * Only wakes execute() once no head pointer is still waiting or running.
	 */
	public void notifyMain(){
		if(isRunning()){
			if(log.isDebugEnabled()){
				log.debug("还有未执行完成的任务,不能唤醒主线程");
			}
			return;
		}
		if(log.isDebugEnabled()){
			log.debug("开始唤醒主线程");
		}
		try{
			synchronized(this.lock){
				// notifyAll under the lock wakes execute(), which rechecks isRunning in its while
				// loop before returning.
				this.lock.notifyAll();
			}
		}catch(Exception e){
			if(log.isErrorEnabled()){
				log.error(e);
			}
		}
	}

	/**
	 * Whether a head pointer is still waiting or running.
	 */
	private boolean isRunning(){
		for(int i=0;i<this.headPointerList.size();i++){
			int runStatus = this.headPointerList.get(i).getRunStatus();
			// Success and error both count as finished; only waiting and running keep the area
			// busy.
			if(runStatus == IStatementObj.RUN_STATUS_WAIT
					|| runStatus == IStatementObj.RUN_STATUS_RUNING){
				return true;
			}
		}
		return false;
	}

	@Override
	public String getAreaId() {
		return this.areaId;
	}

	@Override
	public boolean isActivity() {
		return this.activity;
	}

	@Override
	public void setActivity(boolean value) {
		this.activity = value;
	}

	@Override
	public IDataObj newData(String type) {
		return null;
	}

	@Override
	public IDataObj newData(String type, boolean isResult) {
		// Result blocks are flagged so that AreaObjClearThread skips clearing them.
		IDataContain contain = ContainFactory.getDataContain();
		IDataObj obj = null;
		if(isResult){
			obj = contain.getResultData(type);
			obj.setResult(true);
		}
		else{
			obj = contain.getTempData(type);
		}
		return obj;
	}

	@Override
	public IStatementObj newStatement(String type) {
		IStatementContain contain = ContainFactory.getStatementContain();
		return contain.getStatement(type);
	}

	public List<IStatementObj> getStatementContain() {
		return statementContain;
	}

	@Override
	public List<IDataObj> getDataContain() {
		// Returns the live list, so AreaObjClearThread and callers work on the same list.
		return dataContain;
	}

	public List<HeadPointerBean> getHeadPointerContain() {
		return headPointerList;
	}
	
	@Override
	public boolean isTimeOut(){
		return this.timeOutStatus;
	}

	@Override
	public void setTimeOut(long timeOut) {
		// Milliseconds; zero or a negative value makes execute() use the 60000 ms default.
		this.queryTimeOut = timeOut;
	}
	
	@Override
	public IStatementObj getStatement(int index) {
		// ArrayList.get throws IndexOutOfBoundsException for an index outside 0 to size - 1.
		return this.statementContain.get(index);
	}
	
	@Override
	public int getLastStatementIndex() {
		// Returns -1 when no statement has been added.
		return this.statementContain.size() - 1;
	}
	@Override
	public void setLoggerBean(QueryLogBean bean) {
		this.logBean = bean;
		
	}
	@Override
	public QueryLogBean getLoggerBean() {
		// Builds a new bean on every call and passes the stored template to toCopy only when one
		// is set.
		QueryLogBean bean = new QueryLogBean();
		if(this.logBean != null){
			bean.toCopy(this.logBean);
		}
		return bean;
	}
}
