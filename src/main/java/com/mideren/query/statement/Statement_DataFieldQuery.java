/*
 * Describes a query for one field of a device's data over a begin and end date, with an optional
 * condition. The outcome is a SingleResultObj. getOperateLog and toString read queryField,
 * BeginDate and EndDate, so all three must be set before either is called. getQueryFieldsList
 * pairs the query field with the base time field, in that order.
 */
package com.mideren.query.statement;

import com.mideren.query.engine.data.CommonField;
import com.mideren.query.engine.data.QueryContidion;
import com.mideren.query.engine.data.SingleResultObj;
import com.mideren.query.logger.bean.QueryLogBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 设备原始数据 字段查询
 * 
 * 
 */
public class Statement_DataFieldQuery extends StatementObj {

	private String EngineName; // 引擎名称
	private String FunName; // 函数名称
	private String DeviceID; // 设备ID
	private String DataID; // 数据ID
	private CommonField queryField; // 查询字段
	private Date BeginDate; // 起始日期
	private Date EndDate; // 截至日期
	private QueryContidion Condition; // 查询条件表达式
	/**
	 * Always the second entry of getQueryFieldsList.
	 */
	private CommonField baseTimeField;
	private SingleResultObj Result; // 结果数据对象

	@Override
	public void clear() {
		// The condition is always cleared; the result only when it is not flagged as a result. The
		// field, dates and ids are kept.
		super.clear();
		if (Result != null) {
			if (!Result.isResult()) {
				Result.clear();
			}
		}
		if (Condition != null) {
			Condition.clear();
		}
	}

	public Statement_DataFieldQuery() {
		this.setType(STAT_QUERY_DATAFIELD);
		// Default function name; setFunName can replace it.
		this.setFunName("queryCommonData");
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
		// Throws if queryField is unset. Date2String also throws on a null date.
		bean.setParameterCode(this.queryField.getFieldCode());
		bean.setQueryBeginTime(Date2String(this.BeginDate));
		bean.setQueryEndTime(Date2String(this.EndDate));
		// The condition is optional; without one, the bean's condition is not set.
		if(this.Condition != null){
			bean.setQueryCondition(this.Condition.toString());
		}
	
		return bean;
	}
	
	@Override
	public String toString() {
		SimpleDateFormat formatDate = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String ret = EngineName + "." + FunName + "(" + DeviceID
				+ "," + DataID + "," + queryField.getFieldCode() + ","
				+ formatDate.format(BeginDate) + ","
				+ formatDate.format(EndDate) + ")";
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
		
		// A new list on each call. If baseTimeField was never set, its slot holds null.
		List<CommonField> commonFieldList = new ArrayList<CommonField>();
		
		commonFieldList.add(this.queryField);
		commonFieldList.add(this.baseTimeField);

		return commonFieldList;
	}
	
	public void setQueryField(CommonField queryField) {
		this.queryField = queryField;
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
