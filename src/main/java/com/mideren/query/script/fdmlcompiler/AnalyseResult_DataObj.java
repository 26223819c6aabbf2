/*
 * Describes one data object met during analysis: a kind code (1 data, 2 entry, 3 expression) plus
 * a DataNameObj. Name, alias, unit list and source position are all read and written through that
 * name object. The constructor creates the name object. After clear() it is null, and every
 * delegating method throws NullPointerException until setDataName supplies a new one.
 */
package com.mideren.query.script.fdmlcompiler;

import java.util.ArrayList;

/**
 * 查询的数据对象
 *
 */
public class AnalyseResult_DataObj {
	/* 数据对象类别_SOURCE */
	public static final int OBJ_DATA = 1;

	/* 数据对象类别_ENTRY */
	public static final int OBJ_ENTRY = 2;

	/* 数据对象类别_EXP */
	public static final int OBJ_EXP = 3;

	/** 数据对象类别 **/
	private int Type;

	/**
	 * setDataName and getDataName share this reference, so changes made through the setters below
	 * show up for every holder of the same name object.
	 */
	private DataNameObj DataName;

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public DataNameObj getDataName() {
		return DataName;
	}

	/**
	 * 设备数据对象的别名
	 * 
	 * @return
	 */
	public String getAlias() {
		return DataName.getAlias();
	}

	/**
	 * 设备数据对象的明细列表
	 * 
	 * @return
	 */
	public ArrayList<String> getUnitList() {
		return DataName.getUnitList();
	}

	/**
	 * 设备对象的完整名字
	 * 
	 * @return
	 */
	public String getFullName() {
		return DataName.getFullName();
	}

	public int getRow() {
		return DataName.getRow();
	}

	public int getCol() {
		return DataName.getCol();
	}

	public String getSourceName() {
		return DataName.getSourceName();
	}

	/**
	 * Storing the unit list also rebuilds the full name by joining the parts with dots.
	 */
	public void setDataNameList(ArrayList<String> UnitList) {
		DataName.setUnitList(UnitList);
	}

	public void setAliasName(String alias) {
		DataName.setAlias(alias);
	}

	/**
	 * Setting the source name also overwrites the alias and the full name with the upper-cased
	 * source name. Call setAliasName afterwards if a separate alias is wanted.
	 */
	public void setDataSourceName(String SourceName) {
		DataName.setSourceName(SourceName);
	}

	/**
	 * Row takes the line number and column takes the character position within that line.
	 */
	public void setDataNamePosition(int line, int charPositionInLine) {
		DataName.setRow(line);
		DataName.setCol(charPositionInLine);
	}

	public void setDataName(DataNameObj aDataName) {
		DataName = aDataName;
	}

	/**
	 * 对象清除
	 */
	public void clear() {
		if (DataName != null) {
			DataName.clear();
			DataName = null;
		}
	}

	public AnalyseResult_DataObj() {
		DataName = new DataNameObj();
	}
}
