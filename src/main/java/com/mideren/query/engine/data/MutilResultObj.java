/*
 * Collects result rows, each mapping a column name to a CommonDataBean, and reads them back as a
 * time column or a header list. baseTimeFieldCode names the column that getTimeList reads.
 */
package com.mideren.query.engine.data;

import com.mideren.query.dataobj.DataObj;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MutilResultObj  extends DataObj{
	private List<Map<String,CommonDataBean>> DataContext;
	private String baseTimeFieldCode;
	
	public MutilResultObj(){
		DataContext = new ArrayList<Map<String,CommonDataBean>>();
	}
	
	/**
	 * A null or empty baseTimeFieldCode gives an empty list. Otherwise every row must hold a bean
	 * under that key whose value is a Date.
	 */
	public List<Date> getTimeList(){
		List<Date> column = new ArrayList<Date>();
		Map<String,CommonDataBean> map = null;
		CommonDataBean bean = null;
		if((baseTimeFieldCode==null)||(baseTimeFieldCode.length()<=0)){
			return column;
		}
		for(int i=0;i<DataContext.size();i++){
			map = DataContext.get(i);
			bean = map.get(baseTimeFieldCode);
			column.add((Date)bean.getValue());
		}
		return column;
	}
	
	/**
	 * Headers come from the first row only, in that map's iteration order. Keys that appear only
	 * in later rows are not listed.
	 */
	public List<String> getHeaderlist(){
		List<String> column = new ArrayList<String>();
		if(DataContext.size()>0){
			Map<String,CommonDataBean> map = DataContext.get(0);
			for(Map.Entry<String,CommonDataBean> entry : map.entrySet()){
				column.add(entry.getKey());
			}
		}else{
			return column;
		}
		return column;
	}
	
	public void addCommonData(Map<String,CommonDataBean> data){
		DataContext.add(data);
	}
	
	@Override
	public void clear(){
		if(DataContext!=null){
			for(int i=0;i<DataContext.size();i++){
				DataContext.get(i).clear();
			}
			DataContext.clear();
		}
	}

	public List<Map<String, CommonDataBean>> getDataContext() {
		return DataContext;
	}

	public void addDataContext(List<Map<String, CommonDataBean>> dataContext) {
		DataContext.addAll(dataContext);
	}

	public String getBaseTimeFieldCode() {
		return baseTimeFieldCode;
	}

	public void setBaseTimeFieldCode(String baseTimeFieldCode) {
		this.baseTimeFieldCode = baseTimeFieldCode;
	}
}
