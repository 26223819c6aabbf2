/*
 * Plain holder of three strings: an info type, a passed object and a contained object. The fields
 * have package access, so code in this package can read or write them without the accessors.
 */
package com.mideren.query.script.compiler;

/**
 * 信息对象
 *
 */
public class InfoObject {

	/** 信息类型 **/
	String InfoType;
	/** 传递的对象 **/
	String FlyObject;
	/** 包含的对象 **/
	String UnitObject;

	/**
	 * 传递的对象
	 */
	public String getFlyObject() {
		return FlyObject;
	}

	public void setFlyObject(String flyObject) {
		FlyObject = flyObject;
	}

	/**
	 * 信息类别
	 */
	public String getInfoType() {
		return InfoType;
	}

	public void setInfoType(String infoType) {
		InfoType = infoType;
	}

	/**
	 * 包含的对象
	 */
	public String getUnitObject() {
		return UnitObject;
	}

	public void setUnitObject(String unitObject) {
		UnitObject = unitObject;
	}
}
