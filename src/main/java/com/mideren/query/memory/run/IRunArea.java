package com.mideren.query.memory.run;

public interface IRunArea {
	/**
	 *创建执行区域对象
	 * 
	 */
	IAreaObj createArea();
	
	/**
	 * 回收内存
	 * True 成功
	 * False 异常
	 */
	boolean recover();
	
	/**
	 * Returns null for an unknown id.
	 */
	IAreaObj getArea(String areaId);
	
	void test();
}
