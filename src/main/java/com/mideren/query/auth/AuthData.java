/*
 * Carries the device code, data type code and parameter code that a permission check is made
 * against; AuthImpl copies all three into its query log record.
 */
package com.mideren.query.auth;

/**
 * <p>方法描述: 权限数据</p>
 */
public class AuthData {
	
	/**
	 * 设备代码
	 */
	private String deviceCode;
	/**
	 * 遥测数据
	 */
	private String dataTypeCode;
	/**
	 * 遥测点号
	 */
	private String parameterCode;
	public String getDeviceCode() {
		return deviceCode;
	}
	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}
	public String getDataTypeCode() {
		return dataTypeCode;
	}
	public void setDataTypeCode(String dataTypeCode) {
		this.dataTypeCode = dataTypeCode;
	}
	public String getParameterCode() {
		return parameterCode;
	}
	public void setParameterCode(String parameterCode) {
		this.parameterCode = parameterCode;
	}
}
