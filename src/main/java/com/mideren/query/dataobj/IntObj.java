/*
 * A constant data object that its constructor tags as integer; the value can be set from a long or
 * from decimal text.
 */
package com.mideren.query.dataobj;

/**
 * Holds an integer constant, stored as a long and starting at 0.
 */
public class IntObj extends DataObj {

	private long value;

	public IntObj(){
		super();
		setObjType(DataObj.ENUM_TYPE_CONST);
		setDataType(DataObj.ENUM_TYPE_INT);
		value = 0;
	}

	public IntObj(long newValue){
		super();
		setObjType(DataObj.ENUM_TYPE_CONST);
		setDataType(DataObj.ENUM_TYPE_INT);
		value = newValue;
	}

	public String toString(){
		return "IntObj：" + String.valueOf(value);
	}

	public void clear(){
		//do nothing
	}

	public long getValue() {
		return value;
	}

	/**
	 * Parses text such as "-42"; text that is not a number, or null, throws NumberFormatException
	 * and keeps the old value.
	 */
	public void setValue(String newValue){
		value = Long.parseLong(newValue);
	}

	public void setValue(long value) {
		this.value = value;
	}

}
