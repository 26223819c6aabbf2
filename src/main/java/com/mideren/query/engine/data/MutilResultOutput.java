/*
 * Turns stored query results into rows of strings. Time-series lists added by AddDataList are
 * merged on a sorted union of their timestamps, with one column per display name. Tabular lists
 * added by AddCommonDataList are converted one per device and data type, each with record and
 * column counts. Both kinds accumulate until Reset, and GetOutputOfMutilResult applies the tabular
 * row conversion to a list passed in.
 */
package com.mideren.query.engine.data;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Set;

public class MutilResultOutput {
	private List<TMResultOutput> TMDataContext;
	private List<CommonResultOutput>  CommonDataContext;  
	
	public MutilResultOutput(){
		TMDataContext = new ArrayList<TMResultOutput>();
		CommonDataContext = new ArrayList<CommonResultOutput>();
	}
	
	/**
	 * Only the store lists are cleared. The lists handed in earlier are dropped, not emptied.
	 */
	public void Reset(){
		if(TMDataContext!=null){
			TMDataContext.clear();
		}
		if(CommonDataContext!=null){
			CommonDataContext.clear();
		}
	}
	
	/**
	 * Each list starts with its pointer at 0.
	 */
	public void AddDataList(String DisplayName,List<TMBean> list){
		TMResultOutput tm = new TMResultOutput();
		tm.setDataList(list);
		tm.setDisplayName(DisplayName);
		tm.setPointer(0);
		TMDataContext.add(tm);
	}
	
	/**
	 * The list is kept by reference, so rows added to it afterwards still appear in
	 * GetOutputOfCommonResult.
	 */
	public void AddCommonDataList(String DeviceName,String DataTypeName, List<Map<String,CommonDataBean>> list){
		CommonResultOutput rst = new CommonResultOutput();
		rst.setDataList(list);
		rst.setDeviceName(DeviceName);
		rst.setDataTypeName(DataTypeName);
		CommonDataContext.add(rst);
	}
	
	/**
	 * Each row needs a Date under key "TIME". Other beans are found under their own keys and
	 * shown under the upper-cased ones.
	 */
	public List<Map<String,String>> GetOutputOfMutilResult(List<Map<String,CommonDataBean>> MutilResult){
		List<Map<String,String>> ret = new ArrayList<Map<String,String>>();
		for(int i=0;i<MutilResult.size();i++){
			Map<String,CommonDataBean> tempBeanMap = MutilResult.get(i);
			Map<String,String> TimeMap = new HashMap<String,String>();
			TimeMap.put("TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format((Date)tempBeanMap.get("TIME").getValue()));
			Set<String> key = tempBeanMap.keySet();
			Iterator it = key.iterator();
			while(it.hasNext()){
				String keyString = (String)it.next();
				// Keys equal to TIME in any letter case are skipped so they cannot overwrite the
				// formatted time. Keys that differ only in case, such as "a" and "A", share one
				// column holding whichever one the iteration reached last.
				if(!keyString.equalsIgnoreCase("TIME")){
					String valueString = tempBeanMap.get(keyString).getBeanValueString();
					TimeMap.put(keyString.toUpperCase(), valueString);
				}
			}
			ret.add(TimeMap);
		}
		return ret;
	}
	
	public List<OutputOfSingleCommonResult> GetOutputOfCommonResult(){
		List<OutputOfSingleCommonResult> ret = new ArrayList<OutputOfSingleCommonResult>();
		for(int i=0;i<CommonDataContext.size();i++){
			CommonResultOutput tempData = CommonDataContext.get(i);
			OutputOfSingleCommonResult tempOutput = new OutputOfSingleCommonResult();
			tempOutput.setDeviceName(tempData.getDeviceName());
			tempOutput.setDataTypeName(tempData.getDataTypeName());
			tempOutput.setRecordCount(tempData.getDataList().size());
			for(int j=0;j<tempData.getDataList().size();j++){
				Map<String,CommonDataBean> tempBeanMap = tempData.getDataList().get(j);
				Map<String,String> TimeMap = new HashMap<String,String>();
				// Same rule as GetOutputOfMutilResult: TIME must hold a Date.
				TimeMap.put("TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format((Date)tempBeanMap.get("TIME").getValue()));
				Set<String> key = tempBeanMap.keySet();
				Iterator it = key.iterator();
				while(it.hasNext()){
					String keyString = (String)it.next();
					if(!keyString.equalsIgnoreCase("TIME")){
						String valueString = tempBeanMap.get(keyString).getBeanValueString();
						TimeMap.put(keyString.toUpperCase(), valueString);
					}
				}
				tempOutput.getOutputContext().add(TimeMap);
				// This is set on every row, so the last row decides it. A last row with keys TIME,
				// a and b gives 2, and an empty list leaves the count at 0.
				tempOutput.setColumnCount(key.size()-1);
			}
			ret.add(tempOutput);
		}
		return ret;
	}
	
	/**
	 * Each list is read again from its first entry. A list with no bean at a date gets "NULL" in
	 * that cell.
	 */
	public List<Map<String,String>> GetOutputOfTMResult(){
		List<Map<String,String>> ret = new ArrayList<Map<String,String>>();
		for(int i=0;i<TMDataContext.size();i++){
			TMDataContext.get(i).setPointer(0);
		}
		List<Date> dateList = GetCommonDateList();
		for(int i=0;i<dateList.size();i++){
			Date currentDate = dateList.get(i);
			Map<String,String> TimeMap = new HashMap<String,String>();
			// This output uses the lower-case key "time", unlike the "TIME" key used by the two
			// tabular converters.
			TimeMap.put("time", Date2String(currentDate));
			for(int j=0;j<TMDataContext.size();j++){
				TMBean tempBean = TMDataContext.get(j).getDataOfDate(currentDate);
				if(tempBean==null){
					// The containsKey check protects a value already written under a shared
					// display name. If two lists share a name and only the first has a bean at
					// this time, the cell keeps that value instead of becoming "NULL".
					if(!TimeMap.containsKey(TMDataContext.get(j).getDisplayName()))
						TimeMap.put(TMDataContext.get(j).getDisplayName(), "NULL");
				}else{	
					TimeMap.put(TMDataContext.get(j).getDisplayName(), tempBean.getBeanValueString());
				}
			}
			ret.add(TimeMap);
		}
		return ret;
	}
	
	//设计一个包含所有TMResultOutputList中所有时间点的列表
	private List<Date> GetCommonDateList(){
		// A TreeSet sorts the times in ascending order and drops duplicates. Lists holding t1,t3
		// and t2,t3 give t1,t2,t3, and each of those times gets one output row.
		TreeSet<Date> ret = new TreeSet<Date>();
		for(int i=0;i<TMDataContext.size();i++){
			for(TMBean bean : TMDataContext.get(i).getDataList()){
				ret.add(bean.getDateTime());
			}
		}
		return new ArrayList<Date>(ret);
	}
	
	private String Date2String(Date date){
		SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		return formatDate.format(date);
	}
	
}
