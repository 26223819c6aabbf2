package com.mideren.query.data;

import java.io.Serializable;

/**
 * 结果集接口
 */
public interface IResultSet extends Serializable {

	/**
	 * 返回结果集行数
	 * 
	 * @return 行数
	 */
	public int getRows();

	/**
	 * 返回结果集列数
	 * 
	 * @return 列数
	 */
	public int getCols();

	/**
	 * 获得特定count行 col列的数据并返回字符串值
	 */
	public String getString(int count, int col);

	/**
	 * 获得特定count行 col列的数据并返回数据值
	 */
	public Object getObject(int count, int col);

	/**
	 * 获得特定count行 col列的数据并返回字符串值
	 */
	public String getString(int count, String colName);

	/**
	 * 获得特定count行 col列的数据并返回数据值
	 */
	public Object getObject(int count, String colName);

	/**
	 * 获得特定列号
	 */
	public int getColIndex(String colName);

	/**
	 * 获得所有列名
	 */
	public String[] getColName();

	/**
	 * 设置总条数
	 * 
	 * @param total
	 *            总条数
	 */
	public void setTotal(int total);

	/**
	 * 获取总条数
	 * 
	 * @return 总条数
	 */
	public int getTotal();
}
