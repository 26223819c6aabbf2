/*
 * Matches a single result's group against a string. eval accepts only a SingleResultObj on the
 * left and a StringObj on the right. It sends the group and the string to the inherited
 * RelationCalcOfString, which writes into the group of the TimeResult held by getResult. The
 * status is success only if that call returns true.
 */
package com.mideren.query.statement.expression;

import com.mideren.query.dataobj.DataObj;
import com.mideren.query.dataobj.StringObj;
import com.mideren.query.engine.data.SingleResultObj;
import com.mideren.query.engine.data.TMBean;
import com.mideren.query.engine.data.TimeResult;
import com.mideren.query.statement.Statement_Expression;

import java.util.ArrayList;

public class RelationNotLikeExp extends Statement_Expression{

	@Override
	public void eval() {
		
		// Both operands must be set before eval, since getDataType is called on each with no null
		// check.
		DataObj d1 = getData1() ;
		int ty1 = d1.getDataType() ;
		DataObj d2 = getData2() ;
		int ty2 = d2.getDataType() ;
		
		if(ty1 == DataObj.ENUM_TYPE_SINGLERESULT && ty2 == DataObj.ENUM_TYPE_STRING){
			SingleResultObj r1 = (SingleResultObj)d1 ;
			StringObj r2 = (StringObj)d2 ;
			if(!this.ExecOperate(r1.getGroup(), r2.getValue()))
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return ;
			}
			
		}else{
			// Any other pair sets RUN_STATUS_ERROR and leaves the result unchanged.
			this.setRunStatus(RUN_STATUS_ERROR);
			return ;
		}
		
		this.setRunStatus(RUN_STATUS_SUCCESS);
	}
	
	/**
	 * The cast needs getResult to already be a TimeResult; its group is the output list for
	 * RelationCalcOfString.
	 */
	private boolean ExecOperate(ArrayList<TMBean> group,String value){
		return this.RelationCalcOfString(group, value, ((TimeResult)this.getResult()).getGroup()) ;
	}

}
