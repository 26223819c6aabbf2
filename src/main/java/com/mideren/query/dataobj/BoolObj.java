/*
 * A constant data object that its constructor tags as boolean; clear has nothing to release, and
 * toString prefixes the value.
 */
package com.mideren.query.dataobj;

/**
 * Holds a boolean constant.
 */
public class BoolObj extends DataObj {

	private boolean value;

	public BoolObj(){
		super();
		setObjType(DataObj.ENUM_TYPE_CONST);
		setDataType(DataObj.ENUM_TYPE_BOOL);
	}

	public String toString(){
		return "BoolObj：" + String.valueOf(value);
	}

	public void clear(){
		//do nothing
	}
}
