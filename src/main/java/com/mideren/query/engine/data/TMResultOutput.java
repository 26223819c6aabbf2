/*
 * Wraps a list of TMBean records with a cursor and a display name; callers step through with
 * AddPointer and GetCurrentData, or look up the record holding at a given date.
 */
package com.mideren.query.engine.data;

import java.util.Date;
import java.util.List;

public class TMResultOutput {

	private List<TMBean> DataList;  //存放Bean数据
	private int Pointer;  //Bean数据的指针
	private String DisplayName;
	
	
	public List<TMBean> getDataList() {
		return DataList;
	}
	public void setDataList(List<TMBean> dataList) {
		DataList = dataList;
	}
	public int getPointer() {
		return Pointer;
	}
	public void setPointer(int pointer) {
		Pointer = pointer;
	}
	public String getDisplayName() {
		return DisplayName;
	}
	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}
	
	/**
	 * 根据指针提取当前数据
	 */
	public TMBean GetCurrentData(){
		
		return DataList.get(Pointer);
		
	}
	
	public TMBean getDataOfDate(Date currentDate){
		
		if (DataList.size() < 1) return null;
		// Relies on ascending time order: returns the last entry at or before the date, but null
		// when the date precedes the first entry or follows the last, e.g. entries 10:00 and 10:05
		// give 10:00 for 10:03 and null for 10:07.
		Date LessDate = DataList.get(0).getDateTime();
		int diff = LessDate.compareTo(currentDate);
		
		if (diff == 0)
			return DataList.get(0);
		else if (diff > 0)
			return null;
		else{

			for (int i = 1; i < DataList.size(); i++){
				
				Date overDate = DataList.get(i).getDateTime();
				diff = overDate.compareTo(currentDate);
				
				if (diff > 0) return DataList.get(i - 1);
				else if (diff == 0) return DataList.get(i);
				
			}
			
			return null;
			
		}
		
		
	}
	
	/**
	 * 移动指针到下一条
	 */
	public void AddPointer(){
		
		if (Pointer < DataList.size() - 1) Pointer++;
		
	}
	
	/**
	 * 判断该Bean中的数据是否已经处理完毕
	 */
	public boolean ToBeContinued(){
		
		if (Pointer < DataList.size() - 1)
			return true;
		else
			return false;
	}
	
	
	
}
