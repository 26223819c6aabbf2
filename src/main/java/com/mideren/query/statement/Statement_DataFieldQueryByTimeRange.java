/*
 * Describes a query for one device field over a set of time areas held in a TimeResult rather than
 * a single date pair. Areas arrive either as a whole TimeResult through setTimeRange or one by one
 * through AddTimeArea. The log entry spans from the first area's begin to the last area's end. The
 * result is a SingleResultObj, and clear drops it unless it is flagged as a result.
 */
package com.mideren.query.statement;

import com.mideren.query.engine.data.CommonField;
import com.mideren.query.engine.data.SingleResultObj;
import com.mideren.query.engine.data.TimeArea;
import com.mideren.query.engine.data.TimeResult;
import com.mideren.query.logger.bean.QueryLogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备原始数据 按时间区间进行查询
 */
public class Statement_DataFieldQueryByTimeRange extends StatementObj {

	private String EngineName; // 引擎名称
	private String FunName; // 函数名称
	private String DeviceID; // 设备ID
	private String DataID; // 数据ID
	private CommonField queryField; // 查询字段
	/**
	 * Never null after construction or clear, unless setTimeRange is given null.
	 */
	private TimeResult TimeRange; // 查询时间区间
	private CommonField baseTimeField;
	private SingleResultObj Result; // 结果数据对象

	@Override
	public void clear() {
		super.clear();
		if (Result != null) {
			if (!Result.isResult()) {
				Result.clear();
			}
		}
		// setTimeRange may have handed in a condition's result; the next use starts on an own one.
		TimeRange = new TimeResult();
	}
	
	public void setTimeRange(TimeResult timeRange) {
		// After this, getTimeList and AddTimeArea work on the group of the object passed in.
		this.TimeRange = timeRange;
	}

	public Statement_DataFieldQueryByTimeRange() {
		this.setType(STAT_QUERY_DATAFIELD_BYTIME);
		this.setFunName("queryCommonData");
		this.TimeRange = new TimeResult();
	}

	/**
	 * 获取操作日志
	 */
	@Override
	public QueryLogBean getOperateLog(){
		QueryLogBean bean = new QueryLogBean();
		bean.setQueryType(QueryLogBean.QUERY_TYPE_COMMON_QUERY);
		bean.setDeviceCode(this.DeviceID);
		bean.setDataTypeCode(this.DataID);
		bean.setParameterCode(this.queryField.getFieldCode());
		// The begin and end times are set only when areas exist. They come from the first and last
		// areas as listed, with no sorting: for areas [A, B, C] the log shows A's begin and C's
		// end.
		if(this.TimeRange.getGroup().size() > 0){
			bean.setQueryBeginTime(Date2String(this.TimeRange.getGroup()
					.get(0).getBeginTime()));
			bean.setQueryEndTime(Date2String(this.TimeRange.getGroup()
					.get(this.TimeRange.getGroup().size() - 1).getEndTime()));
		}
		
		return bean;
	}
	
	
	public List<TimeArea> getTimeList() {
		return this.TimeRange.getGroup();
	}

	public void AddTimeArea(TimeArea timearea) {
		this.TimeRange.getGroup().add(timearea);
	}
	
	@Override
	public String toString() {
		// Unlike the date-based query, no time is printed; parts are joined with dots.
		String ret = EngineName + "." + FunName + "(" + DeviceID + "."
				+ DataID + "." + queryField.getFieldCode() + ")";
		return ret;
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

	public String getFieldID() {
		return queryField.getFieldCode();
	}

	public void setDataID(String dataID) {
		DataID = dataID;
	}

	public List<CommonField> getQueryFieldsList() {
		
		// A fresh two-element list on each call: the query field, then the base time field (null
		// if unset).
		List<CommonField> commonFieldList = new ArrayList<CommonField>();
		
		commonFieldList.add(this.queryField);
		commonFieldList.add(this.baseTimeField);

		return commonFieldList;
	}

	public void setQueryField(CommonField queryField) {
		this.queryField = queryField;
	}

	public SingleResultObj getResult() {
		return Result;
	}

	public void setResult(SingleResultObj result) {
		Result = result;
	}

	public CommonField getBaseTimeField() {
		return baseTimeField;
	}

	public void setBaseTimeField(CommonField baseTimeField) {
		this.baseTimeField = baseTimeField;
	}

}
