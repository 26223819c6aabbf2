package com.mideren.query.memory.contain;

import com.mideren.query.data.IDataObj;

/**
 * 变量容器接口
 */
public interface IDataContain {
	
	/**
	 * 取得某个类型的临时变量对象实例
	 * @param type 变量类型
	 * @return 变量对象
	 */
	public IDataObj getTempData(String type);
	
	/**
	 * 取得某个类型的结果变量
	 * @param type 变量类型
	 * @return 变量对象
	 */
	public IDataObj getResultData(String type);
	
	/**
	 * 注册变量
	 * @param type 变量类型标识
	 * @param className 变量类完整类名
	 * @return 注册情况
	 */
	public boolean registerData(String type, String className);
	
	/**
	 * 释放所有变量对象
	 * @return 释放情况
	 */
	public boolean recover();
	
	/**
	 * 测试方法,显示当前容器中的临时变量对象的个数和状态
	 */
	public void test();
}
