/*
 * Keeps a map from statement type to loaded class, plus one pool of reusable statement objects for
 * each type. registerStatement loads the class by name. getStatement finds or creates the pool for
 * the type and asks it for an idle object. The pool calls back getInstance when it must build a
 * new one. An unregistered type is logged and yields null.
 */
package com.mideren.query.memory.contain.impl;

import com.mideren.query.data.IStatementObj;
import com.mideren.query.memory.contain.IStatementContain;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 语句容器类，提供获取、创建和注册语句对象的方法。容器中的所有语句均可以重用
 *
 */
public class StatementContainImpl implements IStatementContain {

	/**
	 * 日志类
	 */
	private static Log log = LogFactory.getLog(StatementContainImpl.class);
	/**
	 * 语句对象容器
	 */
	private Map<String, Class> content = new HashMap<String, Class>();
	
	/**
	 * Holds one pool per type, created on the first request for that type; nothing in this class
	 * removes a pool.
	 */
	private Map<String, SubStatementContain> statementContain = new ConcurrentHashMap<String, SubStatementContain>();
	
	private Object lock = new Object();
	
	/**
	 * 不带参数的构造函数
	 */
	public StatementContainImpl() {
		
	}

	/**
	 * 取得语句对象的实例
	 * @param type 语句类型
	 * @return 语句对象
	 */
	public IStatementObj getStatement(String type) {
		IStatementObj obj = null;
		
		// The map is read without the lock first. The lock is taken only when the pool is missing,
		// and the check is repeated inside it so that only one pool is ever stored per type.
		SubStatementContain subContain = statementContain.get(type);
		if(subContain == null) {
			synchronized(lock) {
				if(statementContain.containsKey(type)) {
					subContain = statementContain.get(type);
				}else {
					subContain = new SubStatementContain();
					statementContain.put(type, subContain);
				}
			}
		}
		obj = subContain.getStatement(type, this);
		
		return obj;
	}

	/**
	 * 注册语句类
	 * @param type 语句类型
	 * @param className 语句类类型
	 * @return 成功返回true，否则返回false
	 */
	public boolean registerStatement(String type, String className) {
		Class classObj = null;
		//加载并解析语句类
		try {
			// If loading fails, the error is logged and false is returned. Registering the same
			// type again replaces the earlier class.
			classObj = Class.forName(className);
			
		}catch(Exception ex) {
			if (log.isErrorEnabled())
                log.error("加载组件[" + type + "]发生异常", ex);
		}
		
		if(classObj == null) {
			return false;
		}
		
		content.put(type, classObj);
		return true;
	}
	
	/**
	 * 创建语句对象
	 * @param type 语句类型标识
	 * @return 返回创建的语句对象，否则返回null
	 */
	public IStatementObj getInstance(String type) {
		IStatementObj obj = null;
		Class classObj = content.get(type);
		if (classObj == null) {
            if (log.isErrorEnabled()) {
            	log.error("没有注册type=[" + type + ']' + "的变量对象");
            }
            return obj;
        }
		
		try {
            // This needs an accessible no-argument constructor. Any failure is logged and null is
            // returned, including a class that does not implement IStatementObj, because the cast
            // is inside the try.
            obj = (IStatementObj) classObj.newInstance();  
        }catch(Exception ex){
        	if (log.isErrorEnabled())
                log.error("加载组件[" + type + "]发生异常", ex);
        }
		
		return obj;
	}//end getInstance()

	/**
	 * 释放所有表达式的对象
	 */
	public boolean recover() {
		return true;
	}

	/**
	 * 打印当前容器中语句的统计信息
	 */
	@Override
	public void test() {
		
		if(log.isDebugEnabled()) {
			log.debug("表达式对象容器大小为[" + statementContain.size() + ']');
		}
		
		SubStatementContain subContain = null;
		for(Map.Entry<String, SubStatementContain> entry: statementContain.entrySet()) {
			subContain = entry.getValue();
			subContain.test();
		}
	}

}//end class
