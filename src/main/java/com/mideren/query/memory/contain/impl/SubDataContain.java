/*
 * Pool of variable objects of one type, reused through their activity flag. getData marks the
 * first inactive object active and returns it. If none is inactive, it builds a new object through
 * DataContainImpl.getInstance and adds it to the pool. Objects are reused only after other code
 * clears their flag.
 */
package com.mideren.query.memory.contain.impl;

import com.mideren.query.data.IDataObj;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SubDataContain {

	/**
	 * 日志类
	 */
	private static Log log = LogFactory.getLog(SubDataContain.class);
	/**
	 *  变量类型标识
	 */
	private String dataType;
	
	/**
	 * 对象容器
	 */
	private List<IDataObj> contain = new ArrayList<IDataObj>();
	
	private Object lock = new Object();
	
	/*
	 * 取得变量对象
	 */
	public IDataObj getData(String type, DataContainImpl dataContain) {
		IDataObj obj = null;
		
		// The type from the first call names the pool; the name is used only in the test log line.
		if(dataType == null) {
			dataType = type;
		}
		
		synchronized(lock) {
			
			//找到一个可使用的变量
			for(int i=0; i<contain.size(); i++) {
				obj = contain.get(i);
				if(!obj.isActivity()) {
					obj.setActivity(true);
					break;
				}
				// Resetting obj here means that with, say, three active objects the loop ends with
				// null, so a fourth object is created.
				obj = null;
			}
			
			if(obj == null) {
				obj = dataContain.getInstance(type);
				if(obj == null) {
					// For an unregistered type or a failed creation, null is returned and nothing
					// is added to the pool.
					return obj;
				}
				
				obj.setActivity(true);
				
				contain.add(obj);
			}
			
			return obj;
		}
	}
	
	/**
	 * 打印当前容器中数据的统计信息
	 */
	public void test() {
		IDataObj obj = null;
		int activityCount = 0;
		int notActivityCount = 0;
		
		synchronized(lock) {
			
			//统计活动和空闲的变量
			for(int i=0; i<contain.size(); i++) {
				obj = contain.get(i);
				if(obj.isActivity()) {
					activityCount++;
				}else {
					notActivityCount++;
				}
			}
		}
		
		if(log.isDebugEnabled()) {
			log.debug("变量类型[" + dataType + "],活动变量数为[" + activityCount + "]" + "空闲变量数为[" + notActivityCount + "]");
		}
	}
}
