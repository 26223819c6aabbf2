/*
 * Statement that fetches data for a given time point, with its type set to STAT_QUERY_TIME in the
 * constructor; it holds a query object and a TimeResult, and clear resets both after the base
 * class has cleared.
 */
package com.mideren.query.statement;

import com.mideren.query.dataobj.DataObj;
import com.mideren.query.engine.data.TimeResult;

/**
 * 语句：取指定时间点的数据命令
 *  	 
 */
public class Statement_TimeQuery extends StatementObj
{
	@Override
    public void clear()
	{
		super.clear();
		
		// The result is cleared only when it exists and its isResult() reports false; a null
		// QueryObj is simply skipped.
		if(Result!=null&&!Result.isResult())
		{
			Result.clear();
		}
		if(QueryObj!=null)
			QueryObj.clear();
	}
	/**
	 * 构造函数
	 */
	public Statement_TimeQuery()
	{
		setType(STAT_QUERY_TIME);
	}
	
	/**
	 * 返回Result的字符串形式
	 */
	@Override
	public String toString(){
			// "null" when no result has been set.
			return String.valueOf(Result);
	}
	
	/**
	 * 属性QueryObj的set get方法
	 */
	private DataObj QueryObj;
	public DataObj getQueryObj()
	{
		return QueryObj;
	}
	public void setQueryObj(DataObj queryObj)
	{
		QueryObj = queryObj;
	}
	 
	
	/**
	 * 属性Result的set get方法
	 */
	private TimeResult Result;
	public TimeResult getResult()
	{
		return Result;
	}
	public void setResult(TimeResult result)
	{
		Result = result;
	}

}
