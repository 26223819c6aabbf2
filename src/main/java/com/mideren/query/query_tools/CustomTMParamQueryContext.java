/*
 * Answers queries over one parameter's list of time-stamped double samples: values after a start
 * time, the points where the value changes, time-sampled points, per-bucket max/min pairs for
 * drawing, and whole-list statistics. setDataList hands in the list and marks the cached
 * statistics stale, and getStatInfo recomputes them only then. getCharacteristicList resets the
 * shared pointer field and its two bucket helpers advance it, so buckets are walked in time order
 * within one call. Map results carry each double as its raw long bits in a Value.
 */
package com.mideren.query.query_tools;

import com.gardelia.tmdb.clidriver.datastru.Value;
import com.mideren.query.calc_tools.BaseCalcTool;
import com.mideren.query.display_tools.BaseDisplayTool;
import com.mideren.query.engine.data.DataType;
import com.mideren.query.engine.data.TMBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.joda.time.DateTime;

public class CustomTMParamQueryContext extends BaseDisplayTool {
		
	/*
	 * 由于遥测数据需要进行重新的处理，所以当每插入一条数据时，应将更新标识下划一下
	 * 当有新的查询时，则对应的查询重新处理，否则直接用上次处理的部分
	 */
	private boolean refreshFlag = false;
		
	
	public CustomTMParamQueryContext(){
	}
	/**
	 * Whole-list max, min, sum and count, recomputed only while refreshFlag is set; setDataList
	 * turns the flag on, and getStatInfo and getCharacteristicList turn it off.
	 */
	private StatInfoOfTimeArea statInfo=new StatInfoOfTimeArea();

	private List<TMBean> dataList;
	@Override
	public void clear(){
		// The list is the one given to setDataList, so this empties the caller's list too; nothing
		// happens before a list is set.
		if(dataList!=null)
			this.dataList.clear();
	}
	
	public void setDataList(List<TMBean> dataList) {
		// The list is kept by reference, not copied; getCharacteristicList appends a padding
		// sample to it while it runs.
		this.dataList = dataList;
		this.refreshFlag = true;
	}
	
	/**
	 * Keeps samples strictly after start, keyed by time in a sorted map; recordCount <= 0 means no
	 * limit. A sample at the same instant as an earlier one replaces it in the map yet still
	 * counts toward recordCount.
	 */
	public SortedMap<DateTime, Value> getFullData(DateTime start,int recordCount){
		SortedMap<DateTime, Value> ret = new TreeMap<DateTime, Value>();
		int loopCount = 0;
		if(recordCount <= 0){
			for(int i=0;i<this.dataList.size();i++){
				DateTime dateTime = Date2DateTime(dataList.get(i).getDateTime());
				if(dateTime.isAfter(start)){
					Value value = new Value(Double.doubleToLongBits(dataList.get(i).getDoubleValue()));
					ret.put(dateTime, value);
				}
			}
			return ret;
		}
		for(int i=0;loopCount<recordCount&&i<this.dataList.size();i++){
			DateTime dateTime = Date2DateTime(dataList.get(i).getDateTime());
			if(dateTime.isAfter(start)){
				Value value = new Value(Double.doubleToLongBits(dataList.get(i).getDoubleValue()));
				ret.put(dateTime, value);
				loopCount++;
			}
		}
		return ret;
	}
	
	/**
	 * Ignores any time range and walks the whole list, storing the first time and value of each
	 * run of equal values, then the last sample. Values 5, 5, 7, 7 at t0..t3 give {t0:5, t2:7,
	 * t3:7}.
	 */
	public SortedMap<DateTime, Value> getVaryData(int recordCount){
		SortedMap<DateTime, Value> ret = new TreeMap<DateTime, Value>();		
		int totalCount = 0;//仅作控制用
		if(this.dataList!=null){
			double oldValue=dataList.get(0).getDoubleValue();
			DateTime oldDateTime = Date2DateTime(dataList.get(0).getDateTime());
			double currentValue=oldValue;
			DateTime currentTime=oldDateTime;
			for(int i=0;i<this.dataList.size();i++){
				currentValue=dataList.get(i).getDoubleValue();
				// A new run starts here: the previous run's first point is stored and this sample
				// becomes the one tracked.
				if(currentValue!=oldValue){
					Value value = new Value(Double.doubleToLongBits(oldValue));
					ret.put(oldDateTime, value);
					currentTime = Date2DateTime(dataList.get(i).getDateTime());
					oldValue=currentValue;
					oldDateTime = currentTime;
					totalCount++;
				}
				// With recordCount > 0 the method stops after that many runs are stored, before
				// the open run and the last sample are added.
				if(recordCount > 0 && totalCount == recordCount){
					return ret;
				}
			}
			// The open run, then the last sample; when the last sample opened the run, both puts
			// hit the same key.
			ret.put(oldDateTime, new Value(Double.doubleToLongBits(oldValue)));
			currentTime = Date2DateTime(dataList.get(dataList.size() - 1).getDateTime());
			Value value = new Value(Double.doubleToLongBits(currentValue));
			ret.put(currentTime, value);
			
		}
		return ret;
	}
	
	/**
	 * Over the samples from start to end: each one whose value differs from the one kept before, one
	 * at least every timeSpan milliseconds after the one kept before (when timeSpan > 0), and the
	 * last; at most recordCount points, no limit when recordCount <= 0.
	 */
	public SortedMap<DateTime, Value> getVaryDataByTime(DateTime start,DateTime end,int timeSpan,int recordCount){
		SortedMap<DateTime, Value> ret = new TreeMap<DateTime, Value>();		
		if(this.dataList!=null){
			double keptValue=0;
			DateTime keptTime=null;
			for(int i=0;i<this.dataList.size();i++){
				DateTime currentTime=Date2DateTime(dataList.get(i).getDateTime());
				// Bounds are inclusive; samples outside them are skipped but the scan goes on.
				if(currentTime.isBefore(start)||currentTime.isAfter(end)){
					continue;
				}
				double currentValue=dataList.get(i).getDoubleValue();
				// The next sample lying past end, or there being none, marks this as the last
				// sample in range.
				boolean last=i==this.dataList.size()-1||Date2DateTime(dataList.get(i+1).getDateTime()).isAfter(end);
				// keptTime is null only for the first in-range sample, which is always kept;
				// testing it first also keeps the span check from reading null. With timeSpan
				// 1000, value 3 at 0, 400, 800, 1200, 1600 ms and end 1600, the kept times are 0,
				// 1200 and 1600.
				if(keptTime==null||currentValue!=keptValue||last
						||timeSpan>0&&currentTime.getMillis()-keptTime.getMillis()>=timeSpan){
					ret.put(currentTime, new Value(Double.doubleToLongBits(currentValue)));
					keptValue=currentValue;
					keptTime=currentTime;
				}
				// ret.size() counts distinct times, so a repeated timestamp does not use up the
				// limit.
				if(recordCount > 0 && ret.size() == recordCount){
					return ret;
				}
			}
		}
		return ret;
	}
	
	//全部按照时间采样的方式进行查找
	public List<PointData> getPointList(Date start,Date end,int recordCount){
		List<PointData> ret=new ArrayList<PointData>();
		// Apart from this check, start is used only for the step width, since stepping begins at
		// the first sample's time.
		if(start.compareTo(end)>0) return ret;
		// With more samples than points wanted, exactly recordCount points are produced; otherwise
		// every sample is returned.
		if(this.dataList.size()>recordCount){
			// A 1000 ms range with recordCount 3 gives 333.33 ms.
			double delteTime=(double)(end.getTime()-start.getTime())/(recordCount);
			// A copy of the first sample's time, so advancing it leaves the sample as it is.
			Date actualStartTime=new Date(this.dataList.get(0).getDateTime().getTime());
			Date actualEndTime=new Date();
			
			int pointer=0;
			for(int i=0;i<=recordCount-1;i++){
				// The step is truncated to whole milliseconds each time: with 333.33 ms and the
				// first sample at 100, points fall at 100, 433 and 766.
				actualEndTime.setTime((long)(actualStartTime.getTime()+delteTime));
				// BaseCalcTool gives the index for this step's start, receiving the previous
				// index; the sample there supplies the point's value.
				pointer=getPointOfArea(actualStartTime,pointer);
				PointData tempData=new PointData();
				// PointData.setTime copies the instant, so advancing actualStartTime afterwards
				// leaves this point unchanged.
				tempData.setTime(actualStartTime);
				tempData.setVal(this.dataList.get(pointer).getDoubleValue());
				ret.add(tempData);
				actualStartTime.setTime(actualEndTime.getTime());
			}
		}
		//记录数不多于查询的点数时，直接返回全部数据
		else{
			ret=getSampleList(start,end,recordCount);
		}
		return ret;
	}
	
	private int getPointOfArea(Date StartTime,int pointer){
		BaseCalcTool calcTool=new BaseCalcTool();
		return calcTool.getIndexInDataListByTime(this.dataList,StartTime,pointer);
	}
	
	/**
	 * Copies every sample into a PointData, whatever start, end and recordCount are.
	 */
	private List<PointData> getSampleList(Date start,Date end,int recordCount){
		List<PointData> ret=new ArrayList<PointData>();
		if(this.dataList.size()<=0) return ret;
		for(int i=0;i<dataList.size();i++){
			PointData tempData=new PointData();
			tempData.setTime(dataList.get(i).getDateTime());
			tempData.setVal(dataList.get(i).getDoubleValue());
			ret.add(tempData);
		}
		return ret;
	}
	/**
	 * 
	 * @param start 开始时间
	 * @param end 结束时间
	 * @param recordCount
	 * @return List<EigenData> 各时间段的最大值和最小值
	 */
	public List<EigenData> getCharacteristicList(Date start,Date end,int recordCount){
		// One entry per bucket; when the first sample lies in [start, end) there are recordCount
		// of them, with all-null entries for buckets before that sample.
		List<EigenData> ret=new ArrayList<EigenData>();
		if(start.compareTo(end)>0){
			return ret;
		}
		//start -- end为用户查询的时间区间
		double delteTime=(double)(end.getTime()-start.getTime())/(recordCount);
		// A copy, so clamping it below leaves the caller's Date as it is.
		end=new Date(end.getTime());
		if(this.dataList.size()<=0) return ret;
		//特殊情况，查询的时间区间内只有数据点１个
		if(this.dataList.size()==1){
			
			//数据开始时间之前的部分为空，之后依次填入该数据的统计量
			double max=dataList.get(0).getDoubleValue();
			double min=dataList.get(0).getDoubleValue();
			Date actualStartTime=this.dataList.get(0).getDateTime();

			// startCount is the 1-based bucket holding the sample. With start 0, width 250,
			// recordCount 4 and the sample at 600, startCount is 3: two empty entries, then two
			// copies of the sample's value.
			int startCount=(int)((actualStartTime.getTime()-start.getTime())/delteTime)+1;
			for(int i=1;i<startCount;i++){
	    		ret.add(new EigenData(null, null, null));
			}		
			for(int i=startCount;i<=recordCount;i++){
	    		ret.add(new EigenData(null, max, min));
			}
			
			// Sets the cached statistics for the single sample here, without going through
			// getStatInfo.
			if(refreshFlag){
				this.statInfo.setSum(max);
				this.statInfo.setTotalCount(1);
				this.statInfo.setMax(max);
				this.statInfo.setMin(max);
			}
		}
		//for循环，按数据点采样
		else{
			// The statistics are taken before a padding sample may be appended below.
			getStatInfo();
			pointer=0;
			Date actualStartTime=new Date(this.dataList.get(0).getDateTime().getTime());
			// Buckets after the empty ones begin at the first sample's time, not on start's grid:
			// with the sample at 600 and width 250, one bucket covers 600 to 850 and the final one
			// 850 to end.
			int startCount=(int)((actualStartTime.getTime()-start.getTime())/delteTime)+1;
			for(int i=1;i<startCount;i++){
	    		ret.add(new EigenData(null, null, null));	
			}
			// end is clamped to the last sample, or a copy of the last value is appended at end so
			// the final bucket reaches it, and taken off again once the buckets are done.
			boolean padded=false;
			if(end.compareTo(this.dataList.get(this.dataList.size()-1).getDateTime())<0)
				end.setTime(this.dataList.get(this.dataList.size()-1).getDateTime().getTime());
			else if(end.compareTo(this.dataList.get(this.dataList.size()-1).getDateTime())>0){
				TMBean tempBean=new TMBean();
				tempBean.setValueType(DataType.VALUE_TYPE_DOUBLE);
				tempBean.setValue(this.dataList.get(this.dataList.size()-1).getDoubleValue());
				tempBean.setDateTime(end);
				this.dataList.add(tempBean);
				padded=true;
			}
			double max=dataList.get(0).getDoubleValue();
			double min=dataList.get(0).getDoubleValue();
			Date actualEndTime=new Date();
			
			for(int i=startCount;i<=recordCount-1;i++){
				actualEndTime.setTime((long)(actualStartTime.getTime()+delteTime));
				StatInfoOfTimeArea tempStatInfo=getStatInfoOfArea(actualStartTime, actualEndTime);
				double maxOfArea=tempStatInfo.getMax();
				double minOfArea=tempStatInfo.getMin();
				// Keeps consecutive buckets visually joined by widening toward the previous
				// bucket's max: down when it lies below, up when it lies above.
				if(max<minOfArea){
					minOfArea=max;
				}
				else if(max>maxOfArea){
					maxOfArea = max;
				}
				ret.add(new EigenData(null, maxOfArea, minOfArea));
				max=maxOfArea;
				min=minOfArea;
				
				actualStartTime.setTime(actualEndTime.getTime());
			}
			//计算最后的部分
			StatInfoOfTimeArea tempStatInfo=getLastStatInfoOfArea(actualStartTime, end);
			double maxOfArea=tempStatInfo.getMax();
			double minOfArea=tempStatInfo.getMin();
			if(max<minOfArea){
				minOfArea=max;
			}
			else if(max>maxOfArea){
				maxOfArea = max;
			}
			ret.add(new EigenData(null, maxOfArea, minOfArea));
			if(padded)
				this.dataList.remove(this.dataList.size()-1);
		}
		// This also clears the flag after the single-sample path; the early returns above leave it
		// set.
		this.refreshFlag = false;
		return ret;
	}
	/**
	 * Scan position shared by the bucket methods; each characteristic query starts it at 0.
	 */
	private int pointer=0;
	
	//获得最后的时间区间的统计量
	private StatInfoOfTimeArea getLastStatInfoOfArea(Date start,Date end){
		// start and end are not read: all samples from the pointer onward count, so a padding
		// sample adds its repeated value to sum and count without moving max or min.
		StatInfoOfTimeArea ret=new StatInfoOfTimeArea();
		
		double sum=0;
		int count=0;

		double max=dataList.get(pointer).getDoubleValue();
		double min=dataList.get(pointer).getDoubleValue();
		for(int i=pointer;i<this.dataList.size();i++){
			double value=dataList.get(i).getDoubleValue();
			if(value>max){
				max=value;
			}
			else if(value<min){
				min=value;
			}
			sum=sum+value;
			count++;
		}
		ret.setMax(max);
		ret.setMin(min);
		ret.setSum(sum);
		ret.setTotalCount(count);	
		return ret;
	}
	
	//获得一个时间区间内的统计量
	private StatInfoOfTimeArea getStatInfoOfArea(Date start,Date end){
		StatInfoOfTimeArea ret=new StatInfoOfTimeArea();
		
		double sum=0;
		int count=0;
		//计算开始时间在which区间
		Date currentTime=this.dataList.get(pointer).getDateTime();
		while(currentTime.compareTo(start)<0){
			pointer++;
			currentTime=this.dataList.get(pointer).getDateTime();
		}
		double max;
		double min;
		//计算区间中的max、min、count、sum
		if(currentTime.compareTo(end)<=0){
			max=dataList.get(pointer).getDoubleValue();
			min=dataList.get(pointer).getDoubleValue();
			while(currentTime.compareTo(end)<0){
				double value=dataList.get(pointer).getDoubleValue();
				if(value>max){
					max=value;
				}
				else if(value<min){
					min=value;
				}
				sum=sum+value;
				count++;
				pointer++;
				currentTime=this.dataList.get(pointer).getDateTime();
			}		
		}
		else{
			// No sample lies in the bucket, so the sample before it carries its value forward as a
			// single-count statistic.
			max=dataList.get(pointer-1).getDoubleValue();
			min=max;
			sum=max;
			count=1;
		}
		ret.setMax(max);
		ret.setMin(min);
		ret.setSum(sum);
		ret.setTotalCount(count);	
		return ret;
	}
	
	public StatInfoOfTimeArea getStatInfo() {
		// Otherwise the cached object is returned as is; recomputation writes into that same
		// object, so a reference returned earlier sees the new values.
		if(this.refreshFlag){
			this.statInfo.setMax(this.dataList.get(0).getDoubleValue());
			this.statInfo.setMin(this.statInfo.getMax());
			this.statInfo.setSum(0.0);
			for(int i=0;i<this.dataList.size();i++){
				double value=dataList.get(i).getDoubleValue();
				if(value>this.statInfo.getMax()){
					this.statInfo.setMax(value);
				}
				else if(value<this.statInfo.getMin()){
					this.statInfo.setMin(value);
				}
				this.statInfo.addSum(value);
			}
			this.statInfo.setTotalCount(this.dataList.size());
			this.refreshFlag = false;
		}
		
		return statInfo;
	}

	/**
	 * The replacement is still overwritten by the next recomputation while refreshFlag is set.
	 */
	public void setStatInfo(StatInfoOfTimeArea statInfo) {
		this.statInfo = statInfo;
	}
	
}
