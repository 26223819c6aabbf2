/*
 * Carries the operating user's number, organization name and client IP, each read and written
 * through its own getter and setter, with no checks on the values.
 */
package com.mideren.query.auth;

/**
 * <p>方法描述: 操作用户</p>
 */
public class User {
	/**
	 * 用户编号
	 */
	private String userId;
	/**
	 * 机构名称
	 */
	private String organName;
	/**
	 * 客户端IP
	 */
	private String clientIp;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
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
}
