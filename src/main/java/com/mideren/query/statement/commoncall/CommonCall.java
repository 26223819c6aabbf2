/*
 * Runs a named function by reflection. CallFunction gets an instance of the class named by the
 * exec model, looks up the method by name and parameter types, and invokes it; eval then maps the
 * method's Boolean return to RUN_STATUS_SUCCESS or RUN_STATUS_ERROR. The created instance and the
 * found Method are cached in the FunctionInfo and stored back with setCallFunInfo, so later calls
 * reuse them.
 */
package com.mideren.query.statement.commoncall;

import com.mideren.query.calc_tools.BaseCalcTool;
import com.mideren.query.common.FunctionInfo;
import com.mideren.query.dataobj.DataObj;
import com.mideren.query.statement.Statement_Call;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CommonCall extends Statement_Call {
	public CommonCall()
	{
		
	}
	
	private static Log log = LogFactory.getLog(BaseCalcTool.class);
	
	
	
	public static Log getLog() {
		return log;
	}
	@Override
	public void eval() {

		String message="";
		FunctionInfo funInfo = this.getCallFunInfo();
		if(!CallFunction(funInfo,message))
		{
			this.setRunStatus(RUN_STATUS_ERROR);
			this.getLog().error("*******函数调用发生错误:"+funInfo.getExecModel()+"."+funInfo.getFunName()+"："+message);
			}
		else
		{
			this.setRunStatus(RUN_STATUS_SUCCESS);
			}
		}

	/**
	 * 调用执行
	 * @param funInfo	被调用函数的信息
	 * @param message	出错时的错误消息
	 * @return	执行是否正确
	 */
	private boolean CallFunction(FunctionInfo funInfo,String message) {
		boolean ret = false;
		
		ArrayList<DataObj> paramList = this.getParamList();
		Class []paramTypeList = this.getParamTypeList(funInfo);
		
		//构造参数
		Object []param = new Object[paramList.size()+2];
		int i=0;
		for(;i<paramList.size();i++)
		{
			param[i]= paramList.get(i);
		}
		// The target method gets the statement parameters first, then the return value object and
		// the message as its last two arguments. With two parameters the array is [p0, p1,
		// returnValue, message], so the target's signature and getParamTypeList must agree on this
		// length and order.
		param[i]=this.getReturnValue();
		param[i+1]=message;
		
		Object classObj = this.getClassInstance(funInfo);
		if(classObj!=null)
		{
			Method methodObj =this.getMethodInstance(funInfo,paramTypeList);
			if(methodObj!=null)
			{
				//开始调用
				try
				{
					Object retCall=methodObj.invoke(classObj, param);
					// A non-Boolean or null return throws here and is caught below, leaving ret
					// false so that eval marks an error.
					ret=((Boolean)retCall).booleanValue();
				}
				catch(Exception e)
				{
					log.error("*******调用函数["+funInfo.getFunName()+"]发生异常",e);
					message="调用函数["+funInfo.getFunName()+"]发生异常："+e.getMessage();
				}
			}
			else
			{
				message="未能获取函数["+funInfo.getFunName()+"]实例";
			}
		}
		else
		{
			message="未能获取函数["+funInfo.getFunName()+"]所在类实例["+funInfo.getExecModel()+"]";
		}
		
		return ret;
	}

	private Method getMethodInstance(FunctionInfo funInfo,Class [] paramTypeList) {

		Method ret=funInfo.getExecMethod();
		if(ret==null)
		{
			try
			{
				// The method is looked up on the class of the cached exec object, so
				// getClassInstance must run first; getDeclaredMethod sees only the methods that
				// class declares itself.
				ret = funInfo.getExecObject().getClass().getDeclaredMethod(funInfo.getFunName(), paramTypeList);	
				funInfo.setExecMethod(ret);
				this.setCallFunInfo(funInfo);
			}
			catch(Exception e)
			{
				log.error("*******获取函数["+funInfo.getFunName()+"]发生错误",e);
			}
		}
		return ret;
	}

	private Object getClassInstance(FunctionInfo funInfo) {
		Object ret=funInfo.getExecObject();
		if(ret==null)
		{
			//尚未对执行类注册
			try
			{
				// Needs a class loadable by this name with an accessible no-argument constructor;
				// any failure is logged and null is returned.
				ret= Class.forName(funInfo.getExecModel()).newInstance();
				
				funInfo.setExecObject(ret);
				this.setCallFunInfo(funInfo);
			}
			catch(Exception e)
			{
				log.error("*******获取函数["+funInfo.getFunName()+"]所在类["+funInfo.getExecModel()+"]发生错误",e);
			}
		}
		return ret;
	}	
	
	

	
}
