package com.mideren.query.engine.db;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * 功能描述: 用来提供传入参数
 * <p>
 * 使用方法: <br>
 * 例如：
 * --------------------------------------------------------------------------------------
 * DBParameter dbParameter = new DBParameter();<br>
 * dbParameter.setObject(pointCodeStr, codeArray);
 * ------------------------------------------------------------------------
 * 
 */
public class DBParameter {

	/**
	 * 本Class的log
	 */
	private static Log log = LogFactory.getLog(DBParameter.class);
	
	/**
	 * A LinkedHashMap keeps parameters in insertion order, and setting an existing key again
	 * replaces its value but keeps its first position.
	 */
	private Map<String, Object> paraMap = new LinkedHashMap<String, Object>();
	
	public DBParameter() {
		
	}

	/**
	 * <p>
	 * 功能描述：获取paraMap
	 * <p>
	 * 使用方法：<br>
	 * 例如：
	 * -------------------------------------------------------------------------------
	 * DBParameter dbParameter = new DBParameter();<br>
	 * Map<String, Object> resultMap = dbParameter.getParaMap();
	 * -------------------------------------------------------------------------------
	 * 
	 * @return Map<String, Object>
	 */
	public Map<String, Object> getParaMap() {
		// The live map is returned, so changes made by the caller affect this parameter set.
		return paraMap;
	}

	/**
	 * <p>
	 * 功能描述：将传入参数转换成Map
	 * <p>
	 * 使用方法：<br>
	 * 例如：
	 * -------------------------------------------------------------------------------
	 * DBParameter dbParameter = new DBParameter(); <br>
	 * dbParameter.setObject(key, obj);
	 * -------------------------------------------------------------------------------
	 * 
	 * @param key String
	 * @param obj Object
	 */
	public void setObject(String key, Object obj) {
		this.paraMap.put(key, obj);
	}

}
