/*
 * Routes a binary expression to one of the inherited CalcOperate overloads based on the operands'
 * type codes. Any pair not listed falls back to the argument-less SimpleCalc. Series operands
 * contribute their getGroup() list, and IntObj or FloatObj operands contribute their raw value.
 * Nothing is returned: callers read the run status, which is set on every exit path, to
 * RUN_STATUS_ERROR on a false result or to RUN_STATUS_SUCCESS otherwise.
 */
package com.mideren.query.statement.expression;

import com.mideren.query.dataobj.DataObj;
import com.mideren.query.dataobj.FloatObj;
import com.mideren.query.dataobj.IntObj;
import com.mideren.query.engine.data.SingleResultObj;
import com.mideren.query.engine.data.TMResult;
import com.mideren.query.statement.Statement_Expression;

public class ArithmeticDivideExp extends
		Statement_Expression {
	/**
	 * Each mixed pair is dispatched separately for both orders, so CalcOperate(list, value) and
	 * CalcOperate(value, list) stay distinct calls and the left operand always comes first.
	 */
	@Override
	public void eval() {
		// 表达式计算

		// 有两个操作数
		
		DataObj data1 = this.getData1();
		// type1 and type2 alone select the branch. If a code did not match its object's class, the
		// cast would throw ClassCastException rather than record an error status.
		int type1 = data1.getDataType();
		
		DataObj data2 = this.getData2();
		int type2 = data2.getDataType();
		
		if(type1 == DataObj.ENUM_TYPE_TMRESULT && type2 == DataObj.ENUM_TYPE_INT) { 
			// Example: a TMResult on the left with IntObj 2 on the right calls CalcOperate(group,
			// 2). With the 2 written on the left, the following branch calls CalcOperate(2,
			// group).
			if(!CalcOperate(((TMResult)data1).getGroup(), ((IntObj)data2).getValue())) 
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return;
			}
		} else if(type1 == DataObj.ENUM_TYPE_INT && type2 == DataObj.ENUM_TYPE_TMRESULT) {
			if(!CalcOperate(((IntObj)data1).getValue(), ((TMResult)data2).getGroup())) 
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return;
			}
		} else if(type1 == DataObj.ENUM_TYPE_TMRESULT && type2 == DataObj.ENUM_TYPE_FLOAT) {	
			if(!CalcOperate(((TMResult)data1).getGroup(), ((FloatObj)data2).getValue())) 
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return;
			}
		} else if(type1 == DataObj.ENUM_TYPE_FLOAT && type2 == DataObj.ENUM_TYPE_TMRESULT) {
			if(!CalcOperate(((FloatObj)data1).getValue(), ((TMResult)data2).getGroup())) 
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return;
			}
		} else if(type1 == DataObj.ENUM_TYPE_SINGLERESULT && type2 == DataObj.ENUM_TYPE_INT) {	
			if(!CalcOperate(((SingleResultObj)data1).getGroup(), ((IntObj)data2).getValue())) 
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return;
			}
		} else if(type1 == DataObj.ENUM_TYPE_INT && type2 == DataObj.ENUM_TYPE_SINGLERESULT) {
			if(!CalcOperate(((IntObj)data1).getValue(), ((SingleResultObj)data2).getGroup())) 
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return;
			}
		} else if(type1 == DataObj.ENUM_TYPE_SINGLERESULT && type2 == DataObj.ENUM_TYPE_FLOAT) {	
			if(!CalcOperate(((SingleResultObj)data1).getGroup(), ((FloatObj)data2).getValue())) 
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return;
			}
		} else if(type1 == DataObj.ENUM_TYPE_FLOAT && type2 == DataObj.ENUM_TYPE_SINGLERESULT) {
			if(!CalcOperate(((FloatObj)data1).getValue(), ((SingleResultObj)data2).getGroup())) 
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return;
			}
		} else if(type1 == DataObj.ENUM_TYPE_TMRESULT && type2 == DataObj.ENUM_TYPE_TMRESULT) {
			// Series against series: both getGroup() lists are handed over together, the left one
			// first.
			if(!CalcOperate(((TMResult)data1).getGroup(), ((TMResult)data2).getGroup())) 
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return;
			}
		} else if(type1 == DataObj.ENUM_TYPE_SINGLERESULT && type2 == DataObj.ENUM_TYPE_SINGLERESULT) {
			if(!CalcOperate(((SingleResultObj)data1).getGroup(), ((SingleResultObj)data2).getGroup())) 
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return;
			}
		} else if(type1 == DataObj.ENUM_TYPE_TMRESULT && type2 == DataObj.ENUM_TYPE_SINGLERESULT) {	
			if(!CalcOperate(((TMResult)data1).getGroup(), ((SingleResultObj)data2).getGroup())) 
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return;
			}
		} else if(type1 == DataObj.ENUM_TYPE_SINGLERESULT && type2 == DataObj.ENUM_TYPE_TMRESULT) {
			if(!CalcOperate(((SingleResultObj)data1).getGroup(), ((TMResult)data2).getGroup())) 
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return;
			}
		} else {
			// Every other combination, for instance two IntObj constants, is passed to SimpleCalc,
			// which receives nothing from this method.
			if(!SimpleCalc()) {
				this.setRunStatus(RUN_STATUS_ERROR);
				return;
			}
		}

		
		// RUN_STATUS_SUCCESS is reached only when no branch reported failure.
		this.setRunStatus(RUN_STATUS_SUCCESS);
	}
}
