/*
 * Matches a single result's group against a string. eval accepts only a SingleResultObj on the
 * left and a StringObj on the right. It passes the group and the string to the inherited
 * RelationCalcOfString, with the TimeResult group from getResult as output. Success is set only
 * when that call returns true.
 */
package com.mideren.query.statement.expression;

import com.mideren.query.dataobj.DataObj;
import com.mideren.query.dataobj.StringObj;
import com.mideren.query.engine.data.SingleResultObj;
import com.mideren.query.engine.data.TMBean;
import com.mideren.query.engine.data.TimeResult;
import com.mideren.query.statement.Statement_Expression;

import java.util.ArrayList;

public class RelationLikeExp extends Statement_Expression{

	@Override
	public void eval() {
		
		DataObj d1 = getData1() ;
		int ty1 = d1.getDataType() ;
		DataObj d2 = getData2() ;
		int ty2 = d2.getDataType() ;
		
		if(ty1 == DataObj.ENUM_TYPE_SINGLERESULT && ty2 == DataObj.ENUM_TYPE_STRING){
			// Both operands must be set, since their type codes are read with no null check.
			SingleResultObj r1 = (SingleResultObj)d1 ;
			StringObj r2 = (StringObj)d2 ;
			if(!this.ExecOperate(r1.getGroup(), r2.getValue()))
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return ;
			}
			
		}else{
			// The reversed order or any other types fail with RUN_STATUS_ERROR.
			this.setRunStatus(RUN_STATUS_ERROR);
			return ;
		}
		
		this.setRunStatus(RUN_STATUS_SUCCESS);
	}
	
	/**
	 * getResult must already hold a TimeResult or the cast throws.
	 */
	private boolean ExecOperate(ArrayList<TMBean> group,String value){
		return this.RelationCalcOfString(group, value, ((TimeResult)this.getResult()).getGroup()) ;
	}

}
