/*
 * A variable holding an ordered list of TimeObj entries, which callers add to or replace whole.
 */
package com.mideren.query.dataobj;

import java.util.ArrayList;

public class TimeObjList extends DataObj {

	private ArrayList<TimeObj> timeObjList;
	
	public TimeObjList(){
		super();
		setObjType(ENUM_TYPE_VAR);
		setDataType(ENUM_TYPE_TIME_LIST);
		timeObjList = new ArrayList<TimeObj>();
	}
	
	/**
	 * Keeps the given list itself, so later changes through either reference are shared; if it is
	 * null, clear skips it but addTimeObjList throws NullPointerException.
	 */
	public TimeObjList(ArrayList<TimeObj> tol){
		super();
		setObjType(ENUM_TYPE_VAR);
		setDataType(ENUM_TYPE_TIME_LIST);
		timeObjList = tol;
	}
	
	public void clear(){
		if(timeObjList != null){
			for(int i=0; i<timeObjList.size(); i++){
				if(timeObjList.get(i) != null){
					timeObjList.get(i).clear();
				}
			}
			timeObjList.clear();
		}
	}

	public ArrayList<TimeObj> getTimeObjList() {
		return timeObjList;
	}

	public void addTimeObjList(TimeObj timeObj) {
		this.timeObjList.add(timeObj);
	}
	
	public void setTimeObjList(ArrayList<TimeObj> tol){
		this.timeObjList = tol;
	}
	
}
