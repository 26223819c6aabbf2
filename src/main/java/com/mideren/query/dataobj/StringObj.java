/*
 * A constant data object that its constructor tags as string; until setValue is called, the value
 * is null and toString shows "StringObj：null".
 */
package com.mideren.query.dataobj;

/**
 * Holds a string constant.
 */
public class StringObj extends DataObj {

	private String value;

	public StringObj(){
		super();
		setObjType(DataObj.ENUM_TYPE_CONST);
		setDataType(DataObj.ENUM_TYPE_STRING);
	}

	public String toString(){
		return "StringObj：" + value;
	}

	public void clear(){
		//do nothing
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
