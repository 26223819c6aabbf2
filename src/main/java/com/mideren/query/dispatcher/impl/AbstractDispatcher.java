/*
 * Every public query here runs the same pipeline. It checks the user's rights through the auth
 * component, picks an engine by the engine name registered on the parameter or data type, and
 * calls that engine inside a try that turns any exception into a failed status. It then writes one
 * audit record through the logger component. A refused check, or a data type missing from the
 * registry, returns null (or -1 for the count) with no audit record. The object from
 * RegisterManager.getRegisterComponent() is cast to both IDeviceInternal and IEngineInternal, so
 * it must implement both.
 */
package com.mideren.query.dispatcher.impl;

import com.gardelia.tmdb.clidriver.datastru.DownloadBasic;
import com.gardelia.tmdb.clidriver.datastru.DownloadMode;
import com.gardelia.tmdb.clidriver.datastru.DownloadOpt;
import com.gardelia.tmdb.clidriver.datastru.Value;
import com.gardelia.tmdb.clidriver.inf.Includes;
import com.gardelia.tmdb.clidriver.order.QueryMode;
import com.mideren.query.auth.AuthData;
import com.mideren.query.auth.AuthFactory;
import com.mideren.query.auth.IAuth;
import com.mideren.query.auth.User;
import com.mideren.query.dispatcher.IDispatcher;
import com.mideren.query.engine.Constant.EngineConstant;
import com.mideren.query.engine.IEngine;
import com.mideren.query.engine.data.CommonField;
import com.mideren.query.engine.data.DataType;
import com.mideren.query.engine.data.Device;
import com.mideren.query.engine.data.MutilResultObj;
import com.mideren.query.engine.data.Parameter;
import com.mideren.query.engine.data.QueryContidion;
import com.mideren.query.engine.internal.IDeviceInternal;
import com.mideren.query.engine.internal.IEngineInternal;
import com.mideren.query.engine.register.RegisterManager;
import com.mideren.query.logger.ILogger;
import com.mideren.query.logger.LoggerFactory;
import com.mideren.query.logger.bean.QueryContent;
import com.mideren.query.logger.bean.QueryLogBean;

import java.util.Date;
import java.util.List;
import java.util.SortedMap;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.joda.time.DateTime;

/**
 * Holds no state but the static commons-logging log, so concurrent calls on one instance share
 * nothing.
 */
public abstract class AbstractDispatcher implements IDispatcher{
	private static Log log = LogFactory.getLog(AbstractDispatcher.class);

	@Override
	public MutilResultObj queryCommonData(User user, String deviceCode, String dataTypeCode,
			String beginDate, String endDate, List<CommonField> queryFieldsList,
			QueryContidion queryContidion, int pageNo, int pageSize) {
		
		if(log.isInfoEnabled()) {
			log.info("调度器组件[AbstractDispatcher][queryCommonData]开始执行");
		}
		// Only the device and data type codes reach the checker here, because the parameter code
		// is null.
		if (auth(user, deviceCode, dataTypeCode, null) == false) {
			return null;
		}
		MutilResultObj result = null;
		boolean status=true;
		// A data type missing from the registry is refused like an unregistered parameter.
		DataType dataType=((IDeviceInternal)RegisterManager.getRegisterComponent()).getDataType(deviceCode, dataTypeCode);
		if (dataType == null) {
			return result;
		}
		// With parameterCode null, the engine comes from the engine name registered on this data
		// type.
		IEngine engine = getEngineComponent(deviceCode, dataTypeCode, null);
		// The engine is addressed by the device's numeric mid, not by the code the caller passed.
		Device device = ((IDeviceInternal)RegisterManager.getRegisterComponent()).getDevice(deviceCode);
		// The timer covers only the engine call, not the auth check or the registry lookups.
		long begin = System.currentTimeMillis();
		try{
			result = engine.queryCommonData(device.getMid(), dataTypeCode,
					beginDate, endDate, queryFieldsList, queryContidion, pageNo, pageSize);
		} catch (Exception e) {
			if(log.isErrorEnabled()) {
				log.error("queryCommonData执行异常", e);
			}
			// The result stays null and the audit record is marked failed; the exception is not
			// rethrown to the caller.
			status = false;
		}
		if(log.isInfoEnabled()) {
			log.info("方法[queryCommonData]查询完成，引擎查询花费时间为["+(System.currentTimeMillis()-begin)+"]MS");
		}
		// The data type's mid, as a string, fills the audit's device code field, and the query
		// type is 1, whereas every mid/tmid query below passes 0.
		this.logger(user, String.valueOf(dataType.getMid()), dataTypeCode, null, beginDate, endDate, 1, QueryContent.PURPOSE_DISPLAY, status);
		return result;

	}

	@Override
	public int queryCommonDataCount(User user, String deviceCode,
			String dataTypeCode, String beginDate, String endDate,
			QueryContidion queryContidion) {
		if(log.isInfoEnabled()) {
			log.info("调度器组件[AbstractDispatcher][queryCommonDataCount]开始执行");
		}
		// -1 is returned on refusal, on a missing data type, and when the engine throws, because
		// result is only assigned on success.
		int result = -1;
		if (auth(user, deviceCode, dataTypeCode, null) == false) {
			return result;
		}		
		boolean status = true;
		DataType dataType=((IDeviceInternal)RegisterManager.getRegisterComponent()).getDataType(deviceCode, dataTypeCode);
		if (dataType == null) {
			return result;
		}
		IEngine engine = getEngineComponent(deviceCode, dataTypeCode, null);
		Device device = ((IDeviceInternal)RegisterManager.getRegisterComponent()).getDevice(deviceCode);
		try{
			result = engine.queryCommonDataCount(device.getMid(), dataTypeCode, beginDate, endDate, queryContidion);
		} catch (Exception e) {
			if(log.isErrorEnabled()) {
				log.error("queryCommonDataCount执行异常", e);
			}
			status = false;
		}
		// Same audit record as queryCommonData, but no timing is logged for counts.
		this.logger(user, String.valueOf(dataType.getMid()), dataTypeCode, null, beginDate, endDate, 1, QueryContent.PURPOSE_DISPLAY, status);
		return result;
	}
	
	/**
	 * Resolves the numeric mid/tmid pair to its registered Parameter, then checks rights by that
	 * parameter's device code and parameter code, with no data type. An unknown pair fails the
	 * check.
	 */
	private  boolean  auth(User user,int mid ,int tmid){
		if(log.isDebugEnabled()){
			log.debug("mid=["+mid+"]"+"tmid=["+tmid+"]");
		}
		Parameter parameter=((IDeviceInternal)RegisterManager.getRegisterComponent()).getParameterByNum(mid, tmid);
		if (parameter ==null) {
			if(log.isErrorEnabled()) {
				log.error("获取遥测参数为空");
			}
			return false;
		}
		return auth(user,parameter.getDeviceCode(), null, parameter.getParameterCode());		
	}
	
	/**
	 * Codes passed as null are left unset on AuthData, so the checker only sees the levels the
	 * caller supplied.
	 */
	private  boolean auth(User user,String deviceCode, String dataTypeCode, String parameterCode){
		if(log.isDebugEnabled()){
			log.debug("权限认证开始");
		}
		IAuth auth = AuthFactory.getAuthComponent();
		AuthData data=new AuthData();
		data.setDeviceCode(deviceCode);
		if(dataTypeCode!=null){
			data.setDataTypeCode(dataTypeCode);
		}
		if(parameterCode !=null){
			data.setParameterCode(parameterCode);
		}
		boolean status=auth.checkAuth(user, data);
		if (status) {
			if(log.isDebugEnabled()){
				log.debug("认证通过");
			}
		}else{
			if(log.isDebugEnabled()){
				log.debug("认证失败");
			}
		}
		return status;
	}
	
	/**
	 * No null check on the parameter here; each caller runs auth(user, mid, tmid) first, and that
	 * returns false for an unknown pair before this is reached.
	 */
	private  IEngine getEngineComponent(int mid, int tmid){
		
		Parameter parameter = ((IDeviceInternal)RegisterManager.getRegisterComponent()).getParameterByNum(mid, tmid);
		
		return this.getEngineComponent(parameter.getDeviceCode(), null, parameter.getParameterCode());
	}
	
	/**
	 * A parameter code takes precedence over a data type code; if both are null, engineName stays
	 * null and that is what getEngine receives.
	 */
	private  IEngine getEngineComponent(String deviceCode, String dataTypeCode, String parameterCode){
		
		IDeviceInternal register = ((IDeviceInternal)RegisterManager.getRegisterComponent()); 
		String engineName = null;
		// The same registry object is cast again, this time to look up engines by name.
		IEngineInternal engineInternal=((IEngineInternal)RegisterManager.getRegisterComponent());
		if(parameterCode != null) {
			Parameter para = register.getParameter(deviceCode, parameterCode);
			engineName = para.getEngineName();
		} else if(dataTypeCode != null) {
			DataType dataType = register.getDataType(deviceCode, dataTypeCode);
			engineName = dataType.getEngineName();
		}
		IEngine engine=engineInternal.getEngine(engineName);
		return engine;
	}
	
	@Override
	public SortedMap<Integer,Pair<Value,Value>> queryCharacteristic(User user,int mid ,int tmid,
			DateTime start,DateTime end,int recordCount,
			Includes includes,QueryMode queryMode) {
		if(log.isInfoEnabled()) {
			log.info("调度器组件[AbstractDispatcher][queryCharacteristic]开始执行");
		}
		if (auth(user, mid, tmid) == false) {
			return null;
		}
		SortedMap<Integer,Pair<Value,Value>> result = null;
		boolean status = true;
		IEngine engine=this.getEngineComponent(mid, tmid);
		if(log.isInfoEnabled()) {
			log.info("开始调用引擎查询数据");
		}
		long begin = System.currentTimeMillis();
		try{
			result = engine.queryCharacteristic(mid, tmid, start, end,recordCount,includes,queryMode);
		} catch (Exception e) {
			if(log.isErrorEnabled()) {
				log.error("queryCharacteristic执行异常", e);
			}
			status = false;
		}
		if(log.isInfoEnabled()) {
			log.info("方法[queryCharacteristic]查询完成，引擎查询花费时间为["+(System.currentTimeMillis()-begin)+"]MS");
		}
		// The audit record stores mid as the device code, the literal "TM" as the data type and
		// tmid as the parameter code. Times are formatted to milliseconds, for example 2020-01-02
		// 03:04:05.678.
		this.logger(user, String.valueOf(mid), "TM", String.valueOf(tmid), start.toString("yyyy-MM-dd HH:mm:ss.SSS"), end.toString("yyyy-MM-dd HH:mm:ss.SSS"), 0, QueryContent.PURPOSE_DISPLAY, status);
		return result;
	}

	@Override	
	public SortedMap<Integer,Pair<Value,Value>> queryCharacteristicRT(User user, int mid, int tmid,
			DateTime start,int recordCount,Includes includes,QueryMode queryMode) {
		if(log.isInfoEnabled()) {
			log.info("调度器组件[AbstractDispatcher][queryCharacteristicRT]开始执行");
		}
		if (auth(user, mid, tmid) == false) {
			return null;
		}
		SortedMap<Integer,Pair<Value,Value>> result = null;
		IEngine engine = this.getEngineComponent(mid, tmid);
		boolean status = true;
		try{
			result = engine.queryCharacteristicRT(mid, tmid, start,recordCount,includes, queryMode);
		} catch (Exception e) {
			if(log.isErrorEnabled()) {
				log.error("queryCharacteristicRT执行异常", e);
			}
			status = false;
		}
		this.logger(user, String.valueOf(mid), "TM", String.valueOf(tmid), start.toString("yyyy-MM-dd HH:mm:ss.SSS"), null, 0, QueryContent.PURPOSE_DISPLAY, status);//不记录结束时间
		return result;
	}

	/**
	 * 日志记录
	 */
	private void logger(User user, String deviceCode, String dataTypeCode, 
			String parameterCode, String start, String end, int queryType, int purpose, boolean result){
		// Builds one audit record and hands it to the logger component.
		QueryLogBean logBean = new QueryLogBean();
		logBean.setUserCode(user.getUserId());
		logBean.setOrganName(user.getOrganName());
		logBean.setQueryType(queryType);
		// The record's start time is the moment of logging; the queried range goes into the query
		// begin and end fields below.
		logBean.setStartTime(EngineConstant.dateToStr(new Date()));
		logBean.setClientIp(user.getClientIp());
		logBean.setResult(result);
		logBean.setDeviceCode(deviceCode);
		// Null arguments are skipped, so the bean keeps whatever it holds by default for those
		// fields.
		if(dataTypeCode !=null){
			logBean.setDataTypeCode(dataTypeCode);
		}
		if(parameterCode !=null){
			logBean.setParameterCode(parameterCode);
		}
		logBean.setPurpose(purpose);
		if(start !=null){
			logBean.setQueryBeginTime(start);
		}
		if(end !=null){
			logBean.setQueryEndTime(end);
		}
		
		// The logger component is fetched on every call rather than kept in a field.
		ILogger logger=LoggerFactory.getLoggerComponent();
		logger.dataQueryLog(logBean);
	}

	@Override
	public SortedMap<DateTime, Value>  queryFull(User user, int mid,
			int tmid,DateTime start, DateTime end,int totalRecords, Includes includes) {
		if(log.isInfoEnabled()) {
			log.info("调度器组件[AbstractDispatcher][queryFull]开始执行");
		}
		if (auth(user, mid, tmid) == false) {
			return null;
		}
		SortedMap<DateTime, Value> result = null;
		boolean status = true;
		IEngine engine = this.getEngineComponent(mid, tmid);
		try{
			result = engine.queryFull(mid, tmid, start,end,totalRecords,includes);
		} catch (Exception e) {
			if(log.isErrorEnabled()) {
				log.error("queryFull执行异常", e);
			}
			status = false;
		}
		this.logger(user, String.valueOf(mid), "TM", String.valueOf(tmid), start.toString("yyyy-MM-dd HH:mm:ss.SSS"), end.toString("yyyy-MM-dd HH:mm:ss.SSS"), 0, QueryContent.PURPOSE_DISPLAY, status);
		return result;
	}

	@Override
	public String queryFullFileDownload(User user,
			List<DownloadBasic> queryList, DownloadMode downloadMode,
			DownloadOpt downloadOpt) {
		if(log.isInfoEnabled()) {
			log.info("调度器组件[AbstractDispatcher][queryFullFileDownload]开始执行");
		}
		String result = null;
		boolean status = true;
		// A null or empty list returns null with no auth check, no engine call and no audit
		// record.
		if(queryList!=null && queryList.size()>0){
			int mid;
			int tmid;
			// Every entry is checked before any engine call, so one refused pair aborts the whole
			// download.
			for(int i=0;i<queryList.size();i++){
				mid=queryList.get(i).getMid();
				tmid=queryList.get(i).getTmid();
				if (auth(user, mid, tmid) == false) {
					return null;
				}
			}
			// The engine is chosen from the first entry only, and the entire list is handed to
			// that one engine.
			mid=queryList.get(0).getMid();
			tmid=queryList.get(0).getTmid();
			IEngine engine = this.getEngineComponent(mid,tmid);
			try{
				result = engine.queryFullFileDownload(queryList,downloadMode,downloadOpt);
			} catch (Exception e) {
				if(log.isErrorEnabled()) {
					log.error("queryFullFileDownload执行异常", e);
				}
				status = false;
			}
			// One audit record is written per entry, each with purpose DOWN and the single status
			// of the shared engine call. For example, three entries and an engine exception give
			// three failed records.
			for(int j=0;j<queryList.size();j++){
				mid=queryList.get(j).getMid();
				tmid=queryList.get(j).getTmid();
				DateTime start = queryList.get(j).getStart();
				DateTime end = queryList.get(j).getEnd();
				this.logger(user, String.valueOf(mid), "TM", String.valueOf(tmid), start.toString("yyyy-MM-dd HH:mm:ss.SSS"), end.toString("yyyy-MM-dd HH:mm:ss.SSS"), 0, QueryContent.PURPOSE_DOWN, status);
			}
			return result;

		}
		return result;
	}

	@Override
	public Value[] queryMinMax(User user, int mid,
			int tmid, DateTime start, DateTime end, Includes includes) {
		if(log.isInfoEnabled()) {
			log.info("调度器组件[AbstractDispatcher][queryMinMax]开始执行");
		}
		if (auth(user, mid, tmid) == false) {
			return null;
		}
		// The engine is looked up before the try, so only exceptions from the engine call itself
		// mark the status failed.
		IEngine engine = this.getEngineComponent(mid, tmid);
		Value[] result = null;
		boolean status = true;
		try{
			result = engine.queryMinMax(mid, tmid, start, end,includes);
		} catch (Exception e) {
			if(log.isErrorEnabled()) {
				log.error("queryMinMax执行异常", e);
			}
			status = false;
		}
		this.logger(user, String.valueOf(mid), "TM", String.valueOf(tmid), start.toString("yyyy-MM-dd HH:mm:ss.SSS"), end.toString("yyyy-MM-dd HH:mm:ss.SSS"), 0, QueryContent.PURPOSE_DISPLAY, status);
		return result;
	}

	@Override
	public SortedMap<DateTime, Value> queryPoints(User user, int mid,
			int tmid, DateTime start, DateTime end, int totalRecords,
			Includes includes) {
		if(log.isInfoEnabled()) {
			log.info("调度器组件[AbstractDispatcher][queryPoints]开始执行");
		}
		if (auth(user, mid, tmid) == false) {
			return null;
		}
		SortedMap<DateTime, Value> result = null;
		boolean status = true;
		IEngine engine = this.getEngineComponent(mid, tmid);
		try{
			result = engine.queryPoints(mid, tmid, start, end, totalRecords, includes);
		} catch (Exception e) {
			if(log.isErrorEnabled()) {
				log.error("queryPoints执行异常", e);
			}
			status = false;
		}
		this.logger(user, String.valueOf(mid), "TM", String.valueOf(tmid), start.toString("yyyy-MM-dd HH:mm:ss.SSS"), end.toString("yyyy-MM-dd HH:mm:ss.SSS"), 0, QueryContent.PURPOSE_DISPLAY, status);
		return result;
	}

	@Override
	public SortedMap<DateTime, Value> queryVary(User user, int mid, int tmid, DateTime start, DateTime end, int totalRecords, Includes includes) {
		if(log.isInfoEnabled()) {
			log.info("调度器组件[AbstractDispatcher][queryVary]开始执行");
		}
		if (auth(user, mid, tmid) == false) {
			return null;
		}
		SortedMap<DateTime, Value> result = null;
		boolean status = true;
		IEngine engine = this.getEngineComponent(mid, tmid);
		// Timing surrounds only the engine call, as in queryCommonData and queryCharacteristic.
		long begin = System.currentTimeMillis();
		try{
			result = engine.queryVary(mid, tmid, start, end,totalRecords,includes);
		} catch (Exception e) {
			if(log.isErrorEnabled()) {
				log.error("queryVary执行异常", e);
			}
			status = false;
		}
		if(log.isInfoEnabled()) {
			log.info("方法[queryVary]查询完成，引擎查询花费时间为["+(System.currentTimeMillis()-begin)+"]MS");
		}
		this.logger(user, String.valueOf(mid), "TM", String.valueOf(tmid), start.toString("yyyy-MM-dd HH:mm:ss.SSS"), end.toString("yyyy-MM-dd HH:mm:ss.SSS"), 0, QueryContent.PURPOSE_DISPLAY, status);
		return result;
	}

	@Override
	public SortedMap<DateTime, Value> queryVaryByTime(User user, int mid,
			int tmid, DateTime start, DateTime end, int timeSpan, int totalRecords, Includes includes) {
		if(log.isInfoEnabled()) {
			log.info("调度器组件[AbstractDispatcher][queryVaryByTime]开始执行");
		}
		if (auth(user, mid, tmid) == false) {
			return null;
		}
		SortedMap<DateTime, Value> result = null;
		IEngine engine = this.getEngineComponent(mid, tmid);
		boolean status = true;
		try{
			// timeSpan is passed through unchanged; this layer does not check it.
			result = engine.queryVaryByTime(mid, tmid, start, end, timeSpan, totalRecords, includes);
		} catch (Exception e) {
			if(log.isErrorEnabled()) {
				log.error("queryVaryByTime执行异常", e);
			}
			status = false;
		}
		this.logger(user, String.valueOf(mid), "TM", String.valueOf(tmid), start.toString("yyyy-MM-dd HH:mm:ss.SSS"), end.toString("yyyy-MM-dd HH:mm:ss.SSS"), 0, QueryContent.PURPOSE_DISPLAY, status);
		return result;
	}
}
