/*
 * Fetches all configured fields of a device's data over a list of time areas. It runs one engine
 * query per area, appends each area's rows to the statement's existing result, and then tags that
 * result with the base time column.
 */
package com.mideren.query.statement.dataquery;

import com.mideren.query.engine.IEngine;
import com.mideren.query.engine.data.Device;
import com.mideren.query.engine.data.MutilResultObj;
import com.mideren.query.engine.data.TimeArea;
import com.mideren.query.engine.internal.IDeviceInternal;
import com.mideren.query.engine.internal.IEngineInternal;
import com.mideren.query.engine.register.RegisterManager;
import com.mideren.query.statement.Statement_DataQueryByTimeRange;

import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataQueryByTimeRange extends Statement_DataQueryByTimeRange {
	private static Log log = LogFactory.getLog(DataFieldQuery.class);

	
	public static Log getLog() {
		return log;
	}

	@Override
	public void eval() {
		
		if(getLog().isInfoEnabled())
        {
        	this.getLog().info("*******DataFieldQueryByTimeRange   DeviceID："+this.getDeviceID()+",DataID："+this.getDataID()+",DataFieldID：*");
        }
    	
    	//通过注册管理器获得系统的数据项定义
		IDeviceInternal field=(IDeviceInternal)RegisterManager.getRegisterComponent();
		
		//通过当前数据对象，得到时间字段名称
		String TimeColumn = field.getDataType(this.getDeviceID(), this.getDataID()).getBaseTimeFieldCode();
		
		if(TimeColumn==null||TimeColumn.trim().length()<=0)
		{
			//未找到时间字段的写入配置信息，错误返回
			this.setRunStatus(RUN_STATUS_ERROR);
			return;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		IEngine engine = ((IEngineInternal)RegisterManager.getRegisterComponent()).getEngine(this.getEngineName());
		Device device=((IDeviceInternal)RegisterManager.getRegisterComponent()).getDevice(this.getDeviceID());
		
		List<TimeArea> timeAreaList = this.getTimeList();
		
		for(int i =0; i<timeAreaList.size(); i++)
		{ 
			TimeArea ta = timeAreaList.get(i);
			MutilResultObj mutilResultObj = new MutilResultObj();
			// Each area uses its own begin and end strings, and no condition is passed.
			mutilResultObj = engine.queryCommonData(device.getMid(), this.getDataID(), 
					ta.getBeginTimeStr(), ta.getEndTimeStr(), this.getQueryFieldsList(), null, -1, -1);
			// Rows are merged into the existing result in area order, so getResult() must be
			// non-null before eval; an empty time list adds no rows but still succeeds.
			this.getResult().addDataContext(mutilResultObj.getDataContext());
		}
		// The time column code is set once, after all areas, so it applies to every merged row.
		this.getResult().setBaseTimeFieldCode(TimeColumn);
		this.setRunStatus(RUN_STATUS_SUCCESS);
	}

}
