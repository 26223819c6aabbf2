/*
 * Fetches all configured fields of a device's data between the begin and end dates in one engine
 * query. It stores the engine's whole result and tags it with the data type's base time column.
 */
package com.mideren.query.statement.dataquery;

import com.mideren.query.engine.IEngine;
import com.mideren.query.engine.data.Device;
import com.mideren.query.engine.data.MutilResultObj;
import com.mideren.query.engine.internal.IDeviceInternal;
import com.mideren.query.engine.internal.IEngineInternal;
import com.mideren.query.engine.register.RegisterManager;
import com.mideren.query.statement.Statement_DataQuery;

import java.text.SimpleDateFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataQuery extends Statement_DataQuery {
	private static Log log = LogFactory.getLog(DataFieldQuery.class);

	public static Log getLog() {
		return log;
	}

    @Override
	public void eval()
	{
        if(getLog().isInfoEnabled())
        {
        	this.getLog().info("*******DataQuery   DeviceID："+this.getDeviceID()+",DataID："+this.getDataID());
        }
        //通过注册管理器获得系统的数据项定义
		IDeviceInternal field=(IDeviceInternal)RegisterManager.getRegisterComponent();
		
		//通过当前数据对象，得到时间字段名称
		String TimeColumn = field.getDataType(this.getDeviceID(), this.getDataID()).getBaseTimeFieldCode();
		
		// Without a time column the statement fails with RUN_STATUS_ERROR and no query runs.
		if(TimeColumn==null||TimeColumn.trim().length()<=0)
		{
			//未找到时间字段的写入配置信息，错误返回
			this.setRunStatus(RUN_STATUS_ERROR);
			return;
		}
		// Dates are sent as text with millisecond precision. The formatter is created on each
		// call, and a null begin or end date throws when it is formatted.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		IEngine engine = ((IEngineInternal)RegisterManager.getRegisterComponent()).getEngine(this.getEngineName());
		Device device=((IDeviceInternal)RegisterManager.getRegisterComponent()).getDevice(this.getDeviceID());

		MutilResultObj mutilResultObj = engine.queryCommonData(device.getMid(), this.getDataID(), 
				format.format(this.getBeginDate()), format.format(this.getEndDate()), this.getQueryFieldsList(), this.getCondition(), -1, -1);
		// The result is replaced, not merged, so any earlier content of this statement's result is
		// dropped.
		this.setResult(mutilResultObj);
		this.getResult().setBaseTimeFieldCode(TimeColumn);
		//以上处理没有出现异常，那么返回正常
		this.setRunStatus(RUN_STATUS_SUCCESS);
    }
}
