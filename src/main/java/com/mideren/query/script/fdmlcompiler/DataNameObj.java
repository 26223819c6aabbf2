/*
 * Holds a dotted data name as its list of parts, together with a derived full name, a source name,
 * an alias and the row and column where it appeared. The setters interact: setting the source name
 * resets alias and full name, and setting the unit list rebuilds the full name. clear() empties
 * the part list but leaves every other field as it was.
 */
package com.mideren.query.script.fdmlcompiler;

import java.util.ArrayList;

/**
 * 数据名对象
 *
 */
public class DataNameObj {
	private ArrayList<String> UnitList;
	private String fullName;
	private String SourceName;
	private String Alias;
	private int Row;
	private int Col;

	/**
	 * 清空
	 */
	public void clear() {
		if (UnitList != null) {
			UnitList.clear();
		}
	}

	/**
	 * 获取设备的代码编号
	 * 
	 * @return
	 */
	public String getDeviceCode() {
		// The three code getters read parts 0, 1 and 2 by position, so a name with fewer parts
		// throws IndexOutOfBoundsException.
		return UnitList.get(0);
	}

	/**
	 * 获取数据类别的代码编号
	 * 
	 * @return
	 */
	public String getDataTypeCode() {
		return UnitList.get(1);
	}

	/**
	 * 获取字段的代码编号
	 * 
	 * @return
	 */
	public String getFieldCode() {
		return UnitList.get(2);
	}

	public int getCol() {
		return Col;
	}

	public void setCol(int col) {
		Col = col;
	}

	public int getRow() {
		return Row;
	}

	public void setRow(int row) {
		Row = row;
	}

	/**
	 * 获取明细列表
	 */
	public ArrayList<String> getUnitList() {
		return UnitList;
	}

	/**
	 * The full name is rebuilt from the parts: for example, ["DEV", "TEMP", "VAL"] gives
	 * "DEV.TEMP.VAL". Unlike the other setters, this one does not change case. An empty list
	 * throws on get(0), and null keeps the old full name.
	 */
	public void setUnitList(ArrayList<String> unitList) {
		UnitList = unitList;
		if (UnitList != null) {
			fullName = UnitList.get(0);
			for (int i = 1; i < UnitList.size(); i++) {
				fullName = fullName + "." + UnitList.get(i);
			}
		}
	}

	/**
	 * 获取完整名称
	 * 
	 * @return
	 */
	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		// Upper-cases the value, so a null argument throws NullPointerException.
		this.fullName = fullName.toUpperCase();
	}

	/**
	 * 获取别名
	 * 
	 * @return
	 */
	public String getAlias() {
		return Alias;
	}

	public void setAlias(String alias) {
		Alias = alias.toUpperCase();
	}

	/**
	 * 获取源名称
	 * 
	 * @return
	 */
	public String getSourceName() {
		return SourceName;
	}

	/**
	 * The alias and full name are overwritten here as well, so any alias set earlier is lost; a
	 * null source name throws.
	 */
	public void setSourceName(String sourceName) {
		SourceName = sourceName.toUpperCase();
		Alias = SourceName;
		fullName = SourceName;
	}

	public DataNameObj() {
		UnitList = new ArrayList<String>();
	}

}
