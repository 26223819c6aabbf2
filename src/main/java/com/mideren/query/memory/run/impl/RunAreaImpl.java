/*
 * Keeps every area in a concurrent map keyed by id and lends them out. createArea reuses the first
 * inactive area it finds, or builds and stores a new one, and marks the area active either way.
 * recover trims inactive areas once the map reaches the maximum count, and test logs how many
 * areas are active and idle. The constructor starts an IdleRecoverThread on a single-thread pool.
 */
package com.mideren.query.memory.run.impl;

import com.mideren.query.constant.ThreadPoolConstant;
import com.mideren.query.memory.run.IAreaObj;
import com.mideren.query.memory.run.IRunArea;
import com.mideren.query.recover.IdleRecoverThread;
import com.mideren.query.threadpool.ThreadPoolFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RunAreaImpl implements IRunArea {
	private static Log log = LogFactory.getLog(RunAreaImpl.class);
	private Map<String,IAreaObj> runContain;
	/**
	 * Serialises the scans that choose or remove areas.
	 */
	private Object lock = new Object();
	public RunAreaImpl(){
		this.runContain = new ConcurrentHashMap<String,IAreaObj>();
		ExecutorService executor = ThreadPoolFactory.getPrivateExecutor(
				ThreadPoolConstant.RunAreaIdleRecoverThreadPoolName,
				ThreadPoolConstant.RunAreaIdleRecoverThreadPoolSize, ThreadPoolConstant.NewSingleThreadPool);
		executor.execute(new IdleRecoverThread());
	}
	@Override
	public IAreaObj createArea() {
		IAreaObj areaObj = null;
		IAreaObj obj = null;
		// Finding an idle area and marking it active happen under one lock, so two callers cannot
		// take the same area.
		synchronized(this.lock){
			for(Map.Entry<String, IAreaObj> entry:this.runContain.entrySet()){
				obj = entry.getValue();
				if(!obj.isActivity()){
					obj.setActivity(true);
					areaObj = obj;
					break;
				}
			}
			if(areaObj == null){
				areaObj = new AreaObjImpl();
				this.runContain.put(areaObj.getAreaId(), areaObj);
				areaObj.setActivity(true);
			}
			return areaObj;
		}
	}

	@Override
	public IAreaObj getArea(String areaId) {
		// Reads the concurrent map without the lock.
		return this.runContain.get(areaId);
	}

	@Override
	public boolean recover() {
		// Nothing is removed below the maximum number of areas; past that, inactive areas are
		// dropped until the initial number remain or none is inactive.
		if(this.runContain.size() < IdleRecoverThread.runAreaContainMaxNum){
			return true;
		}
		// Example: with a maximum of 100, an initial count of 10 and 120 areas of which 30 are
		// inactive, all 30 are removed and 90 remain.
		while(this.runContain.size() > IdleRecoverThread.runAreaContainInitNum){
			IAreaObj areaObj = null;
			boolean removed = false;
			synchronized(this.lock){
				for(Map.Entry<String, IAreaObj> entry:this.runContain.entrySet()){
					areaObj = entry.getValue();
					if(!areaObj.isActivity()){
						// ConcurrentHashMap allows removal while iterating, and the break starts a
						// fresh scan on the next round.
						this.runContain.remove(areaObj.getAreaId());
						removed = true;
						break;
					}
				}
			}
			// No inactive area is left, so the loop stops even while the map is above the initial
			// count.
			if(!removed){
				break;
			}
		}
		return true;
	}

	@Override
	public void test() {
		IAreaObj areaObj = null;
		int activityCount = 0;
		int notActivityCount = 0;
		synchronized(this.lock){
			for(Map.Entry<String, IAreaObj> entry:this.runContain.entrySet()){
				areaObj = entry.getValue();
				if(areaObj.isActivity()){
					activityCount++;
				}
				else{
					notActivityCount++;
				}
			}
		}
		if(log.isDebugEnabled()){
			log.debug(new StringBuilder("RunAreaImpl测试信息,活动执行区域数为[").append(activityCount).append("]空闲执行区域数为[").append(notActivityCount).append("]").toString());
		}
	}

}
