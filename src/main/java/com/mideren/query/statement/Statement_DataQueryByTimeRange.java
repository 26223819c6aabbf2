/*
 * Carries the inputs of a multi-parameter data query as plain fields filled through setters. The
 * time areas live in a TimeResult, the requested fields in a list, and the engine's answer in a
 * MutilResultObj that is set from outside. toString and getOperateLog turn the same device and
 * data type into a call text and a log record. clear resets the time areas and the field list so
 * the object can be used for the next run.
 */
package com.mideren.query.statement;

import com.mideren.query.engine.data.CommonField;
import com.mideren.query.engine.data.MutilResultObj;
import com.mideren.query.engine.data.TimeArea;
import com.mideren.query.engine.data.TimeResult;
import com.mideren.query.logger.bean.QueryLogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Statement that queries every parameter of one data type on one device over a set of time areas;
 * its type code is STAT_QUERY_DATA_BYTIME.
 */
public class Statement_DataQueryByTimeRange extends StatementObj {
	private String EngineName;
	private String FunName;
	private String DeviceID;
	private String DataID;
	
	private List<CommonField> queryFieldsList;
	/**
	 * Non-null after construction or clear, so getTimeList, AddTimeArea and getOperateLog can read
	 * its group; only setTimeRange can put null here.
	 */
	private TimeResult TimeRange;
	
	private MutilResultObj Result;
	
	public List<TimeArea> getTimeList()
	{
		return TimeRange.getGroup();
	}
	public void AddTimeArea(TimeArea timearea)
	{
		TimeRange.getGroup().add(timearea);
	}
	public Statement_DataQueryByTimeRange()
	{
		// STAT_QUERY_DATA_BYTIME marks this statement kind; the default function name can be
		// overridden with setFunName.
		setType(STAT_QUERY_DATA_BYTIME);
		setFunName("queryCommonData");			
		this.queryFieldsList =new ArrayList<CommonField>();
		TimeRange =new TimeResult();
	}

	@Override
	public QueryLogBean getOperateLog() {

		QueryLogBean logBean =new  QueryLogBean();
		logBean.setQueryType(QueryLogBean.QUERY_TYPE_COMMON_QUERY);
		logBean.setDeviceCode(DeviceID);
		logBean.setDataTypeCode(DataID);
		logBean.setParameterCode("*");
		// The logged span runs from the begin of the first area to the end of the last area by
		// list position, not by earliest or latest time. For example, areas 08:00–09:00 and
		// 10:00–11:00 log 08:00 to 11:00. With no areas, both log times stay unset.
		if(TimeRange.getGroup().size()>0)
		{
			logBean.setQueryBeginTime(Date2String(TimeRange.getGroup().get(0).getBeginTime())); 
			logBean.setQueryEndTime(Date2String(TimeRange.getGroup().get(TimeRange.getGroup().size()-1).getEndTime()));
		}
		
		return logBean;
	}
	@Override
	public String toString()
	{
		//.*为代表新查询接口，按照参数ＩＤ*来查询，一次返回多个参数的结果。
		return new StringBuilder().append(EngineName).append(".").append(FunName).append("(").append(DeviceID).append(".").append(DataID).append(".*)").toString();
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

	public void setDeviceID(String deviceID) {
		DeviceID = deviceID;
	}
	
	public String getDataID() {
		return DataID;
	}

	public void setDataID(String dataID) {
		DataID = dataID;
	}
	
	public List<CommonField> getQueryFieldsList() {
		return queryFieldsList;
	}
	
	public void AddToQueryFieldsList(CommonField queryField)
	{
		queryFieldsList.add(queryField);
	}

	public MutilResultObj getResult() {
		return Result;
	}
	public void setResult(MutilResultObj result) {
		Result = result;
	}

	public void setTimeRange(TimeResult timeRange) {
		TimeRange = timeRange;
	}

	@Override
	public void clear() {
		super.clear();
		if(Result!=null&&!Result.isResult())
		{
			Result.clear();
		}
		// setTimeRange may have handed in a condition's result; the next use starts on an own one.
		TimeRange = new TimeResult();
		if(queryFieldsList!=null)
		{
			queryFieldsList.clear();
		}
	}

	
	
}
