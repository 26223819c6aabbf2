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
	
	/**
	 * The values 2 and 24 tag this object's kind for DataObj consumers, so they must stay as set
	 * here.
	 */
	public SingleResultObj(){
		
		this.setObjType(2);
		this.setDataType(24);
		
		group = new ArrayList<TMBean>();
		
	}

	@Override
	public void clear() {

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
	
	/**
	 * Nulls and duplicates are appended as given; the list is never checked.
	 */
	public void AddValueToList(TMBean aValue){
		
		group.add(aValue);
		
	}

}
