/*
 * Describes a function-call statement: the function info, the argument objects and the object that
 * receives the return value. getParamTypeList turns type codes from a FunctionInfo into a Class
 * array ordered as the arguments, then the return type, then String. clear releases the argument
 * and return objects unless they are flagged as results.
 */
package com.mideren.query.statement;

import com.mideren.query.common.FunctionInfo;
import com.mideren.query.dataobj.BoolObj;
import com.mideren.query.dataobj.DataObj;
import com.mideren.query.dataobj.FloatObj;
import com.mideren.query.dataobj.IntObj;
import com.mideren.query.dataobj.StringObj;
import com.mideren.query.engine.data.SingleResultObj;
import com.mideren.query.engine.data.TMResult;

import java.util.ArrayList;

/**
 * 
 * 执行类 存储执行类
 */
public class Statement_Call extends StatementObj {
	private FunctionInfo CallFunInfo; // 执行函数信息
	private DataObj ReturnValue; // 结果对象 ，会被赋值后返回到内存中
	private ArrayList<DataObj> ParamList; // 参数列表

	public FunctionInfo getCallFunInfo() {
		return CallFunInfo;
	}

	public void setCallFunInfo(FunctionInfo callFunInfo) {
		CallFunInfo = callFunInfo;
	}

	@Override
	public String toString() {
		String ret;
		// Needs CallFunInfo set first, or this throws.
		ret = CallFunInfo.getExecModel() + "." + CallFunInfo.getFunName() + "("
				+ ParamList.toString() + ")";
		return ret;
	}

	@Override
	public void clear() {
		super.clear();
		if (ParamList != null) {
			for (int i = 0; i < ParamList.size(); i++) {
				//非结果值 进行清空
				if(!ParamList.get(i).isResult()){
					ParamList.get(i).clear();
				}				
			}
			ParamList.clear();
		}
		if (ReturnValue != null) {
			//非结果值 进行清空
			if(!ReturnValue.isResult()){
				ReturnValue.clear();
			}	
		}
	}
	
	public Statement_Call() {
		// Starting with an empty list lets toString and getParamTypeList run before any arguments
		// are added.
		this.setType(STAT_COMMON_CALL);
		this.ParamList = new ArrayList<DataObj>();
	}

	/**
	 * @return the returnValue
	 */
	public DataObj getReturnValue() {
		return ReturnValue;
	}

	/**
	 * @param returnValue
	 *            the returnValue to set
	 */
	public void setReturnValue(DataObj returnValue) {
		ReturnValue = returnValue;
	}

	/**
	 * @return the paramList
	 */
	public ArrayList<DataObj> getParamList() {
		return ParamList;
	}

	/**
	 * @param paramList
	 *            the paramList to set
	 */
	public void setParamList(ArrayList<DataObj> paramList) {
		ParamList = paramList;
	}
	
	// 参数类型依次为：各参数类型、返回值类型、String
	public Class<?>[] getParamTypeList(FunctionInfo FunInfo){
		// The array has two more slots than there are arguments. With INT and FLOAT arguments and
		// a STRING return it is [IntObj, FloatObj, StringObj, String]. FunInfo's type array must
		// have at least ParamList.size() entries.
		Class<?>[] paramType = new Class<?>[ParamList.size() + 2];
		int i;
		for(i = 0; i < ParamList.size(); i++){
			paramType[i] = getParamType(FunInfo.getParamTypeList()[i]);
		}
		paramType[i] = getParamType(FunInfo.getReturnType());
		paramType[i + 1] = String.class;
		return paramType;
	}
	
	// 数据类型编号 -> 数据对象类
	private Class<?> getParamType(int dataType){
		Class<?> ret = null;
		switch (dataType) {

		case DataObj.ENUM_TYPE_BASEOBJ:
			ret = DataObj.class;
			break;
		case DataObj.ENUM_TYPE_INT:
			ret = IntObj.class;
			break;
		case DataObj.ENUM_TYPE_FLOAT:
			ret = FloatObj.class;
			break;
		case DataObj.ENUM_TYPE_STRING:
			ret = StringObj.class;
			break;
		case DataObj.ENUM_TYPE_BOOL:
			ret = BoolObj.class;
			break;
		case DataObj.ENUM_TYPE_TMRESULT:
			ret = TMResult.class;
			break;
		case DataObj.ENUM_TYPE_SINGLERESULT:
			ret = SingleResultObj.class;
			break;			

		default:
			// An unknown type code leaves a null in the array rather than throwing.
			ret = null;
			break;
		}
		return ret;
	}
}
