/*
 * A variable data object whose value is a list of TMBean points for one device code and one
 * parameter code. The constructor creates the list empty, and points are appended in the order
 * they are added.
 */
package com.mideren.query.engine.data;

import com.mideren.query.dataobj.DataObj;

import java.util.ArrayList;

/**
 * 遥测查询结果：一个参数的时间序列
 */
public class TMResult extends DataObj {

	private ArrayList<TMBean> group;
	private String deviceCode;
	private String parameterCode;

	public TMResult(){
		this.setObjType(DataObj.ENUM_TYPE_VAR);
		this.setDataType(DataObj.ENUM_TYPE_TMRESULT);
		group = new ArrayList<TMBean>();
	}

	@Override
	public void clear() {
		// Empties the list in place, so a list obtained earlier through getGroup sees the removal
		// too.
		if (group != null) group.clear();
	}

	/**
	 * Returns the live list rather than a copy, so changes made through it change this result.
	 */
	public ArrayList<TMBean> getGroup(){
		return group;
	}

	public void addTMBean(TMBean bean){
		group.add(bean);
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public String getParameterCode() {
		return parameterCode;
	}

	public void setParameterCode(String parameterCode) {
		this.parameterCode = parameterCode;
	}
}
