/*
 * Permission component whose login and checkAuth both return true for any input. checkAuth returns
 * true whatever checkStatus holds. When checkStatus is false, it first builds an illegal-query log
 * record from the user and the AuthData codes and passes it to the logger component.
 */
package com.mideren.query.auth.impl;

import com.mideren.query.auth.AuthData;
import com.mideren.query.auth.IAuth;
import com.mideren.query.auth.User;
import com.mideren.query.engine.Constant.EngineConstant;
import com.mideren.query.logger.ILogger;
import com.mideren.query.logger.LoggerFactory;
import com.mideren.query.logger.bean.QueryContent;
import com.mideren.query.logger.bean.QueryLogBean;

import java.util.Date;

public class AuthImpl implements IAuth {

	@Override
	public boolean checkAuth(User user, AuthData authData) {
		boolean checkStatus = true;

		if(!checkStatus)
		{
			//无权限记录日志
			QueryLogBean logBean = new QueryLogBean();

			logBean.setUserCode(user.getUserId());
			logBean.setOrganName(user.getOrganName());
			logBean.setQueryType(QueryLogBean.QUERY_TYPE_ILLEGALITY_QUERY);
			logBean.setResult(false);
			// Start time is the current moment formatted by EngineConstant.dateToStr.
			logBean.setStartTime(EngineConstant.dateToStr(new Date()));
			logBean.setClientIp(user.getClientIp());

			logBean.setDeviceCode(authData.getDeviceCode());
			logBean.setDataTypeCode(authData.getDataTypeCode());
			logBean.setParameterCode(authData.getParameterCode());
			logBean.setPurpose(QueryContent.PURPOSE_DISPLAY);

			//记录日志
			ILogger logger = LoggerFactory.getLoggerComponent();
			logger.dataQueryLog(logBean);
		}
		return true;
	}

	@Override
	public boolean login(User user) {
		return true;
	}

}
