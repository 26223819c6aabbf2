/*
 * Holds the display form of one device's data type result: the two names, the row count, and the
 * number of value columns besides TIME. The rows themselves are maps from upper-cased column name
 * to text. MutilResultOutput fills it.
 */
package com.mideren.query.engine.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OutputOfSingleCommonResult {
	private String DataTypeName;
	private String DeviceName;
	private int RecordCount;
	private int ColumnCount;
	private List<Map<String,String>> OutputContext;
	
	public OutputOfSingleCommonResult(){
		// Starts with an empty row list, so rows can be added through getOutputContext without
		// calling the setter first.
		OutputContext = new ArrayList<Map<String,String>>();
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
	public int getRecordCount() {
		return RecordCount;
	}
	public void setRecordCount(int recordCount) {
		RecordCount = recordCount;
	}
	public List<Map<String, String>> getOutputContext() {
		return OutputContext;
	}
	public void setOutputContext(List<Map<String, String>> outputContext) {
		OutputContext = outputContext;
	}
	public void setColumnCount(int columnCount) {
		ColumnCount = columnCount;
	}
	public int getColumnCount() {
		return ColumnCount;
	}
	
	
}
