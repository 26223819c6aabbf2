/*
 * Evaluates a relation over time-grouped results by dispatching on the operand type codes. Each
 * supported pair is cast and its TMBean groups, plus any scalar, are passed to the inherited
 * RelationCalc. The output goes into the group of the TimeResult already held in getResult. A
 * false return from RelationCalc, or a pair not listed, sets RUN_STATUS_ERROR and returns early;
 * otherwise the status is RUN_STATUS_SUCCESS.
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

public class RelationLesserExp extends Statement_Expression{

	@Override
	public void eval()
	{
		// Neither operand is checked for null, so both setters must have been called before eval.
		DataObj d1 = getData1() ;
		int ty1 = d1.getDataType() ;
		DataObj d2 = getData2() ;
		int ty2 = d2.getDataType() ;
		
		// Scalar cases put the group first in every call; elseFlag is true only when the scalar
		// was the left operand, for example 3 against a TMResult gives ExecOperate(group, 3.0,
		// true).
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
			// Float scalars take the same overload as ints, with getValue passed straight in as a
			// double.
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
			// Unlisted type pairs fail with RUN_STATUS_ERROR.
			this.setRunStatus(RUN_STATUS_ERROR);
			return ;
		}
		
		// Reached only when one branch matched and its calculation returned true.
		this.setRunStatus(RUN_STATUS_SUCCESS);
		return;
	}
	
	/**
	 * The cast means getResult must be a TimeResult before eval; that group is where RelationCalc
	 * writes its output.
	 */
	private boolean ExecOperate(List<TMBean> group1,List<TMBean> group2)
	{
		return this.RelationCalc(group1, group2, ((TimeResult)this.getResult()).getGroup()) ;
	}
	
	/**
	 * The group is always first and the scalar second, whatever order the operands had; elseFlag
	 * carries that order.
	 */
	private boolean ExecOperate(List<TMBean> d1,double d2,boolean elseFlag)
	{
		return this.RelationCalc(d1, d2, ((TimeResult)this.getResult()).getGroup(), elseFlag) ;
	}

}
