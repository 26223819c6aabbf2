/*
 * Pairs a device name and a data type name with rows of cells keyed by column name.
 * MutilResultOutput builds one for each added list and later turns each into an
 * OutputOfSingleCommonResult.
 */
package com.mideren.query.engine.data;

import java.util.List;
import java.util.Map;

public class CommonResultOutput {
	private String			DataTypeName;
	private String 			DeviceName;
	private List<Map<String,CommonDataBean>> DataList;

	
	public List<Map<String, CommonDataBean>> getDataList() {
		return DataList;
	}
 
	public void setDataList(List<Map<String, CommonDataBean>> dataList) {
		DataList = dataList;
	}

	public String getDataTypeName() {
		return DataTypeName;
	}
	
	public void setDataTypeName(String dataTypeName) {
		DataTypeName = dataTypeName;
	}
	
	public String getDeviceName() {
		return DeviceName;
	}
	
	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
	}
	
}
