/*
 * Holds a telemetry query over several time areas. Areas are added to TimeRange one at a time or
 * as a list, and results from several engine calls can be appended into Result with AddResult.
 * getOperateLog and toString describe the query. clear gives TimeRange a new, empty TimeResult and
 * empties Result unless it reports isResult().
 */
package com.mideren.query.statement;

import com.mideren.query.engine.data.TMResult;
import com.mideren.query.engine.data.TimeArea;
import com.mideren.query.engine.data.TimeResult;
import com.mideren.query.logger.bean.QueryLogBean;

import java.util.List;

/**
 * Statement of type STAT_QUERY_TMDATA_BYTIME that queries one telemetry parameter over a list of
 * time areas held in TimeRange.
 */
public class Statement_TMDataQueryByTimeRange extends StatementObj {
	private String EngineName;
	private String FunName;
	private String DeviceID;
	private String ParamID;
	private TimeResult TimeRange;
	
	private TMResult Result;
	
	public void clear()
	{
		super.clear();
		// setTimeRange may have handed in a condition's result; the next use starts on an own one.
		TimeRange = new TimeResult();
		if(Result!=null&&!Result.isResult())
		{
			Result.clear();
		}

	}

	@Override
	public QueryLogBean getOperateLog() {

		QueryLogBean logBean =new  QueryLogBean();
		logBean.setQueryType(QueryLogBean.QUERY_TYPE_TM_QUERY);
		logBean.setDeviceCode(DeviceID);
		logBean.setDataTypeCode("TM");
		logBean.setParameterCode(ParamID);
		// Log times come from the first area's begin and the last area's end by list position;
		// with an empty list, no times are logged.
		if(TimeRange.getGroup().size()>0)
		{
			logBean.setQueryBeginTime(Date2String(TimeRange.getGroup().get(0).getBeginTime())); 
			logBean.setQueryEndTime(Date2String(TimeRange.getGroup().get(TimeRange.getGroup().size()-1).getEndTime()));
		}
		
		return logBean;
	}
	public TimeResult getTimeRange() {
		return TimeRange;
	}


	public void setTimeRange(TimeResult timeRange) {
		TimeRange = timeRange;
	}

	public Statement_TMDataQueryByTimeRange()
	{
		setType(STAT_QUERY_TMDATA_BYTIME);
		FunName="queryTMData";
		TimeRange =new TimeResult();
	}
	@Override
	public String toString()
	{
		
		// The time areas are not part of this text; it shows only engine, function, device and
		// parameter.
		return new StringBuilder().append(EngineName).append(".").append(FunName).append("(").append(DeviceID).append(".").append(ParamID).append(")").toString();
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
	
	public List<TimeArea> getTimeList()
	{
		return TimeRange.getGroup();
	}

	/**
	 * Appends every area of the given list in order; a null list makes addAll throw.
	 */
	public void AddTimeAreaList(List<TimeArea> timearea)
	{
		TimeRange.getGroup().addAll(timearea);
	}
	
	public void AddTimeArea(TimeArea timearea)
	{
		TimeRange.getGroup().add(timearea);
	}
	public TMResult getResult() {
		return Result;
	}
	public void setResult(TMResult result) {
		Result = result;
	}

	/**
	 * Merges a partial result by appending its group to Result's group. A null argument is
	 * ignored, but Result itself must already be set through setResult.
	 */
	public void AddResult(TMResult tmBean)
	{
		if(tmBean!=null)
			Result.getGroup().addAll(tmBean.getGroup());
	}
}
