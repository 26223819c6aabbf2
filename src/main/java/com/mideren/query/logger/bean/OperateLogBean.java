/*
 * Extends LogBean with the target entity's kind, code, name and a free-text operation content for
 * one operation log record. The OPT_TYPE_ constants 0 to 11 name the entity kinds held in
 * operateType, and setOperateType stores any int unchecked. toCopy first copies the base LogBean
 * fields and then the four fields declared here.
 */
package com.mideren.query.logger.bean;

/**
 * @Description: 操作日志实体
 * @ClassName:  OperateLogBean   
 *
 */
public class OperateLogBean extends LogBean {

	/**
	 * 操作的目标实体类型
	 */
	private int operateType;
	
	/**
	 * 设备
	 */
	public final static int OPT_TYPE_DEVICE = 0;
	
	/**
	 * 功能
	 */
	public final static int OPT_TYPE_FUNCTION = 1;

	/**
	 * 引擎
	 */
	public final static int OPT_TYPE_ENGINE = 2;

	/**
	 * 用户
	 */
	public final static int OPT_TYPE_USER = 3;
	
	/**
	 * 用户组
	 */
	public final static int OPT_TYPE_USERGROUP = 4;

	/**
	 * 机构
	 */
	public final static int OPT_TYPE_ORGAN = 5;

	/**
	 * 角色
	 */
	public final static int OPT_TYPE_ROLE = 6;

	
	/**
	 * 给用户授权
	 */
	public final static int OPT_TYPE_USER_LIMITS_AUTH = 7;
	
	/**
	 * 给用户授予数据权限
	 */
	public final static int OPT_TYPE_USER_DATA_AUTH = 8;

	/**
	 * 给用户组授予数据权限
	 */
	public final static int OPT_TYPE_USERGROUP_DATA_AUTH = 9;
	
	/**
	 * 给机构授予数据权限
	 */
	public final static int OPT_TYPE_ORGAN_DATA_AUTH = 10;
	
	/**
	 * 知识库类型
	 */
	public final static int OPT_TYPE_KNOWLEDGE = 11;
	
	
	/**
	 * 操作实体的Id/编码
	 */
	private String entityCode;
	
	/**
	 * 操作实体的名称
	 */
	private String entityName;
	
	/**
	 * 操作内容
	 */
	private String operateContent;
	
	/**
	 * 获取实体的编号或者Id
	 * @return
	 */
	public String getEntityCode() {
		return entityCode;
	}

	/**
	 * 设置实体的编号或者Id
	 * @param operatedEntityCode
	 */
	public void setEntityCode(String operatedEntityCode) {
		// The parameter name differs from the field, but the value goes into entityCode.
		this.entityCode = operatedEntityCode;
	}

	/**
	 * 获取实体的名称
	 * @return
	 */
	public String getEntityName() {
		return entityName;
	}

	/**
	 * 设置实体的名称
	 * @param entityName
	 */
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	/**
	 * 获取操作的内容
	 * @return
	 */
	public String getOperateContent() {
		return operateContent;
	}

	/**
	 * 设置操作的内容
	 * @param operateContent
	 */
	public void setOperateContent(String operateContent) {
		this.operateContent = operateContent;
	}

	/**
	 * 获取操作的实体类型
	 * @return
	 */
	public int getOperateType() {
		return operateType;
	}

	/**
	 * 设置操作的实体类型
	 * @param operateType
	 */
	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}

	@Override
	public void toCopy(LogBean bean) {
		// Base fields come from LogBean.toCopy; without this call only the four fields below would
		// be copied.
		super.toCopy(bean);
		// The argument is cast to OperateLogBean, so passing a LogBean of another subclass throws
		// ClassCastException here, after the base fields have already been copied.
		this.setOperateType(((OperateLogBean) bean).getOperateType());
		this.setEntityCode(((OperateLogBean) bean).getEntityCode());
		this.setEntityName(((OperateLogBean) bean).getEntityName());
		this.setOperateContent(((OperateLogBean) bean).getOperateContent());
		
	}
	
}
