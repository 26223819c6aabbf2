/*
 * Describes a data type belonging to a device. On top of the inherited device fields it carries a
 * code, a name and the codes of the fields that hold its timestamps. toCopy layers these fields
 * over the parent copy, and toString appends the code and name to the device text.
 */
package com.mideren.query.engine.data;

/**
 * 数据类型对象
 */
public class DataType extends Device {
	/**
	 * These are shared type codes that CommonDataBean compares against to choose how a driver
	 * Value is read. Only double (0), long (2) and string (3) get their own getter there.
	 */
	public static int VALUE_TYPE_LONG = 2; 
	public static int VALUE_TYPE_DOUBLE = 0;
	public static int VALUE_TYPE_STRING = 3;
	public static int VALUE_TYPE_DATE = 5;
	public static int VALUE_TYPE_BLOB = 4;
	public static int VALUE_TYPE_ENUM = 9;
	public static int VALUE_TYPE_NULL = -1;
	
	
	/**数据类型编码*/
	private String dataTypeCode;
	/**数据类型名称*/
	private String dataTypeName;
	/**是否是时间区段*/
	private boolean isTimeRange;
	/**当isTimeRange=false时取baseTimeFieldCode
	 * 当isTimeRange=true时取startTimeFieldCode、endTimeFieldCode*/
	/**时间属性字段编码*/
	private String baseTimeFieldCode;
	/**开始时间属性字段编码*/
	private String startTimeFieldCode;
	/**结束时间属性字段编码*/
	private String endTimeFieldCode;
	
	@Override
	public void toCopy(Device device){
		// The parent copy runs first and covers the device fields. The subclass fields are copied
		// only when the source is also a DataType, so a plain Device source leaves them unchanged.
		super.toCopy(device);
		if(device instanceof DataType){
			DataType dataType = (DataType)device;
			this.dataTypeCode = dataType.getDataTypeCode();
			this.dataTypeName = dataType.getDataTypeName();
			this.isTimeRange = dataType.isTimeRange();
			this.baseTimeFieldCode = dataType.getBaseTimeFieldCode();
			this.startTimeFieldCode = dataType.getStartTimeFieldCode();
			this.endTimeFieldCode = dataType.getEndTimeFieldCode();
		}
	}
	
	/**打印基础类属信息*/
	@Override
	public String toString() {
		// The parts are joined with no separator, giving text such as
		// ...deviceName=[x]dataTypeCode=[y]dataTypeName=[z].
		String resultStr = super.toString() +
		        			"dataTypeCode=[" + dataTypeCode + "]" +
		        			"dataTypeName=[" + dataTypeName + "]";
		return resultStr;
	}
	
	
	public String getDataTypeCode() {
		return dataTypeCode;
	}
	public void setDataTypeCode(String dataTypeCode) {
		this.dataTypeCode = dataTypeCode;
	}
	public String getDataTypeName() {
		return dataTypeName;
	}
	public void setDataTypeName(String dataTypeName) {
		this.dataTypeName = dataTypeName;
	}
	public boolean isTimeRange() {
		return isTimeRange;
	}
	public void setTimeRange(boolean isTimeRange) {
		this.isTimeRange = isTimeRange;
	}
	public String getBaseTimeFieldCode() {
		return baseTimeFieldCode;
	}
	public void setBaseTimeFieldCode(String baseTimeFieldCode) {
		this.baseTimeFieldCode = baseTimeFieldCode;
	}
	public String getStartTimeFieldCode() {
		return startTimeFieldCode;
	}
	public void setStartTimeFieldCode(String startTimeFieldCode) {
		this.startTimeFieldCode = startTimeFieldCode;
	}
	public String getEndTimeFieldCode() {
		return endTimeFieldCode;
	}
	public void setEndTimeFieldCode(String endTimeFieldCode) {
		this.endTimeFieldCode = endTimeFieldCode;
	}
}
