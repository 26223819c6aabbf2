package com.mideren.query.statement.expression;

import com.mideren.query.dataobj.DataObj;
import com.mideren.query.dataobj.FloatObj;
import com.mideren.query.dataobj.IntObj;
import com.mideren.query.engine.data.SingleResultObj;
import com.mideren.query.engine.data.TMResult;
import com.mideren.query.statement.Statement_Expression;

/**
 * Binary expression with the same type-pair dispatch as the other arithmetic expressions. Each
 * operand is either a constant (type 11 or 12) or a series (type 20 or 24).
 */
public class ArithmeticLeaveExp extends
		Statement_Expression {
	@Override
	public void eval() {
		// 表达式计算

		// 有两个操作数
		// 数据类型: 20 = TMResult, 11 = IntObj, 12 = FloatObj, 24 = SingleResultObj
		// 运行状态: 2 = 失败, 3 = 完成
		
		DataObj data1 = this.getData1();
		int type1 = data1.getDataType();

		DataObj data2 = this.getData2();
		int type2 = data2.getDataType();
		
		// Argument order follows operand order in every branch. The left operand is always the
		// first argument, so operators that depend on order keep their meaning.
		if(type1 == 20 && type2 == 11) { 
			if(!CalcOperate(((TMResult)data1).getGroup(), ((IntObj)data2).getValue())) 
			{
				this.setRunStatus(2);
				return;
			}
		} else if(type1 == 11 && type2 == 20) {
			if(!CalcOperate(((IntObj)data1).getValue(), ((TMResult)data2).getGroup())) 
			{
				this.setRunStatus(2);
				return;
			}
		} else if(type1 == 20 && type2 == 12) {	
			if(!CalcOperate(((TMResult)data1).getGroup(), ((FloatObj)data2).getValue())) 
			{
				this.setRunStatus(2);
				return;
			}
		} else if(type1 == 12 && type2 == 20) {
			if(!CalcOperate(((FloatObj)data1).getValue(), ((TMResult)data2).getGroup())) 
			{
				this.setRunStatus(2);
				return;
			}
		} else if(type1 == 24 && type2 == 11) {	
			if(!CalcOperate(((SingleResultObj)data1).getGroup(), ((IntObj)data2).getValue())) 
			{
				this.setRunStatus(2);
				return;
			}
		} else if(type1 == 11 && type2 == 24) {
			if(!CalcOperate(((IntObj)data1).getValue(), ((SingleResultObj)data2).getGroup())) 
			{
				this.setRunStatus(2);
				return;
			}
		} else if(type1 == 24 && type2 == 12) {	
			if(!CalcOperate(((SingleResultObj)data1).getGroup(), ((FloatObj)data2).getValue())) 
			{
				this.setRunStatus(2);
				return;
			}
		} else if(type1 == 12 && type2 == 24) {
			if(!CalcOperate(((FloatObj)data1).getValue(), ((SingleResultObj)data2).getGroup())) 
			{
				this.setRunStatus(2);
				return;
			}
		} else if(type1 == 20 && type2 == 20) {
			if(!CalcOperate(((TMResult)data1).getGroup(), ((TMResult)data2).getGroup())) 
			{
				this.setRunStatus(2);
				return;
			}
		} else if(type1 == 24 && type2 == 24) {
			if(!CalcOperate(((SingleResultObj)data1).getGroup(), ((SingleResultObj)data2).getGroup())) 
			{
				this.setRunStatus(2);
				return;
			}
		} else if(type1 == 20 && type2 == 24) {	
			if(!CalcOperate(((TMResult)data1).getGroup(), ((SingleResultObj)data2).getGroup())) 
			{
				this.setRunStatus(2);
				return;
			}
		} else if(type1 == 24 && type2 == 20) {
			if(!CalcOperate(((SingleResultObj)data1).getGroup(), ((TMResult)data2).getGroup())) 
			{
				this.setRunStatus(2);
				return;
			}
		} else {
			if(!SimpleCalc()) {
				this.setRunStatus(2);
				return;
			}
		}
		
		// Status 3 is set only when the chosen calculation returned true.
		this.setRunStatus(3);
	}

}
