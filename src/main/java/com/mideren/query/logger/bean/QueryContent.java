package com.mideren.query.logger.bean;

/**
 * @Description: 查询日志的实体类
 * @ClassName:  QueryContent   
 *
 */
public class QueryContent {
	private String deviceCode;
	
	private String dataTypeCode;
	
	private String parameterCode;
	
	/**
	 * 查询的时间范围
	 */
	private String queryBeginTime;
	
	private String queryEndTime;
	
	/**
	 * 查询条件
	 */
	private String condition="";
	
	/**
	 * 查询目的
	 */
	private int purpose;
	
	/**
	 * 显示
	 */
	public static int PURPOSE_DISPLAY =0;
	
	/**
	 * 下载
	 */
	public static int PURPOSE_DOWN =1;

	/**
	 * 获取查询分类的编码
	 * @return
	 */
	public String getDeviceCode() {
		return deviceCode;
	}

	/**
	 * 设置查询的分类编码
	 * @param deviceCode
	 */
	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	/**
	 * 获取数据种类编码
	 * @return
	 */
	public String getDataTypeCode() {
		return dataTypeCode;
	}

	/**
	 * 设置数据种类编码
	 * @param dataTypeCode
	 */
	public void setDataTypeCode(String dataTypeCode) {
		this.dataTypeCode = dataTypeCode;
	}

	/**
	 * 获取参数编码
	 * @return
	 */
	public String getParameterCode() {
		return parameterCode;
	}

	/**
	 * 设置参数编码
	 * @param parameterCode
	 */
	public void setParameterCode(String parameterCode) {
		this.parameterCode = parameterCode;
	}

	/**
	 * 获取查询的开始时间
	 * @return
	 */
	public String getQueryBeginTime() {
		return queryBeginTime;
	}

	/**
	 * 设置查询的开始时间
	 * @param queryBeginTime
	 */
	public void setQueryBeginTime(String queryBeginTime) {
		this.queryBeginTime = queryBeginTime;
	}

	/**
	 * 获取查询的结束时间
	 * @return
	 */
	public String getQueryEndTime() {
		return queryEndTime;
	}

	/**
	 * 设置查询的结束时间
	 * @param queryEndTime
	 */
	public void setQueryEndTime(String queryEndTime) {
		this.queryEndTime = queryEndTime;
	}

	/**
	 * 获取查询目的
	 * @return
	 */
	public int getPurpose() {
		return purpose;
	}

	/**
	 * 设置查询目的
	 * @param purpose
	 */
	public void setPurpose(int purpose) {
		this.purpose = purpose;
	}

	/**
	 * 获取查询的条件
	 * @return
	 */
	public String getCondition() {
		return condition;
	}

	/**
	 * 设置查询的条件
	 * @param condition
	 */
	public void setCondition(String condition) {
		this.condition = condition;
	}
}
