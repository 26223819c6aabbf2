/*
 * Describes a query for many fields of a device's data over a begin and end date, with an optional
 * condition. The result is a MutilResultObj. Fields are appended one at a time through
 * AddToQueryFieldsList. clear empties that list, clears the condition, and clears the result only
 * when it is not flagged as a result. The log records "*" as the parameter, not the single field
 * code the field query classes use.
 */
package com.mideren.query.statement;

import com.mideren.query.engine.data.CommonField;
import com.mideren.query.engine.data.MutilResultObj;
import com.mideren.query.engine.data.QueryContidion;
import com.mideren.query.logger.bean.QueryLogBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 设备原始数据查询
 * 
 * 
 */
public class Statement_DataQuery extends StatementObj {
	private String EngineName; // 引擎名称
	private String FunName; // 函数名称
	private String DeviceID; // 设备ID
	private String DataID; // 数据ID
	/**
	 * Created in the constructor and returned as-is by the getter, so callers share this list.
	 */
	private List<CommonField> queryFieldsList; // 数据字段列表
	private Date BeginDate; // 起始日期
	private Date EndDate; // 截至日期
	private QueryContidion Condition; // 查询条件表达式
	private MutilResultObj Result; // 结果数据对象

	@Override
	public void clear() {
		super.clear();
		if (this.Result != null) {
			if (!this.Result.isResult()) {
				this.Result.clear();
			}
		}
		if (this.Condition != null) {
			this.Condition.clear();
		}
		if (this.queryFieldsList != null) {
			// The list object stays, but it is emptied, so a reused statement needs its fields
			// added again.
			this.queryFieldsList.clear();
		}
	}

	public Statement_DataQuery() {
		this.setType(STAT_QUERY_DATA);
		this.setFunName("queryCommonData");
		this.queryFieldsList = new ArrayList<CommonField>();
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
		// Stands for all fields, rather than naming each field in the list.
		bean.setParameterCode("*");		
		bean.setQueryBeginTime(Date2String(this.BeginDate));
		// Both dates must be set; Date2String throws on null.
		bean.setQueryEndTime(Date2String(this.EndDate));
		if(this.Condition != null){
			bean.setQueryCondition(this.Condition.toString());
		}
		return bean;
	}
	
	@Override
	public String toString() {
		SimpleDateFormat formatDate = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// The field list is not printed; the result looks like
		// engine.queryCommonData(device.data,begin,end) with second-precision dates.
		String ret = EngineName + "." + FunName + "(" + DeviceID + "."
				+ DataID + "," + formatDate.format(BeginDate) + ","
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

	public void setDataID(String dataID) {
		DataID = dataID;
	}

	public List<CommonField> getQueryFieldsList() {
		return queryFieldsList;
	}


	
	public void AddToQueryFieldsList(CommonField queryField) {
		// No duplicate or null check: the same field added twice appears twice.
		this.queryFieldsList.add(queryField);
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

	public MutilResultObj getResult() {
		return Result;
	}

	public void setResult(MutilResultObj result) {
		Result = result;
	}

}
