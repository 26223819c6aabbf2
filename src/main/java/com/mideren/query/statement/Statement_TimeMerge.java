/*
 * Pairs two TimeResult inputs with an operator key and a Result slot; no method here computes the
 * merge itself. clear empties both inputs whenever they are present, but clears Result only when
 * its isResult() is false.
 */
package com.mideren.query.statement;

import com.mideren.query.engine.data.TimeResult;
import com.mideren.query.script.compiler.ObjKey;

/**
 * Statement of type STAT_MERGE_TIME that joins two time results with an operator into Result.
 */
public class Statement_TimeMerge extends StatementObj {

	private TimeResult Time1;
	private TimeResult Time2;
	private TimeResult Result;
	
	private ObjKey Operator;
	
	public void clear()
	{
		super.clear();
		if(Time1!=null)
		{
			Time1.clear();
		}
		if(Time2!=null)
		{
			Time2.clear();
		}
		if(Result!=null&&!Result.isResult())
		{
			Result.clear();
		}

	}
	public Statement_TimeMerge()
	{
		setType(STAT_MERGE_TIME);
	}
	
	@Override
	public String toString()
	{
		// Time1, Time2 and Operator must be set; each is read without a null check.
		return new StringBuilder().append(Time1.toString()).append("【").append(Operator.getName()).append("】").append(Time2.toString()).toString();
	}
	public Statement_TimeMerge(int OperatorID,String OperatorName)
	{		
		Operator =new ObjKey();
		Operator.setID(OperatorID);
		// The name is stored upper-cased and is read only by toString; the no-arg constructor
		// leaves Operator null until setOperator is called.
		Operator.setName(OperatorName.toUpperCase());
		setType(STAT_MERGE_TIME);
	}

	public TimeResult getTime1() {
		return Time1;
	}
	public void setTime1(TimeResult time1) {
		Time1 = time1;
	}
	public TimeResult getTime2() {
		return Time2;
	}
	public void setTime2(TimeResult time2) {
		Time2 = time2;
	}
	public TimeResult getResult() {
		return Result;
	}
	public void setResult(TimeResult result) {
		Result = result;
	}
	public void setOperator(ObjKey objKey) {
		Operator=objKey;
		
	}
	public ObjKey getOperator() {
		return Operator;
		
	}
}
