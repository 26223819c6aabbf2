/*
 * Pool of statement objects of one type, reused through their activity flag. getStatement scans
 * under the lock for an inactive object and marks it active. If none is free, it creates a new
 * object through StatementContainImpl.getInstance and keeps it. test counts active and idle
 * objects under the same lock.
 */
package com.mideren.query.memory.contain.impl;

import com.mideren.query.data.IStatementObj;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 语句类容器类
 */
public class SubStatementContain {

	/**
	 * 日志类
	 */
	private static Log log = LogFactory.getLog(SubStatementContain.class);
	/**
	 * 语句类型标识
	 */
	private String statementType;
	
	/**
	 * 对象容器
	 */
	private List<IStatementObj> contain = new ArrayList<IStatementObj>();
	
	/**
	 * 锁对象
	 */
	private Object lock = new Object();
	
	/**
	 * 取得表达式对象
	 * @return 表达式对象
	 */
	public IStatementObj getStatement(String type, StatementContainImpl statementContain) {
		IStatementObj obj = null;
		
		// The type passed on the first call is kept only for the statistics message.
		if(statementType == null) {
			statementType = type;
		}
		
		synchronized(lock) {
			
			//找到一个可使用的表达式
			for(int i=0; i<contain.size(); i++) {
				obj = contain.get(i);
				if(!obj.isActivity()) {
					obj.setActivity(true);
					break;
				}
				// Reset on each active hit so that a full scan without a free object leaves null;
				// two busy objects therefore lead to a third being created.
				obj = null;
			}
			
			if(obj == null) {
				obj = statementContain.getInstance(type);
				if(obj == null) {
					// If creation fails, null goes back to the caller and the pool stays
					// unchanged.
					return obj;
				}
				
				obj.setActivity(true);
				contain.add(obj);
			}
			return obj;
		}
	}
	
	/**
	 * 打印当前容器中语句的统计信息
	 */
	public void test() {
		IStatementObj obj = null;
		int activityCount = 0;
		int notActivityCount = 0;
		
		// Counting holds the same lock as getStatement, so the numbers reflect one consistent
		// moment.
		synchronized(lock) {
			
			//统计活动和空闲的语句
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
			log.debug("语句容器类型[" + statementType + "],活动语句数为[" + activityCount + "]" + "空闲语句数为[" + notActivityCount + "]");
		}
	}
}
