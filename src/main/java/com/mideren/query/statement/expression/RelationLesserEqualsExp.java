/*
 * Evaluates a relation over time-grouped results. eval reads the type codes of both operands,
 * casts them, and hands their TMBean groups to the inherited RelationCalc. RelationCalc writes
 * into the group of the TimeResult held by getResult. A group against a scalar goes through the
 * three-argument ExecOperate, which carries an operand-order flag, and a group against a group
 * goes through the two-argument one. The run status becomes error for an unlisted type pair or a
 * false return, otherwise success.
 */
package com.mideren.query.statement.expression;

import com.mideren.query.dataobj.DataObj;
import com.mideren.query.dataobj.FloatObj;
import com.mideren.query.dataobj.IntObj;
import com.mideren.query.engine.data.SingleResultObj;
import com.mideren.query.engine.data.TMBean;
import com.mideren.query.engine.data.TMResult;
import com.mideren.query.engine.data.TimeResult;
import com.mideren.query.statement.Statement_Expression;

import java.util.List;

public class RelationLesserEqualsExp extends Statement_Expression{

	@Override
	public void eval()
	{
		// Both operands must be set before eval, because getDataType is called on each with no
		// null check.
		DataObj d1 = getData1() ;
		int ty1 = d1.getDataType() ;
		DataObj d2 = getData2() ;
		int ty2 = d2.getDataType() ;
		
		// In group-versus-scalar pairs, elseFlag is false when the group is on the left and true
		// when the scalar is; for example 5 against a group becomes ExecOperate(group, 5, true).
		if(ty1 == DataObj.ENUM_TYPE_TMRESULT && ty2 == DataObj.ENUM_TYPE_INT){
			TMResult r1 = (TMResult)d1 ;
			IntObj r2 = (IntObj)d2 ;
			// The IntObj value is widened to double to fit the overload's parameter.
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
		}else{
			this.setRunStatus(RUN_STATUS_ERROR);
			return ;
		}
		
		// RUN_STATUS_SUCCESS is reached only when the matching branch's calculation returned true.
		this.setRunStatus(RUN_STATUS_SUCCESS);
		return;
	}
	
	/**
	 * getResult must already hold a TimeResult or the cast throws; its group receives
	 * RelationCalc's output.
	 */
	private boolean ExecOperate(List<TMBean> group1,List<TMBean> group2)
	{
		return this.RelationCalc(group1, group2, ((TimeResult)this.getResult()).getGroup()) ;
	}
	
	/**
	 * d1 is always the group and d2 the scalar; elseFlag records whether the scalar was on the
	 * left in the expression.
	 */
	private boolean ExecOperate(List<TMBean> d1,double d2,boolean elseFlag)
	{
		return this.RelationCalc(d1, d2, ((TimeResult)this.getResult()).getGroup(), elseFlag) ;
	}

}
