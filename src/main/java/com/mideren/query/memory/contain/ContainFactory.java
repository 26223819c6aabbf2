/*
 * Lazily creates one statement container and one variable container, each on its first request,
 * and returns the same instance afterwards. The methods are synchronized, so two threads cannot
 * each build their own instance.
 */
package com.mideren.query.memory.contain;

import com.mideren.query.memory.contain.impl.DataContainImpl;
import com.mideren.query.memory.contain.impl.StatementContainImpl;

/**
 * 对象工厂类,提供创建对象的工厂方法
 */
public class ContainFactory {

	private static IStatementContain statement;
	private static IDataContain data;
	
	/**
	 * 取得语句容器的工厂方法
	 * @return 语句容器接口
	 */
	public static synchronized IStatementContain getStatementContain() {
		// The field stays null until the first call, and every later call reuses the stored
		// object.
		if(statement == null) {
			statement = new StatementContainImpl();
		}
		return statement;
	}
	
	/**
	 * 取得变量容器的工厂方法
	 * @return 变量容器接口
	 */
	public static synchronized IDataContain getDataContain() {
		if(data == null) {
			data = new DataContainImpl();
		}
		return data;
	}
}
