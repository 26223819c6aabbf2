/*
 * Adds two numeric result sets element by element. Each argument must be a TMResult or a
 * SingleResultObj, and its bean list is taken out. The arithmetic tool then writes x plus y into
 * the result's group and returns its success flag.
 */
package test;

import com.mideren.query.calc_tools.ArithmeticCalcTool;
import com.mideren.query.dataobj.DataObj;
import com.mideren.query.engine.data.DataType;
import com.mideren.query.engine.data.SingleResultObj;
import com.mideren.query.engine.data.TMBean;
import com.mideren.query.engine.data.TMResult;
import com.mideren.query.script.fdmlcompiler.FDMLParser;

import java.util.List;

public class TestExFunction {

	/**
	 * Add方法 X+Y的意思
	 */
	public boolean ExAddObj(DataObj x, DataObj y, SingleResultObj result,String message) {
		message = "函数调用成功";
		
		// Null arguments, or a type other than the two result kinds, return false before any
		// calculation.
		if(x==null|| y==null)
		{
			message = "输入参数不能为空";
			return false;
		}
		
		List<TMBean> listBeanX;
		int type = x.getDataType();
		if(type==DataObj.ENUM_TYPE_TMRESULT)
		{
			listBeanX = ((TMResult)x).getGroup();
		}else
		if(type==DataObj.ENUM_TYPE_SINGLERESULT)
		{
			listBeanX = ((SingleResultObj)x).getGroup();
		}else
		{
			message = "输入参数类型不正确";
			return false;
		}
		
		List<TMBean> listBeanY;
		type = y.getDataType();
		if(type==DataObj.ENUM_TYPE_TMRESULT)
		{
			listBeanY = ((TMResult)y).getGroup();
		}else
		if(type==DataObj.ENUM_TYPE_SINGLERESULT)
		{
			listBeanY = ((SingleResultObj)y).getGroup();
		}else
		{
			message = "输入参数类型不正确";
			return false;
		}
		
		// Only the first bean of each list is type-checked, and only when both lists are
		// non-empty; an empty list skips the check and goes straight to the calculation.
		if(listBeanX.size()>0 && listBeanY.size()>0)
		{
			TMBean tempBean = listBeanX.get(0);
			type = tempBean.getValueType();
			if(type!=DataType.VALUE_TYPE_LONG && type!=DataType.VALUE_TYPE_DOUBLE)
			{
				message = "输入参数必须为数值型数据";
				return false;
			}
			
			tempBean = listBeanY.get(0);
			type = tempBean.getValueType();
			if(type!=DataType.VALUE_TYPE_LONG && type!=DataType.VALUE_TYPE_DOUBLE)
			{
				message = "输入参数必须为数值型数据";
				return false;
			}			
		}
		
		/**
		 * x+y
		 */
		ArithmeticCalcTool calcTool = new ArithmeticCalcTool();
		return calcTool.ArithmeticCalc(listBeanX, listBeanY, FDMLParser.PLUS, result.getGroup());
	}

	

}
