/*
 * Evaluates a relation over time-grouped results and also accepts string operands. eval dispatches
 * on the operand type codes. Numeric pairs go to the inherited RelationCalc through two
 * ExecOperate overloads, one for a group against a scalar and one for two groups. A single result
 * against a string goes to RelationCalcOfString. Every path writes into the group of the
 * TimeResult already held by getResult. The status is error on an unlisted pair or a false return,
 * otherwise success.
 */
package com.mideren.query.statement.expression;

import com.mideren.query.dataobj.DataObj;
import com.mideren.query.dataobj.FloatObj;
import com.mideren.query.dataobj.IntObj;
import com.mideren.query.dataobj.StringObj;
import com.mideren.query.engine.data.SingleResultObj;
import com.mideren.query.engine.data.TMBean;
import com.mideren.query.engine.data.TMResult;
import com.mideren.query.engine.data.TimeResult;
import com.mideren.query.statement.Statement_Expression;

import java.util.ArrayList;
import java.util.List;

public class RelationNoEqualsExp extends Statement_Expression{

	@Override
	public void eval()
	{
		// Operands are dereferenced straight away, so both must be set before eval.
		DataObj d1 = getData1() ;
		int ty1 = d1.getDataType() ;
		DataObj d2 = getData2() ;
		int ty2 = d2.getDataType() ;
		
		// For scalar pairs the group always goes first; elseFlag is false when the group was the
		// left operand and true when the scalar was, for example TMResult against 4 gives
		// ExecOperate(group, 4.0, false).
		if(ty1 == DataObj.ENUM_TYPE_TMRESULT && ty2 == DataObj.ENUM_TYPE_INT){
			TMResult r1 = (TMResult)d1 ;
			IntObj r2 = (IntObj)d2 ;
			if(!this.ExecOperate(r1.getGroup(), r2.getValue(), false))
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return ;
			}
			
		}else if(ty1 == DataObj.ENUM_TYPE_INT && ty2 == DataObj.ENUM_TYPE_TMRESULT){
			IntObj r1 = (IntObj)d1 ;
			TMResult r2 = (TMResult)d2 ;
			if(!this.ExecOperate(r2.getGroup(), r1.getValue(), true))
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return ;
			}
			
		}else if(ty1 == DataObj.ENUM_TYPE_TMRESULT && ty2 == DataObj.ENUM_TYPE_FLOAT){
			TMResult r1 = (TMResult)d1 ;
			FloatObj r2 = (FloatObj)d2 ;
			if(!this.ExecOperate(r1.getGroup(), r2.getValue(), false))
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return ;
			}
		}else if(ty1 == DataObj.ENUM_TYPE_FLOAT && ty2 == DataObj.ENUM_TYPE_TMRESULT){
			// Float scalars reach the same double overload as ints.
			FloatObj r1 = (FloatObj)d1 ;
			TMResult r2 = (TMResult)d2 ;
			if(!this.ExecOperate(r2.getGroup(), r1.getValue(), true))
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return ;
			}
		}else if(ty1 == DataObj.ENUM_TYPE_SINGLERESULT && ty2 == DataObj.ENUM_TYPE_INT){
			SingleResultObj r1 = (SingleResultObj)d1 ;
			IntObj r2 = (IntObj)d2 ;
			if(!this.ExecOperate(r1.getGroup(), r2.getValue(), false))
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return ;
			}
			
		}else if(ty1 == DataObj.ENUM_TYPE_INT && ty2 == DataObj.ENUM_TYPE_SINGLERESULT){
			IntObj r1 = (IntObj)d1 ;
			SingleResultObj r2 = (SingleResultObj)d2 ;
			if(!this.ExecOperate(r2.getGroup(), r1.getValue(), true))
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return ;
			}
			
		}else if(ty1 == DataObj.ENUM_TYPE_SINGLERESULT && ty2 == DataObj.ENUM_TYPE_FLOAT){
			SingleResultObj r1 = (SingleResultObj)d1 ;
			FloatObj r2 = (FloatObj)d2 ;
			if(!this.ExecOperate(r1.getGroup(), r2.getValue(), false))
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return ;
			}

		}else if(ty1 == DataObj.ENUM_TYPE_FLOAT && ty2 == DataObj.ENUM_TYPE_SINGLERESULT){
			FloatObj r1 = (FloatObj)d1 ;
			SingleResultObj r2 = (SingleResultObj)d2 ;
			if(!this.ExecOperate(r2.getGroup(), r1.getValue(), true))
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return ;
			}
		}else if(ty1 == DataObj.ENUM_TYPE_TMRESULT && ty2 == DataObj.ENUM_TYPE_TMRESULT){
			TMResult r1 = (TMResult)d1 ;
			TMResult r2 = (TMResult)d2 ;
			if(!this.ExecOperate(r1.getGroup(), r2.getGroup()))
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return ;
			}
			
		}else if(ty1 == DataObj.ENUM_TYPE_SINGLERESULT && ty2 == DataObj.ENUM_TYPE_SINGLERESULT){
			SingleResultObj r1 = (SingleResultObj)d1 ;
			SingleResultObj r2 = (SingleResultObj)d2 ;
			if(!this.ExecOperate(r1.getGroup(), r2.getGroup()))
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return ;
			}
			
		}else if(ty1 == DataObj.ENUM_TYPE_TMRESULT && ty2 == DataObj.ENUM_TYPE_SINGLERESULT){
			TMResult r1 = (TMResult)d1 ;
			SingleResultObj r2 = (SingleResultObj)d2 ;
			if(!this.ExecOperate(r1.getGroup(), r2.getGroup()))
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return ;
			}
			
		}else if(ty1 == DataObj.ENUM_TYPE_SINGLERESULT && ty2 == DataObj.ENUM_TYPE_TMRESULT){
			SingleResultObj r1 = (SingleResultObj)d1 ;
			TMResult r2 = (TMResult)d2 ;
			if(!this.ExecOperate(r1.getGroup(), r2.getGroup()))
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return ;
			}		
		}else if(ty1 == DataObj.ENUM_TYPE_SINGLERESULT && ty2 == DataObj.ENUM_TYPE_STRING){
			SingleResultObj r1 = (SingleResultObj)d1 ;
			StringObj r2 = (StringObj)d2 ;
			if(!this.ExecOperate(r1.getGroup(), r2.getValue()))
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return ;
			}
		}else{
			// Any other type pair gives RUN_STATUS_ERROR.
			this.setRunStatus(RUN_STATUS_ERROR);
			return ;
		}
		
		// Reached only after a matched branch whose calculation returned true.
		this.setRunStatus(RUN_STATUS_SUCCESS);
	}
	
	/**
	 * getResult must already be a TimeResult, whose group receives RelationCalc's output.
	 */
	private boolean ExecOperate(List<TMBean> group1,List<TMBean> group2)
	{
		return this.RelationCalc(group1, group2, ((TimeResult)this.getResult()).getGroup()) ;
	}
	
	/**
	 * elseFlag records that the scalar came first in the expression, because the group is always
	 * passed first here.
	 */
	private boolean ExecOperate(List<TMBean> d1,double d2,boolean elseFlag)
	{
		return this.RelationCalc(d1, d2, ((TimeResult)this.getResult()).getGroup(), elseFlag) ;
	}
	
	/**
	 * The group is passed as an ArrayList to the inherited RelationCalcOfString, and the output
	 * goes into the same TimeResult group.
	 */
	private boolean ExecOperate(ArrayList<TMBean> group,String value){
		return this.RelationCalcOfString(group, value, ((TimeResult)this.getResult()).getGroup()) ;
	}
}
