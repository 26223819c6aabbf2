/*
 * Base log record describing an operation: who performed it and from which organization and client
 * IP, when it started and ended, its flow number, whether it succeeded and why not. toCopy lets
 * one log take over all of these base fields from another; everything else is a plain property.
 */
package com.mideren.query.logger.bean;

/**
 * @Description: 日志对象的基类
 * @ClassName:  LogBean
 *
 */
public class LogBean {

	/**
	 * 开始时间
	 */
	private String startTime;

	/**
	 * 结束时间
	 */
	private String endTime;

	/**
	 * 应用编号
	 */
	private String appId;

	/**
	 * 用户编号
	 */
	private String userCode;

	/**
	 * 用户名称
	 */
	private String userName;

	/**
	 * 机构编号
	 */
	private String organCode;

	/**
	 * 机构名称
	 */
	private String organName;

	/**
	 * 客户端IP
	 */
	private String clientIp;

	/**
	 * 失败原因
	 */
	private String faultReason;

	/**
	 * 流水号
	 */
	private String flowNo;

	/**
	 * 操作是否成功
	 */
	private boolean result;

	/**
	 * 日志类型
	 */
	private int logType;

	/**
	 * Copies the fields of LogBean from another log.
	 */
	public void toCopy(LogBean bean) {
		// Reads through the getters, so a subclass that overrides one has its own value copied. A
		// null bean throws NullPointerException here, before any field changes.
		this.startTime = bean.getStartTime();
		this.endTime = bean.getEndTime();
		this.appId = bean.getAppId();
		this.userCode = bean.getUserCode();
		this.userName = bean.getUserName();
		this.organCode = bean.getOrganCode();
		this.organName = bean.getOrganName();
		this.clientIp = bean.getClientIp();
		this.faultReason = bean.getFaultReason();
		this.flowNo = bean.getFlowNo();
		// result and logType are copied by value; the strings are shared references, and since
		// String is immutable, later setting a field on one log does not change the other.
		this.result = bean.isResult();
		this.logType = bean.getLogType();
	}

	/**
	 * Times are kept as strings; no format is enforced here, and endTime is not checked against
	 * startTime.
	 */
	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getOrganCode() {
		return organCode;
	}

	public void setOrganCode(String organCode) {
		this.organCode = organCode;
	}

	public String getOrganName() {
		return organName;
	}

	public void setOrganName(String organName) {
		this.organName = organName;
	}

	public String getClientIp() {
		return clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public String getFaultReason() {
		return faultReason;
	}

	public void setFaultReason(String faultReason) {
		this.faultReason = faultReason;
	}

	public String getFlowNo() {
		return flowNo;
	}

	public void setFlowNo(String flowNo) {
		this.flowNo = flowNo;
	}

	/**
	 * false until setResult is called.
	 */
	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	/**
	 * 0 until setLogType is called.
	 */
	public int getLogType() {
		return logType;
	}

	public void setLogType(int logType) {
		this.logType = logType;
	}
}
