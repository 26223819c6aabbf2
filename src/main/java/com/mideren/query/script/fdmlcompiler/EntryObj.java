/*
 * Entry object: its constructor tags it with OBJ_ENTRY and starts an empty list of contained
 * object names. It keeps its own fullName field, overriding the parent's full-name getter and
 * setter.
 */
package com.mideren.query.script.fdmlcompiler;

import java.util.ArrayList;

/**
 * 条目对象
 *
 */
public class EntryObj extends QueryObj {
	private String fullName;

	/** 包含的对象列表 **/
	private ArrayList<String> ObjList;

	public EntryObj() {
		super();
		super.setType(OBJ_ENTRY);
		ObjList = new ArrayList<String>();
	}

	/**
	 * 获取包含的对象列表
	 * 
	 * @return
	 */
	public ArrayList<String> getObjList() {
		return ObjList;
	}

	public void setObjList(ArrayList<String> objList) {
		ObjList = objList;
	}

	/**
	 * 加入到列表中
	 * 
	 * @param objName
	 */
	public void AddToObjList(String objName) {
		// Names are upper-cased on add. setObjList stores the caller's list itself, so adds after
		// it go into that list, and after setObjList(null) an add throws.
		ObjList.add(objName.toUpperCase());
	}

	/**
	 * 获取完整名称
	 * 
	 * @return
	 */
	@Override
	public String getFullName() {
		return fullName;
	}

	@Override
	public void setFullName(String fullName) {
		// Stored exactly as given, with no change of case.
		this.fullName = fullName;
	}
}
