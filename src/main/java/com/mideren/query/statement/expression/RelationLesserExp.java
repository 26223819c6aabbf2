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

/**
 * Same dispatch as the lesser-or-equal expression; only the operator behind RelationCalc differs
 * for the caller.
 */
public class RelationLesserExp extends Statement_Expression{

	// data types: 11 int, 12 float, 20 TMResult, 24 SingleResultObj; run status: 2 failed, 3 success
	@Override
	public void eval()
	{
		DataObj d1 = getData1() ;
		int ty1 = d1.getDataType() ;
		DataObj d2 = getData2() ;
		int ty2 = d2.getDataType() ;
		
		if(ty1 == 20 && ty2 == 11){
			TMResult r1 = (TMResult)d1 ;
			IntObj r2 = (IntObj)d2 ;
			// A false flag means the group was the left operand.
			if(!this.ExecOperate(r1.getGroup(), r2.getValue(), false))
			{
				this.setRunStatus(2);
				return ;
			}
			
		}else if(ty1 == 11 && ty2== 20){
			IntObj r1 = (IntObj)d1 ;
			TMResult r2 = (TMResult)d2 ;
			// With the scalar on the left, the group still comes first and the true flag records
			// the swapped order.
			if(!this.ExecOperate(r2.getGroup(), r1.getValue(), true))
			{
				this.setRunStatus(2);
				return ;
			}
			
		}else if(ty1 == 20 && ty2 == 12){
			TMResult r1 = (TMResult)d1 ;
			FloatObj r2 = (FloatObj)d2 ;
			if(!this.ExecOperate(r1.getGroup(), r2.getValue(), false))
			{
				this.setRunStatus(2);
				return ;
			}
		}else if(ty1 == 12 && ty2 == 20){
			FloatObj r1 = (FloatObj)d1 ;
			TMResult r2 = (TMResult)d2 ;
			if(!this.ExecOperate(r2.getGroup(), r1.getValue(), true))
			{
				this.setRunStatus(2);
				return ;
			}
		}else if(ty1 == 24 && ty2 == 11){
			SingleResultObj r1 = (SingleResultObj)d1 ;
			IntObj r2 = (IntObj)d2 ;
			if(!this.ExecOperate(r1.getGroup(), r2.getValue(), false))
			{
				this.setRunStatus(2);
				return ;
			}
			
		}else if(ty1 == 11 && ty2== 24){
			IntObj r1 = (IntObj)d1 ;
			SingleResultObj r2 = (SingleResultObj)d2 ;
			if(!this.ExecOperate(r2.getGroup(), r1.getValue(), true))
			{
				this.setRunStatus(2);
				return ;
			}
			
		}else if(ty1 == 24 && ty2 == 12){
			SingleResultObj r1 = (SingleResultObj)d1 ;
			FloatObj r2 = (FloatObj)d2 ;
			if(!this.ExecOperate(r1.getGroup(), r2.getValue(), false))
			{
				this.setRunStatus(2);
				return ;
			}

		}else if(ty1 == 12 && ty2 == 24){
			FloatObj r1 = (FloatObj)d1 ;
			SingleResultObj r2 = (SingleResultObj)d2 ;
			if(!this.ExecOperate(r2.getGroup(), r1.getValue(), true))
			{
				this.setRunStatus(2);
				return ;
			}
		}else if(ty1 == 20 && ty2 == 20){
			TMResult r1 = (TMResult)d1 ;
			TMResult r2 = (TMResult)d2 ;
			// Group against group; the mixed TMResult and SingleResultObj pairs reach the same
			// call.
			if(!this.ExecOperate(r1.getGroup(), r2.getGroup()))
			{
				this.setRunStatus(2);
				return ;
			}
			
		}else if(ty1 == 24 && ty2 == 24){
			SingleResultObj r1 = (SingleResultObj)d1 ;
			SingleResultObj r2 = (SingleResultObj)d2 ;
			if(!this.ExecOperate(r1.getGroup(), r2.getGroup()))
			{
				this.setRunStatus(2);
				return ;
			}
			
		}else if(ty1 == 20 && ty2 == 24){
			TMResult r1 = (TMResult)d1 ;
			SingleResultObj r2 = (SingleResultObj)d2 ;
			if(!this.ExecOperate(r1.getGroup(), r2.getGroup()))
			{
				this.setRunStatus(2);
				return ;
			}
			
		}else if(ty1 == 24 && ty2 == 20){
			SingleResultObj r1 = (SingleResultObj)d1 ;
			TMResult r2 = (TMResult)d2 ;
			if(!this.ExecOperate(r1.getGroup(), r2.getGroup()))
			{
				this.setRunStatus(2);
				return ;
			}
		}else{
			// Unlisted type pairs fail with status 2.
			this.setRunStatus(2);
			return ;
		}
		
		// Success is set only after the chosen branch's calculation returned true.
		this.setRunStatus(3);
		return;
	}
	
	private boolean ExecOperate(List<TMBean> group1,List<TMBean> group2)
	{
		// The result must already be a TimeResult; its group collects the output.
		return this.RelationCalc(group1, group2, ((TimeResult)this.getResult()).getGroup()) ;
	}
	
	private boolean ExecOperate(List<TMBean> d1,double d2,boolean elseFlag)
	{
		// Int operands widen to double on this call.
		return this.RelationCalc(d1, d2, ((TimeResult)this.getResult()).getGroup(), elseFlag) ;
	}

}
