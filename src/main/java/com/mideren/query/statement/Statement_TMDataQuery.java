/*
 * Holds a telemetry query's engine, function, device, parameter, date bounds and optional
 * condition, with a TMResult slot for the answer. toString builds the call text with dates as
 * yyyy-MM-dd HH:mm:ss. getOperateLog turns the same fields into a QueryLogBean. clear resets the
 * result and the condition for the next run.
 */
package com.mideren.query.statement;

import com.mideren.query.engine.data.QueryContidion;
import com.mideren.query.engine.data.TMResult;
import com.mideren.query.logger.bean.QueryLogBean;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Statement of type STAT_QUERY_TMDATA that queries one telemetry parameter of a device between two
 * dates, with an optional condition.
 */
public class Statement_TMDataQuery extends StatementObj {
	private String EngineName;
	private String FunName;
	private String DeviceID;
	private String ParamID;
	private Date BeginDate;
	private Date EndDate;
	private QueryContidion Condition;
	
	/**
	 * Filled through setResult by whoever runs the statement; clear empties it only when
	 * isResult() is false.
	 */
	private TMResult Result;
	
	public void clear()
	{
		super.clear();
		if(Result!=null&&!Result.isResult())
		{
			Result.clear();
		}
		// The condition is cleared whenever it is present, so a reused statement keeps no old
		// condition state.
		if(Condition!=null)
		{
			Condition.clear();
		}
	}
	public Statement_TMDataQuery()
	{
		setType(STAT_QUERY_TMDATA);
		// queryTMData is the default function name; setFunName replaces it.
		FunName="queryTMData";
	}

	@Override
	public QueryLogBean getOperateLog() {

		QueryLogBean logBean =new  QueryLogBean();
		// The TM query type and data type "TM" mark a telemetry query in the log; the condition is
		// added only when one is set.
		logBean.setQueryType(QueryLogBean.QUERY_TYPE_TM_QUERY);
		logBean.setDeviceCode(DeviceID);
		logBean.setDataTypeCode("TM");
		logBean.setParameterCode(ParamID);
		logBean.setQueryBeginTime(Date2String(BeginDate));
		logBean.setQueryEndTime(Date2String(EndDate));
		if(this.Condition!=null)
		{
			logBean.setQueryCondition(this.Condition.toString());
		}
		
		return logBean;
	}
	@Override
	public String toString()
	{
		SimpleDateFormat formatDate=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		// Unlike getOperateLog, this text leaves out the condition. BeginDate and EndDate must be
		// set, because format throws on null.
		return new StringBuilder().append(EngineName).append(".").append(FunName).append("(").append(DeviceID).append(".").append(ParamID).append(",").append(formatDate.format(BeginDate)).append(",").append(formatDate.format(EndDate)).append(")").toString();
	}
	
	public String getEngineName() {
		return EngineName;
	}

	public void setEngineName(String engineName) {
		EngineName = engineName;
	}

	public String getFunName() {
		return FunName;
	}

	public void setFunName(String funName) {
		FunName = funName;
	}

	public String getDeviceID() {
		return DeviceID;
	}

	/**
	 * The int overloads store the decimal text, so setDeviceID(42) and setDeviceID("42") leave the
	 * same value; the same holds for setParamID.
	 */
	public void setDeviceID(int deviceID) {
		DeviceID = String.valueOf(deviceID);
	}
	public void setDeviceID(String deviceID) {
		DeviceID = deviceID;
	}

	public String getParamID() {
		return ParamID;
	}

	public void setParamID(int paramID) {
		ParamID = String.valueOf(paramID);
	}
	public void setParamID(String paramID) {
		ParamID = paramID;
	}

	public Date getBeginDate() {
		return BeginDate;
	}

	public void setBeginDate(Date beginDate) {
		BeginDate = beginDate;
	}
	
	public Date getEndDate() {
		return EndDate;
	}

	public void setEndDate(Date endDate) {
		EndDate = endDate;
	}

	public QueryContidion getCondition() {
		return Condition;
	}

	public void setCondition(QueryContidion condition) {
		Condition = condition;
	}

	public TMResult getResult() {
		return Result;
	}
	public void setResult(TMResult result) {
		Result = result;
	}

}
