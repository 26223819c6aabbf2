package com.mideren.query.logger;

import com.mideren.query.logger.bean.LoginLogBean;
import com.mideren.query.logger.bean.OperateLogBean;
import com.mideren.query.logger.bean.QueryLogBean;

/**
 * @Description: 日志模块接口
 * @ClassName:  ILogger   
 *
 */
public interface ILogger {

	/**
	 * 操作日志
	 */
	public void operateLog(OperateLogBean bean);
	
	
	/**
	 * 数据查询日志
	 */
	public void dataQueryLog(QueryLogBean bean);
	

	/**
	 * 登录日志
	 */
	public void loginLog(LoginLogBean bean);
}
