/*
 * Keeps one query context per parameter ID and routes each query to it, returning null for an ID
 * never added or since deleted. Each context reads the very list passed to addParam. The tool also
 * remembers one query time range and reports whether a requested range lies inside it.
 */
package com.mideren.query.query_tools;

import com.gardelia.tmdb.clidriver.datastru.Value;
import com.mideren.query.engine.data.TMBean;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

import org.joda.time.DateTime;

public class QueryTMDataTool {
	public QueryTMDataTool() {
		super();	
	}
	private Map<String,CustomTMParamQueryContext> paramList=new HashMap<String,CustomTMParamQueryContext>();
	
	public void clear(){
		// Each context's list is the caller's list from addParam, so those lists are emptied too
		// before all contexts are dropped.
		if(paramList!=null){
			Set<String> key=paramList.keySet();
			 Iterator<String> it=key.iterator();
			 while(it.hasNext()){
				 String keyString=it.next();
				 paramList.get(keyString).clear();
			 }
			 paramList.clear();
		}
	}
	
	public void addParam(String ParamID,List<TMBean> dataList){
		CustomTMParamQueryContext temp=new CustomTMParamQueryContext();
		temp.setDataList(dataList);
		// Adding an existing ID replaces its context.
		paramList.put(ParamID, temp);
	}
	public void deleteParam(String ParamID){
		// Drops the context without emptying its list.
		paramList.remove(ParamID);
	}
	public List<EigenData> getCharacteristicList(String ParamID, Date start, Date end, int recordCount){
		if(paramList.containsKey(ParamID)){
			return paramList.get(ParamID).getCharacteristicList(start, end, recordCount);
		}
		else{
			return null;
		}
	}
	public List<PointData> getPointList(String ParamID, Date start, Date end, int recordCount) {
		if(paramList.containsKey(ParamID)){
			return paramList.get(ParamID).getPointList(start, end, recordCount);
		}
		else{
			return null;
		}
	}
	
	public StatInfoOfTimeArea getStatInfo(String ParamID) {
		if(paramList.containsKey(ParamID)){
			return paramList.get(ParamID).getStatInfo();
		}
		else{
			return null;
		}
	
	}
	
	/**
	 * 
	 * @param ParamID 参数ID
	 * @param start 开始时间
	 * @param end 结束时间
	 * @param recordCount 最多返回的记录数，不大于0时不限制
	 * @return 开始时间之后的数据，参数不存在时返回null
	 */
	public SortedMap<DateTime, Value> getFullData(String ParamID, DateTime start, DateTime end, int recordCount){
		// end is not passed on; only samples after start are returned.
		if(paramList.containsKey(ParamID)){
			return paramList.get(ParamID).getFullData(start,recordCount);
		}
		else{
			return null;
		}
	}
	
	public SortedMap<DateTime, Value> getVaryData(String ParamID, DateTime start, DateTime end, int recordCount){
		if(paramList.containsKey(ParamID)){
			// start and end are not passed on; the context scans its whole list.
			return paramList.get(ParamID).getVaryData(recordCount);
		}
		else{
			return null;
		}
	}
	
	public SortedMap<DateTime, Value> getVaryDataByTime(String ParamID,DateTime start,DateTime end,int timeSpan,int recordCount){
		if(paramList.containsKey(ParamID)){
			return paramList.get(ParamID).getVaryDataByTime(start,end,timeSpan,recordCount);
		}
		else{
			return null;
		}
	}

	private Date QueryBeginTime;
	private Date QueryEndTime;
	
	public void setQueryTimeArea(Date start, Date end){
		this.QueryBeginTime = start;
		this.QueryEndTime = end;
	}
	
	public boolean InQueryTimeArea(DateTime start, DateTime end){
		// True only when a range has been set and [start, end] lies within it, bounds inclusive;
		// false until setQueryTimeArea gives a non-null start.
		boolean ret = false;
		if (QueryBeginTime != null){
			Date temp1 = start.toDate();
			Date temp2 = end.toDate();
			if(this.QueryBeginTime.compareTo(temp1) <= 0 && this.QueryEndTime.compareTo(temp2) >= 0) ret = true;
		}
		return ret;
	}
}
