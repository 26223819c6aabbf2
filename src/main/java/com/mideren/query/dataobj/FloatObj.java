/*
 * A floating-point constant that holds a single double, which defaults to 0.0.
 */
package com.mideren.query.dataobj;

public class FloatObj extends DataObj {

	private double value;
	
	public FloatObj(){
		super();
		setObjType(DataObj.ENUM_TYPE_CONST);
		setDataType(DataObj.ENUM_TYPE_FLOAT);
		value = 0.0;
	}
	
	public FloatObj(double newValue){
		super();
		setObjType(DataObj.ENUM_TYPE_CONST);
		setDataType(DataObj.ENUM_TYPE_FLOAT);
		value = newValue;
	}
	
	public String toString(){
		return "FloatObj：" + String.valueOf(value);
	}
	
	public void clear(){
		//do nothing
	}

	public double getValue() {
		return value;
	}

	/**
	 * Parsed with Double.parseDouble, so non-numeric text throws NumberFormatException and null
	 * throws NullPointerException.
	 */
	public void setValue(String newValue){
		value = Double.parseDouble(newValue);
	}
	
	public void setValue(double value) {
		this.value = value;
	}
	
}
