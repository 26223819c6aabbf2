/*
 * Sample external functions over time-series beans. Each takes a result-set argument, accepts only
 * a TMResult or a SingleResultObj, and rejects non-numeric data by checking the value type of the
 * first bean. Each then appends new double- or long-valued beans to the result's group, copying
 * the time of each source bean. They return true on success and false on any rejected input, and
 * add nothing to the result when they reject. Only ExAddConst, ListOfGTConst and CountOfGTConst
 * take a constant, and it must be a float object.
 */
package test;

import com.mideren.query.dataobj.DataObj;
import com.mideren.query.dataobj.FloatObj;
import com.mideren.query.engine.data.DataType;
import com.mideren.query.engine.data.SingleResultObj;
import com.mideren.query.engine.data.TMBean;
import com.mideren.query.engine.data.TMResult;

import java.util.List;

public class TestExternalFunction {

	/**
	 * 功能描述：对x中的每个时间产生一个固定常数
	 * 函数名：ExConst
	 * 参数
	 *	x:输入参数，为结果集
	 *	result:结果集
	 *	message:信息
	 * 返回值：布尔值
	 */
	public boolean ExConst(DataObj x, SingleResultObj result, String message) {
		message = "函数调用成功";
		
		if(x==null)
		{
			message = "输入参数不能为空";
			return false;
		}
		
		List<TMBean> listBean;
		int type = x.getDataType();
		// Both accepted kinds expose a list of TMBean through getGroup; any other type is
		// rejected.
		if(type==DataObj.ENUM_TYPE_TMRESULT)
		{
			listBean = ((TMResult)x).getGroup();
		}else
		if(type==DataObj.ENUM_TYPE_SINGLERESULT)
		{
			listBean = ((SingleResultObj)x).getGroup();
		}else
		{
			message = "输入参数类型不正确";
			return false;
		}
		
		// Only the first bean is checked, so an empty list passes and the loop below adds nothing.
		if(listBean.size()>0)
		{
			TMBean tempBean = listBean.get(0);
			type = tempBean.getValueType();
			if(type!=DataType.VALUE_TYPE_LONG && type!=DataType.VALUE_TYPE_DOUBLE)
			{
				message = "输入参数必须为数值型数据";
				return false;
			}
		}
		
		for(int i=0;i<listBean.size();i++)
		{
			// Every output bean carries the same constant and the source bean's time, so n input
			// beans give n output beans.
			double value = 9999.9999;
			TMBean tempBean = new TMBean();
			tempBean.setTime(listBean.get(i).getDateTime().getTime());
			tempBean.setValueType(DataType.VALUE_TYPE_DOUBLE);
			tempBean.setValue(value);
			// Beans are appended, so anything already in the result's group stays ahead of them.
			result.getGroup().add(tempBean);
		}
		
		return true;
	}
	
	/**
	 * 功能说明：
	 * 1、对x中的值进行正弦计算
	 * 2、在结果result中返回x中的时间和计算结果
	 */
	public boolean ExSIN(DataObj x, SingleResultObj result, String message) {
		message = "函数调用成功";
		
		if(x==null)
		{
			message = "输入参数不能为空";
			return false;
		}
		
		List<TMBean> listBean;
		int type = x.getDataType();
		if(type==DataObj.ENUM_TYPE_TMRESULT)
		{
			listBean = ((TMResult)x).getGroup();
		}else
		if(type==DataObj.ENUM_TYPE_SINGLERESULT)
		{
			listBean = ((SingleResultObj)x).getGroup();
		}else
		{
			message = "输入参数类型不正确";
			return false;
		}
		
		if(listBean.size()>0)
		{
			TMBean tempBean = listBean.get(0);
			type = tempBean.getValueType();
			if(type!=DataType.VALUE_TYPE_LONG && type!=DataType.VALUE_TYPE_DOUBLE)
			{
				message = "输入参数必须为数值型数据";
				return false;
			}
		}
		
		for(int i=0;i<listBean.size();i++)
		{
			// Each value is read with getDoubleValue and passed to Math.sin as radians; a value of
			// 0 gives 0.0.
			double value = Math.sin(listBean.get(i).getDoubleValue());
			TMBean tempBean = new TMBean();
			tempBean.setTime(listBean.get(i).getDateTime().getTime());
			tempBean.setValueType(DataType.VALUE_TYPE_DOUBLE);
			tempBean.setValue(value);
			result.getGroup().add(tempBean);
		}
		
		return true;
	}
	
	/**
	 * 功能：实现一列数据+常数的功能
	 * 结果为每个时间对应的 x值+常量
	 * 
	 * x为输入参数，类型为结果集
	 * y为输入参数，类型为常量（val）
	 * result:结果集
	 * message:信息提示
	 */
	public boolean ExAddConst(DataObj x, FloatObj y, SingleResultObj result,String message) {
		message = "函数调用成功";
		
		if(x==null|| y==null)
		{
			message = "输入参数不能为空";
			return false;
		}
		
		List<TMBean> listBean;
		int type = x.getDataType();
		if(type==DataObj.ENUM_TYPE_TMRESULT)
		{
			listBean = ((TMResult)x).getGroup();
		}else
		if(type==DataObj.ENUM_TYPE_SINGLERESULT)
		{
			listBean = ((SingleResultObj)x).getGroup();
		}else
		{
			message = "输入参数1类型不正确";
			return false;
		}
		
 		// The constant's type is checked after x's type but before x's numeric check, so a wrong
 		// constant fails even when the list is empty.
 		type = y.getDataType();
		// A float is the only accepted constant type.
		if(type==DataObj.ENUM_TYPE_FLOAT)
		{
			double AddConst = y.getValue();
			
			if(listBean.size()>0)
			{
				TMBean tempBean = listBean.get(0);
				type = tempBean.getValueType();
				if(type!=DataType.VALUE_TYPE_LONG && type!=DataType.VALUE_TYPE_DOUBLE)
				{
					message = "输入参数1必须为数值型数据";
					return false;
				}
			}
			
			for(int i=0;i<listBean.size();i++)
			{
				// Each output value is x plus the constant as a double; with x values 1 and 2 and
				// a constant of 0.5, the result holds 1.5 and 2.5 at the same times.
				double value = (listBean.get(i).getDoubleValue())+AddConst;
				TMBean tempBean = new TMBean();
				tempBean.setTime(listBean.get(i).getDateTime().getTime());
				tempBean.setValueType(DataType.VALUE_TYPE_DOUBLE);
				tempBean.setValue(value);
				result.getGroup().add(tempBean);
			}
			
			return true;
		}else
		{
			message = "输入参数2类型不正确";
			return false;
		}
	}
	
	/**
	 * 功能说明：
	 * x[列表类型] > y[常量]
	 * 结果：
	 * 满足条件的时间和x值
	 */
	public boolean ListOfGTConst(DataObj x, FloatObj y, SingleResultObj result,String message) {
		message = "函数调用成功";
		
		if(x==null|| y==null)
		{
			message = "输入参数不能为空";
			return false;
		}
		
		List<TMBean> listBean;
		int type = x.getDataType();
		if(type==DataObj.ENUM_TYPE_TMRESULT)
		{
			listBean = ((TMResult)x).getGroup();
		}else
		if(type==DataObj.ENUM_TYPE_SINGLERESULT)
		{
			listBean = ((SingleResultObj)x).getGroup();
		}else
		{
			message = "输入参数类型不正确";
			return false;
		}
		
 		type = y.getDataType();
		if(type==DataObj.ENUM_TYPE_FLOAT)
		{
			double CmpConst = y.getValue();
			
			if(listBean.size()>0)
			{
				TMBean tempBean = listBean.get(0);
				type = tempBean.getValueType();
				if(type!=DataType.VALUE_TYPE_LONG && type!=DataType.VALUE_TYPE_DOUBLE)
				{
					message = "输入参数必须为数值型数据";
					return false;
				}
			}
			
			for(int i=0;i<listBean.size();i++)
			{
				// The comparison is strictly greater: with a constant of 5, values 4, 5 and 6 keep
				// only the bean holding 6, with its original value and time.
				if (listBean.get(i).getDoubleValue() > CmpConst)
				{
					TMBean tempBean = new TMBean();
					tempBean.setTime(listBean.get(i).getDateTime().getTime());
					tempBean.setValueType(DataType.VALUE_TYPE_DOUBLE);
					// The kept value is copied as a double even when the source bean is
					// long-typed.
					tempBean.setValue(listBean.get(i).getDoubleValue());
					result.getGroup().add(tempBean);
				}
			}
			return true;
		}else
		{
			message = "输入参数类型不正确";
			return false;
		}
	}
	
	/**
	 * 功能说明：
	 * x[列表类型] > y[常量]
	 * 结果：
	 * 满足条件的时间和到该时间为止满足条件的累计个数
	 */
	public boolean CountOfGTConst(DataObj x, FloatObj y, SingleResultObj result,String message) {
		message = "函数调用成功";
		
		if(x==null|| y==null)
		{
			message = "输入参数不能为空";
			return false;
		}
		
		List<TMBean> listBean;
		int type = x.getDataType();
		if(type==DataObj.ENUM_TYPE_TMRESULT)
		{
			listBean = ((TMResult)x).getGroup();
		}else
		if(type==DataObj.ENUM_TYPE_SINGLERESULT)
		{
			listBean = ((SingleResultObj)x).getGroup();
		}else
		{
			message = "输入参数类型不正确";
			return false;
		}
		
 		type = y.getDataType();
		if(type==DataObj.ENUM_TYPE_FLOAT)
		{
			double CmpConst = y.getValue();
			
			if(listBean.size()>0)
			{
				TMBean tempBean = listBean.get(0);
				type = tempBean.getValueType();
				if(type!=DataType.VALUE_TYPE_LONG && type!=DataType.VALUE_TYPE_DOUBLE)
				{
					message = "输入参数必须为数值型数据";
					return false;
				}
			}
			
			// A running count of matches so far, emitted as a long at each matching time; values
			// 6, 3 and 7 against 5 give counts 1 and 2 at the first and third times.
			int value = 0;
			for(int i=0;i<listBean.size();i++)
			{
				if (listBean.get(i).getDoubleValue() > CmpConst)
				{
					// The counter increases before the bean is built, so the first match is
					// reported as 1, not 0.
					value++;
					TMBean tempBean = new TMBean();
					tempBean.setTime(listBean.get(i).getDateTime().getTime());
					tempBean.setValueType(DataType.VALUE_TYPE_LONG);
					tempBean.setValue(value);
					result.getGroup().add(tempBean);
				}
			}
			return true;
		}else
		{
			message = "输入参数类型不正确";
			return false;
		}
	}

}
