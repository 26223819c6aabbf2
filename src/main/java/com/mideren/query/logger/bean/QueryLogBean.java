/*
 * Extends LogBean with what one data query asked for: the query kind, device, data type and
 * parameter by code and name, the time range and summary condition as plain strings, and whether
 * results were shown or downloaded. The QUERY_TYPE_ constants 0 to 2 and PURPOSE_ constants 0 and
 * 1 give the values for queryType and purpose; the setters store any int. toCopy duplicates a
 * record field by field.
 */
package com.mideren.query.logger.bean;

/**
 * @Description: 查询类日志对象
 * @ClassName:  QueryLogBean   
 *
 */
public class QueryLogBean extends LogBean {
	
	
	/**
	 * 查询的类型
	 */
	private int queryType;
	
	public static final  int QUERY_TYPE_TM_QUERY = 0;
	
	public static final int QUERY_TYPE_COMMON_QUERY = 1;
	
	public static final int QUERY_TYPE_ILLEGALITY_QUERY = 2;

	/**
	 * 查询设备的编号
	 */
	private String deviceCode;
	
	/**
	 * 查询设备的名称
	 */
	private String deviceName;
	
	/**
	 * 数据种类的编号 
	 */
	private String dataTypeCode;
	
	/**
	 * 数据种类的名称
	 */
	private String dataTypeName;
	
	/**
	 * 参数的编号
	 */
	private String parameterCode;
	
	/**
	 * 参数名称 
	 */
	private String parameterName;
	
	/**
	 * 查询的时间范围
	 * 开始
	 */
	private String queryBeginTime;
	
	/**
	 * 查询的结束时间
	 */
	private String queryEndTime;

	/**
	 * 额外查询条件，这里存储汇总信息
	 */
	private String queryCondition;
	
	/**
	 * 查询结果用户的目的
	 */
	private int purpose;
	
	/**
	 * 查询结果用于页面显示
	 */
	public static final int PURPOSE_DISPLAY = 0;
	
	/**
	 * 查询结果用于文件下载
	 */
	public static final int PURPOSE_DOWN = 1;

	/**
	 *拷贝日志对象
	 *
	 * @param log 被拷贝的查询日志对象
	 */
	public void toCopy(QueryLogBean log){
		// Taking a QueryLogBean makes this an overload, not an override, of the base toCopy: it
		// runs only when the argument's static type is QueryLogBean, while a call with a
		// LogBean-typed argument runs the base copy alone.
		super.toCopy(log);
		// All eleven fields declared in this class are copied after the base ones; a field added
		// to the class must be added here too or copies will leave it null or zero.
		this.setQueryType(log.getQueryType());
		this.setDeviceCode(log.getDeviceCode());
		this.setDeviceName(log.getDeviceName());
		this.setDataTypeCode(log.getDataTypeCode());
		this.setDataTypeName(log.getDataTypeName());
		this.setParameterCode(log.getParameterCode());
		this.setParameterName(log.getParameterName());
		this.setQueryBeginTime(log.getQueryBeginTime());
		this.setQueryEndTime(log.getQueryEndTime());
		this.setQueryCondition(log.getQueryCondition());
		this.setPurpose(log.getPurpose());
	}
	
	/**
	 * 查询类型
	 * @return
	 */
	public int getQueryType() {
		return queryType;
	}
	
	/**
	 * 设置查询类型
	 * @param queryType
	 */
	public void setQueryType(int queryType) {
		// Any int is accepted; no check ties it to the three QUERY_TYPE_ codes.
		this.queryType = queryType;
	}
	
	/**
	 * 获取查询分类编号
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
		// Times are kept as strings and never parsed here, so their format is whatever the caller
		// supplies.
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
	 *获取汇总的查询条件 
	 */
	public String getQueryCondition() {
		return queryCondition;
	}

	/**
	 *设置汇总的查询条件 
	 */
	public void setQueryCondition(String queryCondition) {
		// Stored as given with no parsing, null included.
		this.queryCondition = queryCondition;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDataTypeName() {
		return dataTypeName;
	}

	public void setDataTypeName(String dataTypeName) {
		this.dataTypeName = dataTypeName;
	}

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}
}
