package com.mideren.query.memory.contain;

import com.mideren.query.data.IStatementObj;

/**
 * 语句容器接口
 */
public interface IStatementContain {
	/**
	 * 取得语句对象的实例
	 * @param type 语句类型
	 * @return 语句对象
	 */
	public IStatementObj getStatement(String type);
	
	/**
	 * 注册语句对象
	 * @param type 语句类型标识
	 * @param className 语句类类型
	 * @return 注册情况
	 */
	public boolean registerStatement(String type, String className);
	
	/**
	 * 重置所有语句对象
	 * @return 重置情况
	 */
	public boolean recover();
	
	/**
	 * 测试方法,显示当前容器中的临时表达式对象的个数和状态
	 */
	public void test();
}
