/*
 * Describes one telemetry parameter: its sequence number, code, name and value type, each kept as
 * a plain property with a getter and setter and no checks.
 */
package com.mideren.query.engine.data;

/**
 * 遥测参数对象
 */
public class Parameter extends DataType {
	/**参数序号*/
	private int num;
	/**参数编码*/
	private String parameterCode;
	/**参数名称*/
	private String parameterName;
	/**参数值类型，取值同 DataType.VALUE_TYPE_* */
	private int valueType;

	public int getNum() {
		return num;
	}
	/**
	 * Stored as given; nothing here keeps numbers unique or non-negative.
	 */
	public void setNum(int num) {
		this.num = num;
	}
	public String getParameterCode() {
		return parameterCode;
	}
	public void setParameterCode(String parameterCode) {
		this.parameterCode = parameterCode;
	}
	public String getParameterName() {
		return parameterName;
	}
	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}
	public int getValueType() {
		return valueType;
	}
	public void setValueType(int valueType) {
		this.valueType = valueType;
	}
}
