/*
 * Describes one common data field: its code, name, value type, length, scale and display flag.
 * Each is set through a setter, but only code and value type can be read back here.
 */
package com.mideren.query.engine.data;

/**
 * 公共数据字段对象
 */
public class CommonField extends DataType {
	/**字段编码*/
	private String fieldCode;
	/**字段名称*/
	private String fieldName;
	/**字段值类型，取值同 DataType.VALUE_TYPE_* */
	private int fieldValueType;
	/**字段长度*/
	private int fieldLength;
	/**字段精度*/
	private int fieldScale;
	/**是否显示*/
	private boolean displayFlag;

	public String getFieldCode() {
		return fieldCode;
	}
	public void setFieldCode(String fieldCode) {
		this.fieldCode = fieldCode;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public int getFieldValueType() {
		return fieldValueType;
	}
	public void setFieldValueType(int fieldValueType) {
		this.fieldValueType = fieldValueType;
	}
	/**
	 * Length and scale are stored as given; nothing here checks that scale fits within length or
	 * that either is non-negative.
	 */
	public void setFieldLength(int fieldLength) {
		this.fieldLength = fieldLength;
	}
	public void setFieldScale(int fieldScale) {
		this.fieldScale = fieldScale;
	}
	public void setDisplayFlag(boolean displayFlag) {
		this.displayFlag = displayFlag;
	}
}
