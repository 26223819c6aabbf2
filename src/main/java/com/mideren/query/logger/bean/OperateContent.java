/*
 * Carries the code of the affected entity and an operation kind, one of the add, delete and update
 * codes 0, 1 and 2.
 */
package com.mideren.query.logger.bean;

public class OperateContent {
	/**
	 * 被影响的实体Id
	 */
	private String entityCode;

	/**
	 * 操作类型：增加、删除、修改
	 */
	private int operate;
	
	/**
	 * 增加
	 */
	public static int OPERATE_TYPE_ADD =0;
	
	/**
	 * 删除
	 */
	public static int OPERATE_TYPE_DELETE =1;
	
	/**
	 * 更新
	 */
	public static int OPERATE_TYPE_UPDATE =2;

	public String getEntityCode() {
		return entityCode;
	}

	public void setEntityCode(String entityCode) {
		this.entityCode = entityCode;
	}

	public int getOperate() {
		return operate;
	}

	/**
	 * Any int is stored; nothing checks it against those three codes.
	 */
	public void setOperate(int operate) {
		this.operate = operate;
	}
}
