package com.mideren.query.logger.bean;

/**
 * @Description: 登录登出日志实体
 * @ClassName:  LoginLogBean   
 *
 */
public class LoginLogBean extends LogBean {

	
	/**
	 * Adds no fields; a login log carries only what LogBean holds.
	 */
	public LoginLogBean(){
		super();
	}
}
