/*
 * Persists login, operate and query log records by turning each bean into a named DBParameter set
 * and running an insert against the config data source through DBTools. Login and operate records
 * are written one row per call into operate_log, while query records are written as one batch into
 * query_log. Every row gets a fresh primary key from FlowNoFactory, and coded fields such as
 * operate type, query type and purpose are turned into text labels before storing. Each method
 * returns the boolean that DBTools reports.
 */
package com.mideren.query.logger.dao.impl;

import com.mideren.query.engine.db.DBParameter;
import com.mideren.query.engine.db.DBTools;
import com.mideren.query.logger.bean.LoginLogBean;
import com.mideren.query.logger.bean.OperateLogBean;
import com.mideren.query.logger.bean.QueryLogBean;
import com.mideren.query.logger.dao.ILoggerDao;
import com.mideren.query.utils.FlowNoFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志数据持久化实现
 * 
 */
public class LoggerDaoImpl implements ILoggerDao {

	/**
	 * Data source name passed to every DBTools call, so all three log kinds go to the same
	 * database.
	 */
	private static final String DbSource = "config";

	//操作日志Insert语句
	private static final String OPERATE_SQL = "insert into operate_log"
											+"(pk_id,"
											+"startTime,"
											+"endTime,"
											+"appId,"
											+"userCode,"
											+"userName,"
											+"organCode,"
											+"organName,"
											+"clientIp,"
											+"result,"
											+"operateType,"
											+"entityCode,"
											+"entityName,"
											+"operateContent)"
											+" values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	
	//登陆日志Insert语句
	private static final String LOGIN_SQL = "insert into operate_log"
			+"(pk_id,"
			+"startTime,"
			+"endTime,"
			+"appId,"
			+"userCode,"
			+"userName,"
			+"organCode,"
			+"organName,"
			+"clientIp,"
			+"operateType,"
			+"result)"
			+" values(?,?,?,?,?,?,?,?,?,?,?)";
	
	//查询日志Insert语句
	private static final String QUERY_SQL = "insert into query_log"
											+"(pk_id,"
											+"startTime,"
											+"endTime,"
											+"appId,"
											+"userCode,"
											+"userName,"
											+"organCode,"
											+"organName,"
											+"clientIp,"
											+"result,"
											+"flowNo,"
											+"queryType,"
											+"deviceCode,"
											+"deviceName,"
											+"dataTypeCode,"
											+"dataTypeName,"
											+"parameterCode,"
											+"parameterName,"
											+"queryBeginTime,"
											+"queryEndTime,"
											+"queryCondition,"
											+"queryPurpose)"
											+" values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	/**
	 * Writes one login row into operate_log, the table shared with operate records. operateType is
	 * fixed to the user-login label so the two kinds can be told apart, and LOGIN_SQL leaves out
	 * the entity and content columns.
	 */
	@Override
	public boolean loginLogger(LoginLogBean bean) {
		DBParameter para = new DBParameter();
		// A new flow number is drawn for each row rather than read from the bean, so the key does
		// not come from caller input.
		para.setObject("pk_id", FlowNoFactory.getInstance().getFlowNo());
		para.setObject("startTime", bean.getStartTime());
		para.setObject("endTime", bean.getEndTime());
		para.setObject("appId", bean.getAppId());
		para.setObject("userCode", bean.getUserCode());
		para.setObject("userName", bean.getUserName());
		para.setObject("organCode", bean.getOrganCode());
		para.setObject("organName", bean.getOrganName());
		para.setObject("clientIp", bean.getClientIp());
		para.setObject("operateType","用户登陆");
		// On success the result column holds the success label; on failure it holds the bean's
		// fault reason text, so the column mixes a fixed word with free text.
		if( bean.isResult() )	para.setObject("result","成功");
		else					para.setObject("result", bean.getFaultReason());
		// DBTools.update's boolean is passed back unchanged to the caller.
		return DBTools.update(DbSource, LOGIN_SQL, para);
	}

	/**
	 * Writes one operate row. Besides the shared user and timing columns it stores the affected
	 * entity and the operation content, and the switch below turns the type code into a label.
	 */
	@Override
	public boolean operateLogger(OperateLogBean bean) {
		DBParameter para = new DBParameter();
		para.setObject("pk_id", FlowNoFactory.getInstance().getFlowNo());
		para.setObject("startTime", bean.getStartTime());
		para.setObject("endTime", bean.getEndTime());
		para.setObject("appId", bean.getAppId());
		para.setObject("userCode", bean.getUserCode());
		para.setObject("userName", bean.getUserName());
		para.setObject("organCode", bean.getOrganCode());
		para.setObject("organName", bean.getOrganName());
		para.setObject("clientIp", bean.getClientIp());
		// Same success or fault-reason rule as loginLogger.
		if( bean.isResult() )	para.setObject("result","成功");
		else					para.setObject("result", bean.getFaultReason());
		// Maps each operate type to its label; any other code is stored as the undefined label.
		switch(bean.getOperateType()){
		case OperateLogBean.OPT_TYPE_DEVICE:
			para.setObject("operateType", "航天器");
			break;
		case OperateLogBean.OPT_TYPE_FUNCTION:
			para.setObject("operateType", "函数");
			break;
		case OperateLogBean.OPT_TYPE_ENGINE:
			para.setObject("operateType", "引擎");
			break;
		case OperateLogBean.OPT_TYPE_USER:
			para.setObject("operateType", "用户");
			break;
		case OperateLogBean.OPT_TYPE_USERGROUP:
			para.setObject("operateType", "用户组");
			break;
		case OperateLogBean.OPT_TYPE_ORGAN:
			para.setObject("operateType", "机构");
			break;
		case OperateLogBean.OPT_TYPE_ROLE:
			para.setObject("operateType", "角色");
			break;
		case OperateLogBean.OPT_TYPE_USER_LIMITS_AUTH:
			para.setObject("operateType", "用户权限授权");
			break;
		case OperateLogBean.OPT_TYPE_USER_DATA_AUTH:
			para.setObject("operateType", "用户数据授权");
			break;
		case OperateLogBean.OPT_TYPE_USERGROUP_DATA_AUTH:
			para.setObject("operateType", "用户组数据授权");
			break;
		case OperateLogBean.OPT_TYPE_ORGAN_DATA_AUTH:
			para.setObject("operateType", "机构数据授权");
			break;
		case OperateLogBean.OPT_TYPE_KNOWLEDGE:
			para.setObject("operateType", "门限及状态字");
			break;
		default:
			para.setObject("operateType", "未定义");
			break;
		} 
		para.setObject("entityCode", bean.getEntityCode());
		para.setObject("entityName", bean.getEntityName());
		para.setObject("operateContent", bean.getOperateContent());
		return DBTools.update(DbSource, OPERATE_SQL, para);
	}

	/**
	 * Turns every bean in the list into a parameter set and inserts them all with one batchUpdate.
	 * If building the parameters throws, batchUpdate is never reached and nothing is written.
	 */
	@Override
	public boolean queryLogger(List<QueryLogBean> list) {
		List<DBParameter> paraList = new ArrayList<DBParameter>();
		// Stays false unless batchUpdate is reached and reports success.
		boolean status = false;
		try{
			for (int i = 0; i < list.size(); i++) {
				DBParameter para = new DBParameter();
				QueryLogBean bean = list.get(i);
				para.setObject("pk_id", FlowNoFactory.getInstance().getFlowNo());
				para.setObject("startTime", bean.getStartTime());
				para.setObject("endTime", bean.getEndTime());
				para.setObject("appId", bean.getAppId());
				para.setObject("userCode", bean.getUserCode());
				para.setObject("userName", bean.getUserName());
				para.setObject("organCode", bean.getOrganCode());
				para.setObject("organName", bean.getOrganName());
				para.setObject("clientIp", bean.getClientIp());
				// Unlike the other two log kinds, a failed query stores the fixed failure label,
				// not a reason text.
				if( bean.isResult() )	
					para.setObject("result","成功");
				else
					para.setObject("result", "失败");
				// flowNo is the query's own number from the bean, separate from the generated
				// pk_id.
				para.setObject("flowNo", bean.getFlowNo());
				// Each query type has a label; others fall to the undefined label. The purpose switch
				// below works the same way.
				switch(bean.getQueryType()){
				case QueryLogBean.QUERY_TYPE_TM_QUERY:
					para.setObject("queryType", "遥测查询");
					break;
				case QueryLogBean.QUERY_TYPE_COMMON_QUERY:
					para.setObject("queryType", "在轨信息查询");
					break;
				case QueryLogBean.QUERY_TYPE_ILLEGALITY_QUERY:
					para.setObject("queryType", "非法查询");
					break;
				default:
					para.setObject("queryType", "未定义");
					break;
				}
				para.setObject("deviceCode", bean.getDeviceCode());
				para.setObject("deviceName", bean.getDeviceName());
				para.setObject("dataTypeCode", bean.getDataTypeCode());
				para.setObject("dataTypeName", bean.getDataTypeName());
				para.setObject("parameterCode", bean.getParameterCode());
				para.setObject("parameterName", bean.getParameterName());
				para.setObject("queryBeginTime", bean.getQueryBeginTime());
				para.setObject("queryEndTime", bean.getQueryEndTime());
				para.setObject("queryCondition", bean.getQueryCondition());
				switch(bean.getPurpose()){
				case QueryLogBean.PURPOSE_DISPLAY:
					para.setObject("queryPurpose", "显示");
					break;
				case QueryLogBean.PURPOSE_DOWN:
					para.setObject("queryPurpose", "下载");
					break;
				default :
					para.setObject("queryPurpose", "未定义");
					break;
				}
				paraList.add(para);
			}
			// One batch covers all rows; an empty input list calls it with an empty parameter
			// list.
			status = DBTools.batchUpdate(DbSource, QUERY_SQL, paraList);
		} finally {
			// Clears the caller's list and the parameter list even when an exception escapes, so
			// the beans are dropped after one attempt. The exception still propagates to the
			// caller.
			list.clear();
			paraList.clear();
		}
		return status;
	}

}
