/*
 * Holds a list of TMBean values with a query name and an execution flag, tagged at construction as
 * a variable-kind single-result data object; callers append with AddValueToList and read the live
 * list through getGroup.
 */
package com.mideren.query.engine.data;

import com.mideren.query.dataobj.DataObj;

import java.util.ArrayList;

/**
 * 
 * 单值查询,用来返回单值类型
 * 
 * 返回ArrayList列表实例
 * 
 */

public class SingleResultObj extends DataObj {

	private ArrayList<TMBean> group;
	private String QueryName;
	private boolean ExecFlag;
	
	public SingleResultObj(){
		
		this.setObjType(DataObj.ENUM_TYPE_VAR);
		this.setDataType(DataObj.ENUM_TYPE_SINGLERESULT);
		
		group = new ArrayList<TMBean>();
		
	}

	@Override
	public void clear() {

		// Empties only the list; the query name and execution flag keep their values.
		if (group !=null) group.clear();

	}
	
	public void setExecFlag(boolean exec){
		
		ExecFlag = exec;
		
	}
	
	public boolean getExecFlag(){
		
		return ExecFlag;
		
	}
	
	public String getQueryName(){
		
		return QueryName;
		
	}
	
	public void setQueryName(String dataName){
		
		QueryName = dataName;
		
	}
	
	public ArrayList<TMBean> getGroup(){
		
		return group;
		
	}
	
	public void AddValueToList(TMBean aValue){
		
		group.add(aValue);
		
	}

}
