/*
 * Holds one non-telemetry result set as a list of string-keyed rows. It also carries the device
 * name, data type name, column count and record count. Those counts are set separately and never
 * computed from the rows.
 */
package com.mideren.query.display_tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: SingleCommonDataDisplayTool
 * @Description: 整合后的非遥测数据映射处理器
 */
public class SingleCommonDataDisplayTool {

	/*
	 * 飞行器名称
	 */
	private String DeviceName;

	/*
	 * 数据字段个数
	 */
	private int ColumnCount;
	/*
	 * 常规数据类型名称
	 */
	private String DataTypeName;
	/*
	 * 结果集大小
	 */
	private int RecordCount;

	/*
	 * 要输出包括字段名称和返回集
	 */
	private List<Map<String, String>> OutputContext = new ArrayList<Map<String, String>>();

	/*
	 * 资源清理
	 */
	public void clear() {
		// Empties each row map and then the list, then sets the field to null. Afterwards,
		// getOutputContext returns null until setOutputContext is called again.
		if (this.OutputContext != null) {
			for (int i = 0; i < this.OutputContext.size(); i++) {
				this.OutputContext.get(i).clear();
			}
			this.OutputContext.clear();
			this.OutputContext = null;
		}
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

	/**
	 * Returns the stored list itself, so changes made by the caller show up in this object.
	 */
	public List<Map<String, String>> getOutputContext() {
		return OutputContext;
	}

	/**
	 * Takes the caller's list as is, with no copy, and the counts are not updated to match it.
	 */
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
