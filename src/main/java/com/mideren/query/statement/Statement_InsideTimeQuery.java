/*
 * Holds the engine name, function name, condition and date bounds of a time-range search, with a
 * TimeResult slot for the engine's answer. toString renders these fields as a call text, and clear
 * readies the object for reuse.
 */
package com.mideren.query.statement;

import com.mideren.query.engine.data.QueryContidion;
import com.mideren.query.engine.data.TimeResult;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Statement of type STAT_QUERY_TIME_INSIDE that asks an engine for the time areas where Condition
 * holds between BeginDate and EndDate.
 */
public class Statement_InsideTimeQuery extends StatementObj {

	private String EngineName;
	private String FunName;
	private Date BeginDate;
	private Date EndDate;
	private QueryContidion Condition;
	
	private TimeResult Result;
	
	public void clear()
	{
		super.clear();
		if(Result!=null&&!Result.isResult())
		{
			Result.clear();
		}
		// The condition is cleared whenever it is present, with no isResult check as Result has,
		// so its content does not carry into the next run.
		if(Condition!=null)
		{
			Condition.clear();
		}
	}
	
	public Statement_InsideTimeQuery()
	{
		setType(STAT_QUERY_TIME_INSIDE);
		FunName="queryTMTimeRange";
	}
	
	@Override
	public String toString()
	{
		SimpleDateFormat formatDate=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		// Condition, BeginDate and EndDate must all be set first; SimpleDateFormat.format throws
		// on a null date.
		return new StringBuilder().append(EngineName).append(".").append(FunName).append("(").append(this.Condition.toString()).append(",").append(formatDate.format(BeginDate)).append(",").append(formatDate.format(EndDate)).append(")").toString();
	}
	
	
	public TimeResult getResult() {
		return Result;
	}
	public void setResult(TimeResult result) {
		Result = result;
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

}
