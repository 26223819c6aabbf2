/*
 * Wraps a ResultGroupObj for output together with a TopCount value. toString delegates to the
 * result, and clear empties the result unless it reports isResult().
 */
package com.mideren.query.statement;

import com.mideren.query.dataobj.ResultGroupObj;

/**
 * Return statement of type STAT_COMMON_RESULT; TopCount is kept with it for whatever runs it.
 */
public class Statement_Return extends StatementObj {
	private ResultGroupObj Result;
	private int TopCount;
	
	public void clear()
	{
		super.clear();
		if(Result!=null&&!Result.isResult())
		{
			Result.clear();
		}
	}
	public Statement_Return()
	{		
		setType(STAT_COMMON_RESULT);
	}

	@Override
	public String toString()
	{
		// Result must be set, since the text comes from it alone.
		return Result.toString();
	}
	
	public ResultGroupObj getResult() {
		return Result;
	}

	public void setResult(ResultGroupObj result) {
		Result = result;
	}

	public int getTopCount() {
		return TopCount;
	}

	public void setTopCount(int topCount) {
		TopCount = topCount;
	}

}
