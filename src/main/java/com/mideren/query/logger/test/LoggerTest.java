/*
 * Manual driver that fills one login, operate or data query log bean with fixed test values and
 * passes it to the shared logger component. Each bean gets the current time, formatted to
 * milliseconds, as its start time. main loads the Proxool configuration first and then runs only
 * the login case.
 */
package com.mideren.query.logger.test;

import com.mideren.query.engine.db.DBSourceConfigLoad;
import com.mideren.query.logger.ILogger;
import com.mideren.query.logger.LoggerFactory;
import com.mideren.query.logger.bean.LoginLogBean;
import com.mideren.query.logger.bean.OperateLogBean;
import com.mideren.query.logger.bean.QueryLogBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoggerTest {

	/**
	 * SimpleDateFormat is not thread-safe, and this instance is used only by this object's own
	 * methods.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	private ILogger log;
	
	public LoggerTest() {
		// The logger is looked up once, when the object is built, so the factory must be able to
		// supply it at that point.
		log = LoggerFactory.getLoggerComponent();
	}
	
	/**
	 * 操作日志
	 */
	public void operateLogTest() {
		OperateLogBean bean = new OperateLogBean();	
		bean.setStartTime(format.format(new Date()));
		bean.setUserCode("test");
		bean.setOrganCode("test");
		bean.setClientIp("127.0.0.1");
		bean.setResult(true);
		bean.setOperateType(OperateLogBean.OPT_TYPE_DEVICE);
		bean.setEntityCode("TM001");
		bean.setEntityName("航天器");
		bean.setOperateContent("修改航天器信息");
		
		log.operateLog(bean);
	}
	
	/**
	 * 数据查询日志
	 */
	public void dataQueryLogTest() {
		QueryLogBean bean = new QueryLogBean();
		bean.setStartTime(format.format(new Date()));
		bean.setUserName("test");
		bean.setOrganName("test");
		bean.setClientIp("127.0.0.1");
		bean.setResult(true);
		bean.setQueryType(QueryLogBean.QUERY_TYPE_COMMON_QUERY);
		bean.setDeviceCode("TM001");
		bean.setDeviceName("航天器");
		// Query begin and end times are set to empty strings rather than left unset.
		bean.setQueryBeginTime("");
		bean.setQueryEndTime("");
		bean.setFlowNo("10012");
		bean.setPurpose(QueryLogBean.PURPOSE_DISPLAY);
		bean.setQueryCondition("TM001>0");
		
		log.dataQueryLog(bean);
	}
	
	/**
	 * 登录日志
	 */
	public void loginLogTest() {
		LoginLogBean bean = new LoginLogBean();
		bean.setStartTime(format.format(new Date()));
		bean.setUserName("test");
		bean.setOrganName("test");
		bean.setClientIp("127.0.0.1");
		bean.setResult(true);
		
		log.loginLog(bean);
	}
	
	public static void main(String[] arg) {
		// 加载Proxool配置文件
		DBSourceConfigLoad .loadProxoolFileconfig();
		// The configuration is loaded before this constructor fetches the logger component.
		LoggerTest test = new LoggerTest();
		// Only the login case runs here; the operate and data query cases have to be called by
		// hand.
		test.loginLogTest();
	}
}
