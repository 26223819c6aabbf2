/*
 * Collects one field of a device's data over a list of time areas and turns each returned row into
 * a TMBean appended to the shared result. After the base time column is resolved and the time and
 * query fields are recorded, each time area runs its own engine query. The rows are added in list
 * order, area by area.
 */
package com.mideren.query.statement.dataquery;

import com.mideren.query.engine.IEngine;
import com.mideren.query.engine.data.CommonDataBean;
import com.mideren.query.engine.data.CommonField;
import com.mideren.query.engine.data.Device;
import com.mideren.query.engine.data.MutilResultObj;
import com.mideren.query.engine.data.TMBean;
import com.mideren.query.engine.data.TimeArea;
import com.mideren.query.engine.internal.IDeviceInternal;
import com.mideren.query.engine.internal.IEngineInternal;
import com.mideren.query.engine.register.RegisterManager;
import com.mideren.query.statement.Statement_DataFieldQueryByTimeRange;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataFieldQueryByTimeRange extends Statement_DataFieldQueryByTimeRange {
	private static Log log = LogFactory.getLog(DataFieldQuery.class);

	
	public static Log getLog() {
		return log;
	}

	@Override
	public void eval() {
		
		if(getLog().isInfoEnabled())
        {
        	this.getLog().info("*******DataFieldQueryByTimeRange   DeviceID："+this.getDeviceID()+",DataID："+this.getDataID()+",DataFieldID："+this.getFieldID());
        }
    	
    	//通过注册管理器获得系统的数据项定义
		IDeviceInternal field=(IDeviceInternal)RegisterManager.getRegisterComponent();
		
		//通过当前数据对象，得到时间字段名称
		String TimeColumn = field.getDataType(this.getDeviceID(), this.getDataID()).getBaseTimeFieldCode();
		
		// A missing or blank time column sets RUN_STATUS_ERROR and returns before any query runs.
		if(TimeColumn==null||TimeColumn.trim().length()<=0)
		{
			//未找到时间字段的写入配置信息，错误返回
			this.setRunStatus(RUN_STATUS_ERROR);
			return;
		}
		
		//设置时间字段
		CommonField TimeField = field.getCommonField(this.getDeviceID(), this.getDataID(),TimeColumn);
		this.setBaseTimeField(TimeField);
		
		//取出查询字段
		CommonField DataField = field.getCommonField(this.getDeviceID(), this.getDataID(),this.getFieldID());
		this.setQueryField(DataField);
		
					//通过取数接口获得相关数据
		
		IEngine engine = ((IEngineInternal)RegisterManager.getRegisterComponent()).getEngine(this.getEngineName());
		Device device=((IDeviceInternal)RegisterManager.getRegisterComponent()).getDevice(this.getDeviceID());
		
		// An empty time list runs no queries and still reports success below.
		List<TimeArea> timeAreaList = this.getTimeList();

		Map<String,CommonDataBean> tmpMap = null;
		
		for(int i =0; i<timeAreaList.size(); i++)
		{
			
			TimeArea ta = timeAreaList.get(i);
			MutilResultObj mutilResultObj = new MutilResultObj();
			
			// Each area is bounded by its own begin and end strings, and no extra condition is
			// passed, unlike the single-range field query.
			mutilResultObj = engine.queryCommonData(device.getMid(), this.getDataID(), 
					ta.getBeginTimeStr(), ta.getEndTimeStr(), this.getQueryFieldsList(), null, -1, -1);
			
			//保存返回的mutilResultObj 内的数据内容
			List<Map<String,CommonDataBean>>dataContextList = mutilResultObj.getDataContext();

			for(int j = 0; j<dataContextList.size(); j++)
			{
				tmpMap = dataContextList.get(j);
					
				TMBean tmpTMBean = new TMBean();
					
				//列名比较不区分大小写
				Iterator iter = tmpMap.keySet().iterator();
				while(iter.hasNext()) 
				{
					String key=(String) iter.next();
						
					// Column names match ignoring case. The time column fills the date, which must
					// be a Date, and the field ID column fills the value type and value; if both
					// names match, the time column wins.
					if(key.equalsIgnoreCase(TimeColumn))
					{
						tmpTMBean.setDateTime((Date)tmpMap.get(key).getValue());
					}
					else if(key.equalsIgnoreCase(this.getFieldID()))
					{
						tmpTMBean.setValueType(DataField.getFieldValueType());
						tmpTMBean.setValue(tmpMap.get(key).getValue());
					}
				}
				//将保存在TMBean内的数据添加到Result中
				this.getResult().AddValueToList(tmpTMBean);
			}
		}
		//以上处理没有出现异常，那么返回正常
		this.setRunStatus(RUN_STATUS_SUCCESS);
	}

}
