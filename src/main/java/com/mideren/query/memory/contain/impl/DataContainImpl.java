package com.mideren.query.memory.contain.impl;

import com.mideren.query.data.IDataObj;
import com.mideren.query.memory.contain.IDataContain;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 变量容器类，提供获取、创建和注册变量对象的方法。容器中的所有变量均可以重用
 *
 */
public class DataContainImpl implements IDataContain {

	/**
	 * 日志类
	 */
	private static Log log = LogFactory.getLog(DataContainImpl.class);
	/**
	 * 变量对象容器
	 */
	private Map<String, Class> content = new HashMap<String, Class>();
	
	/**
	 * One pool per type, created on first request in getTempData; entries are never removed.
	 */
	private Map<String, SubDataContain> dataContain = new ConcurrentHashMap<String, SubDataContain>();
	
	private Object lock = new Object();
	
	/**
	 * 不带参数的构造函数
	 */
	public DataContainImpl() {
		
	}//end DataContainImpl()

	/**
	 * 取得某个类型的临时变量对象实例
	 * @param type 变量类型
	 * @return 变量对象
	 */
	public IDataObj getTempData(String type) {
		IDataObj obj = null;
		
		// Unlocked read of the concurrent map first; the lock is taken only when the type has no
		// pool yet, and the check is repeated inside it so only one pool is stored per type.
		SubDataContain subContain = dataContain.get(type);
		if(subContain == null) {
			synchronized(lock) {
				if(dataContain.containsKey(type)) {
					subContain = dataContain.get(type);
				}else {
					subContain = new SubDataContain();
					dataContain.put(type, subContain);
				}
			}
		}
		// May return null when the type is not registered or cannot be instantiated.
		obj = subContain.getData(type, this);
		
		return obj;
	}
	
	public IDataObj getResultData(String type) {
		// Always a new object, never pooled; null when getInstance gives null.
		IDataObj obj = this.getInstance(type);
		if(obj != null) {
			obj.setResult(true);
		}
		return obj;
	}

	/**
	 * 注册变量类
	 * @param type 变量类型
	 * @param className 变量类类型
	 * @return 成功返回true，否则返回false
	 */
	public boolean registerData(String type, String className) {
		Class classObj = null;
		//加载并解析变量类
		try {
			classObj = Class.forName(className);
			
		}catch(Exception ex) {
			if (log.isErrorEnabled())
                log.error("加载组件[" + type + "]发生异常", ex);
		}
		
		// A failed load leaves any earlier registration for this type unchanged.
		if(classObj == null) {
			return false;
		}
		
		// Registering the same type again replaces the class; pooled objects of the old class stay
		// in the pool.
		content.put(type, classObj);
		return true;
	}//end registerData()
	
	/**
	 * 创建变量对象
	 * @param type 变量类型标识
	 * @return 返回创建的变量对象，否则返回null
	 */
	public IDataObj getInstance(String type) {
		IDataObj obj = null;
		// The class needs a public no-argument constructor; newInstance failures are logged and
		// null is returned.
		Class classObj = content.get(type);
		if (classObj == null) {
            if (log.isErrorEnabled()) {
            	log.error("没有注册type=[" + type + ']' + "的变量对象");
            }
            return obj;
        }
		
		try {
            obj = (IDataObj) classObj.newInstance();  
        }catch(Exception ex){
        	if (log.isErrorEnabled())
                log.error("加载组件[" + type + "]发生异常", ex);
        }
		
		return obj;
	}//end getInstance()

	/**
	 * 释放所有变量对象
	 * @return 释放情况
	 */
	public boolean recover() {
		// Does nothing; pooled objects are never released here.
		return true;
	}
	
	/**
	 * 打印当前容器中变量的统计信息
	 */
	@Override
	public void test() {
		
		if(log.isDebugEnabled()) {
			log.debug("变量对象容器大小为[" + dataContain.size() + ']');
		}
		
		SubDataContain subContain = null;
		for(Map.Entry<String, SubDataContain> entry: dataContain.entrySet()) {
			subContain = entry.getValue();
			subContain.test();
		}
	}
}//end class
