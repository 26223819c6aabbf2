/*
 * Applies a bitwise AND between each point of a series (TMResult or SingleResultObj) and an IntObj
 * mask. The results are appended as long-valued TMBean points to the SingleResultObj returned by
 * getResult(). eval accepts the mask on either side but always passes the series first to
 * ExecOperate; any other operand pair sets RUN_STATUS_ERROR.
 */
package com.mideren.query.statement.expression;

import com.mideren.query.dataobj.DataObj;
import com.mideren.query.dataobj.IntObj;
import com.mideren.query.engine.data.DataType;
import com.mideren.query.engine.data.Parameter;
import com.mideren.query.engine.data.SingleResultObj;
import com.mideren.query.engine.data.TMBean;
import com.mideren.query.engine.data.TMResult;
import com.mideren.query.statement.Statement_Expression;

import java.util.List;

public class DisplacementExExp extends
Statement_Expression  {
	
	@Override
	public void eval() {
		DataObj data1 = this.getData1();
		int type1 = data1.getDataType();
		
		DataObj data2 = this.getData2();
		int type2 = data2.getDataType();
		
		if(type1 == DataObj.ENUM_TYPE_TMRESULT && type2 == DataObj.ENUM_TYPE_INT) { 
			if(!ExecOperate(((TMResult)data1).getGroup(), ((IntObj)data2).getValue())) 
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return;
			}
		}else if(type1 == DataObj.ENUM_TYPE_INT && type2 == DataObj.ENUM_TYPE_TMRESULT) { 
			if(!ExecOperate(((TMResult)data2).getGroup(), ((IntObj)data1).getValue())) 
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return;
			}
		}else if(type1 == DataObj.ENUM_TYPE_SINGLERESULT && type2 == DataObj.ENUM_TYPE_INT) { 
			if(!ExecOperate(((SingleResultObj)data1).getGroup(), ((IntObj)data2).getValue())) 
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return;
			}
		}else if(type1 == DataObj.ENUM_TYPE_INT && type2 == DataObj.ENUM_TYPE_SINGLERESULT) { 
			if(!ExecOperate(((SingleResultObj)data2).getGroup(), ((IntObj)data1).getValue())) 
			{
				this.setRunStatus(RUN_STATUS_ERROR);
				return;
			}
		}else{
			this.setRunStatus(RUN_STATUS_ERROR);
			return;
		}
			
		this.setRunStatus(RUN_STATUS_SUCCESS);
	}
	private boolean ExecOperate(List<TMBean> tmlist,long data){
		
		// An empty series succeeds without appending any point.
		if(tmlist.size()>0){		
			TMBean tm=tmlist.get(0);
			// Only the first point's value type is checked, and later points are parsed by the
			// same rule. A value string that does not parse throws NumberFormatException out of
			// eval.
			int classtype=tm.getValueType();//按第一个数据的值类型解析
			if (classtype == Parameter.VALUE_TYPE_LONG) {
				for(int i=0; i<tmlist.size();i++){
					tm = tmlist.get(i);
					TMBean tmposition=new TMBean();
					tmposition.setDateTime(tm.getDateTime());
					tmposition.setValueType(DataType.VALUE_TYPE_LONG);
					// Example: value "13" with mask 6 gives 4 (1101 AND 0110 = 0100).
					tmposition.setValue(Long.valueOf(Long.parseLong(tm.getBeanValueString())&data));
					((SingleResultObj)getResult()).AddValueToList(tmposition);
				}
				return true;
			} else if (classtype == Parameter.VALUE_TYPE_DOUBLE) {
				for(int i=0; i<tmlist.size();i++){
					tm = tmlist.get(i);
					TMBean tmposition=new TMBean();
					tmposition.setDateTime(tm.getDateTime());
					tmposition.setValueType(DataType.VALUE_TYPE_LONG);
					// Doubles are truncated toward zero before masking, so "13.9" with mask 6 also
					// gives 4.
					tmposition.setValue(Long.valueOf(((long)Double.parseDouble(tm.getBeanValueString()))&data));
					((SingleResultObj)getResult()).AddValueToList(tmposition);
				}
				return true;
			}
		}else{
			return true;
		}
		
		// A first value type other than long or double returns false before any point is appended,
		// and eval turns that into RUN_STATUS_ERROR.
		return false;
	}
}
