package com.mideren.query.logger.dao;

import com.mideren.query.logger.bean.LoginLogBean;
import com.mideren.query.logger.bean.OperateLogBean;
import com.mideren.query.logger.bean.QueryLogBean;

import java.util.List;

/**
 * Persistence contract for the three log kinds; each call reports success of the write as a
 * boolean.
 */
public interface ILoggerDao {

	/**
	 * 操作日志记录
	 * @param operateLog
	 * @return
	 */
	public boolean operateLogger( OperateLogBean operateLog );
	
	/**
	 * 登陆日志登记
	 * @param loginLog
	 * @return
	 */
	public boolean loginLogger( LoginLogBean loginLog );
	
	/**
	 * 数据查询日志记录
	 * @param queryLog
	 * @return
	 */
	public boolean queryLogger( List< QueryLogBean > queryLog );
	
}
