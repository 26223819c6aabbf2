/*
 * Compares time series of TMBean points, where each point's value stays in force from its own time
 * until the next point. preProcessDataList stretches and trims two lists in place so they share
 * the same first and last time. getTimeListInDataList pulls out their times, and TimeList_Merge
 * merges those times in order, keeping equal times once. The index lookups then map any merged
 * time back to the point in force at that time. The merge keeps its two cursors in the instance
 * fields pointer1 and pointer2, resetting them at its start and advancing them through
 * getListIndexOfMinTime and getTimeInListByIndex, so merges on one instance must not overlap.
 */
package com.mideren.query.calc_tools;

import com.mideren.query.engine.data.TMBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BaseCalcTool {
	/**
	 * Static, so every instance and subclass shares one logger; RelationCalcTool reaches it
	 * through getLog and setLog can replace it for all of them.
	 */
	private static Log log = LogFactory.getLog(BaseCalcTool.class);
	/**
	 * 预处理数据列表
	 * 使两个数据列表的起始和结束点的时间对齐
	 * @param d1
	 * @param d2
	 */
	public void preProcessDataList(
			List<TMBean> d1,
			List<TMBean> d2){
		
		// Both lists must be non-empty, because get(size()-1) throws on an empty list; both lists,
		// and the head TMBean of whichever list is trimmed, are changed in place.
		Date time1 = d1.get(d1.size()-1).getDateTime();
		Date time2 = d2.get(d2.size()-1).getDateTime();
		
		
		
		int diff = time1.compareTo(time2);
		// Example: d1 ends at 30 and d2 at 25, so d2 gains a point at 30 carrying its last value,
		// which holds that value steady up to the shared end.
		if( diff > 0){
			//点2小于点1，则向数据列表2的结尾处添加一条e
			//其时间为d1的结尾点时间，值与d2结尾点的值相同
			TMBean TMUnit = new TMBean();
			TMUnit.setDateTime(time1);
			TMUnit.setValueType(d2.get(d2.size()-1).getValueType());
			TMUnit.setValue(d2.get(d2.size()-1).getValue());
			d2.add(TMUnit);
		}
		else if(diff <0){
			//点1小于点2，则向数据列表1的结尾处添加一条e
			//其时间为d2的结尾点时间，值与d1结尾点的值相同
			TMBean TMUnit = new TMBean();
			TMUnit.setDateTime(time2);
			TMUnit.setValueType(d1.get(d1.size()-1).getValueType());
			TMUnit.setValue(d1.get(d1.size()-1).getValue());
			d1.add(TMUnit);
		}
		
		// The list that starts earlier loses the points before the one in force at the later start,
		// and that point takes the later start time.
		time1 = d1.get(0).getDateTime();
		time2 = d2.get(0).getDateTime();
		diff = time1.compareTo(time2);
		if( diff > 0){
			//点1大于点2,则将数据列表2中点1时间对应的点的时间改为点1的时间，其值不变
			int pos = getIndexInDataListByTime(d2, time1);
			
			
			// Example: d2 times 10,20,30 and time1 25 give pos 1, so the 10 point is removed and
			// the 20 point, in force at 25, is re-stamped 25.
			d2.subList(0, pos).clear();
			TMBean TMUnit = d2.get(0);
			TMUnit.setDateTime(time1);
		}else if(diff <0){
			//点2大于点1,则将数据列表1中点2时间对应的点的时间改为点2的时间，其值不变
			int pos = getIndexInDataListByTime(d1, time2);
			
			
			d1.subList(0, pos).clear();
			TMBean TMUnit = d1.get(0);
			TMUnit.setDateTime(time2);
		}
	}
	
	
	/**
	 * 获取数据列表中date对应的点
	 * @param datalist
	 * @param date
	 * @return
	 */
	public int getIndexInDataListByTime(List<TMBean> datalist, Date date){
		// Defaults to the last index for a date after every point; an empty list yields -1 and a
		// single-point list always 0. Example: times 10,20,30 give 1 for 25, 2 for 30, 0 for 5 and
		// 2 for 40.
		int ret = datalist.size()-1;
		if(datalist.size() == 1){
			return 0;
		}
		for(int i=0;i<datalist.size();i++){
			TMBean TMUnit = datalist.get(i);
			int diff = TMUnit.getDateTime().compareTo(date);
			if(diff == 0){
				ret = i;
				break;
			}else if(diff>0){
				//由于点的发生时间，代表点的有效性的开始时间
				//所以，如果与参数时间相同的点不在，则选择上一个点
				if( i > 0){
				ret = i-1;
				}
				else{
					ret = 0;
				}
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Same lookup, but the scan starts at pointer so callers walking ascending times resume where
	 * they stopped. If the point at pointer is already later than valueTime the result is
	 * pointer-1, which is -1 at pointer 0; only that case is logged as an error.
	 */
	public int getIndexInDataListByTime(List<TMBean> dataList, Date valueTime, int pointer){
		int ret = dataList.size() - 1 ;
		if(dataList.size() == 1)
			return 0;
		for(int i=pointer;i<dataList.size();i++){
			TMBean TMUnit = dataList.get(i);
			int diff = TMUnit.getDateTime().compareTo(valueTime);
			if(diff == 0){
				ret = i;
				break;
			}else if(diff>0){
				//由于点的发生时间，代表点的有效性的开始时间
				//所以，如果与参数时间相同的点不在，则选择上一个点
				ret = i-1;
				if((ret <0) && (log.isErrorEnabled())){
					String msg = "数据点位置：" + ret
							+"\t起始位置：" + pointer
							+"\t数据点时间：" + TMUnit.Date2String(TMUnit.getDateTime())
							+"\t指定时间：" + TMUnit.Date2String(valueTime);
					log.error(msg );
				}
				break;
			}
		}
		return ret;
	}
	
	/**
	 * 获取数据列表中指定位置的数据点的数值
	 * @param datalist
	 * @param pointer
	 * @return
	 */
	public double getDoubleValueInDataList(List<TMBean> datalist, int pointer){
		TMBean TMUnit = datalist.get(pointer);
		// Reads the value through its string form, so a non-numeric string makes
		// Double.parseDouble throw NumberFormatException.
		return Double.parseDouble(TMUnit.getBeanValueString());
	}

	
	

	/**
	 * 获取数据体列表中的时间列表
	 * @param list
	 * @return
	 */
	public List<Date> getTimeListInDataList(List<TMBean> list){
		// Times keep the list's order, so a time-sorted data list yields the ascending input that
		// TimeList_Merge relies on.
		ArrayList<Date> ret = new ArrayList<Date>();
		ret.ensureCapacity(list.size());
		for(int i=0;i<list.size();i++){
			Date date = list.get(i).getDateTime();
			ret.add(date);
		}
		ret.trimToSize();
		return ret;
	}
	



	
	/**
	 * Drops the element at pos when it is not later than result's last time, so a time equal to
	 * one just merged is not added twice; only that first element is checked, and pos must be a
	 * valid index whenever result is non-empty.
	 */
	private void AddAllTime(List<Date> result, List<Date> list, int pos){
		if((result.size() > 0) &&
			(list.get(pos).compareTo(result.get(result.size() - 1)) <= 0)){
			++pos;
		}
		for(int i=pos;i<list.size();i++){
			result.add(list.get(i));
		}
	}
	
	/**
	 * 列表1的当前位置
	 */
	private int pointer1;
	
	/**
	 * 列表2的当前位置
	 */
	private int pointer2;
	/**
	 * 根据列表编号。
	 * 根据指针，从指定的列表中取出指定索引的时间，
	 * 并将指针指向下一个位置。
	 * @param ListIndex
	 * @param list1
	 * @param list2
	 * @return
	 */
	private Date getTimeInListByIndex(
						int ListIndex, 
						List<Date> list1,
						List<Date> list2){
		// Returns null without moving a pointer once the chosen list is used up; any index other
		// than 1, including -1, reads list2.
		Date ret = null;
		
		//如果列表编号为1，则从列表1中取数据
		if(ListIndex == 1){
			if(pointer1 < list1.size()){
				ret = list1.get(pointer1);
				++pointer1;
			}
		}
		//否则，从列表2中取数据
		else{
			if(pointer2 < list2.size()){
				ret = list2.get(pointer2);
				++pointer2;
			}
		}
		return ret;
	}
	
	/**
	 * Because a tie advances pointer2, this must be called exactly once per taken element, right
	 * before getTimeInListByIndex.
	 */
	private int getListIndexOfMinTime(
						List<Date> list1,
						List<Date> list2){
		//用于存储目前指针所指向的时间
		Date temp1 = null;
		Date temp2 = null;
		
		//获取列表1指针对应的数据
		if( pointer1 < list1.size() ){
			temp1 = list1.get(pointer1);
		}
		
		//获取列表2指针对应的数据
		if(pointer2 < list2.size() ){
			temp2 = list2.get(pointer2);
		}
		
		//比较两个指针对应的值的时间的大小
		
		//如果两个列表都到头了，则返回-1
		if(temp1 == null && temp2 == null){
			return -1;
		}
		//如果列表1到头了，返回2
		if(temp1 == null){
			return 2;
		}
		//如果列表2到头了，返回1
		if(temp2 == null){
			return 1;
		}
		//如果两个都没有到头
		//则返回小的，哪个小返回哪个
		//如果两个都是相同的值，则只返回之一，另一个可以舍弃
		//但是如果返回的是相同的值，则指针2向前移动一个位置
		int diff = temp1.compareTo(temp2);
		if(diff==0){
			++pointer2;
			return 1;
		}else if(diff <0){
			return 1;
		}else {
			return 2;
		}
	}

	
	public static Log getLog() {
		return log;
	}

	public static void setLog(Log log) {
		BaseCalcTool.log = log;
	}

	/**
	 * 对两个数据时间列表进行有序合并
	 * 
	 * @param list1
	 * @param list2
	 * @return
	 */
	public ArrayList<Date> TimeList_Merge(
			List<Date> list1, 
			List<Date> list2 ){
		ArrayList<Date> result = null;
		//如果两个列表都不为空
		if( (list1.size()>0)&&(list2.size()>0) ){
		
		//依次取出两个列表中较小的时间添加到结果中，
		//相等的时间只保留一个
		if((list1.size()>0)&&(list2.size()>0)){
			result = new ArrayList<Date>();
			result.ensureCapacity(list1.size()+list2.size());
			
			pointer1 = 0;
			pointer2 = 0;
			
			// Example: list1 1,3,5 and list2 3,4 give 1 from list1, then 3 from list1 with list2's
			// 3 skipped, then 4 from list2; list2 is then exhausted and AddAllTime appends 5,
			// giving 1,3,4,5.
			while(true){
				int MinAreaIndex = getListIndexOfMinTime(list1,list2);
				Date currentTime = getTimeInListByIndex(MinAreaIndex,list1,list2);
				
				result.add(currentTime);
				
				// Stops as soon as either list is used up, so getListIndexOfMinTime never reaches
				// its -1 case and no null is added; the rest of the other list is copied
				// afterwards.
				if( (pointer1 >= list1.size()) ||
					(pointer2 >= list2.size())){
					break;
				}
				continue;
			}
			//处理剩余时间
			if( pointer1 < list1.size()){
				AddAllTime(result,list1,pointer1);
			}
			else if(pointer2 < list2.size()){
				AddAllTime(result,list2,pointer2);
			}
			result.trimToSize();
			
		}
		}else{
		
		//其中之一为空，则直接取另一个列表的全部时间
		result = new ArrayList<Date>();
		result.ensureCapacity(list1.size()+list2.size());
		// With both lists empty this branch runs with an empty list2, and an empty list is
		// returned rather than null.
		if(list1.size()<=0){
			AddAllTime(result,list2,0);
		}else if(list2.size()<=0){
			AddAllTime(result,list1,0);
		}		
		

		result.trimToSize();

		}
		return result;
	}


}
