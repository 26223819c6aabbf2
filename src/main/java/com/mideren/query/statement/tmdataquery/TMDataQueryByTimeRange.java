/*
 * Queries one device parameter's TM data once per time area in the statement's list and adds each
 * area's TMResult to this statement's result. It then tags the result with the device and
 * parameter codes and marks the statement successful. The engine and the parameter are each looked
 * up once, before the loop.
 */
package com.mideren.query.statement.tmdataquery;

import com.mideren.query.engine.IEngine;
import com.mideren.query.engine.data.Parameter;
import com.mideren.query.engine.data.TMResult;
import com.mideren.query.engine.data.TimeArea;
import com.mideren.query.engine.internal.IDeviceInternal;
import com.mideren.query.engine.internal.IEngineInternal;
import com.mideren.query.engine.register.RegisterManager;
import com.mideren.query.statement.Statement_TMDataQueryByTimeRange;
import com.mideren.query.statement.dataquery.DataFieldQuery;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**********************************************
 * 按时间区域列表逐段查询参数的TM数据，并把各段结果加入结果集
 *********************************************/
public class TMDataQueryByTimeRange extends Statement_TMDataQueryByTimeRange {

	private static Log log = LogFactory.getLog(DataFieldQuery.class);

	public static Log getLog() {
		return (log);
	}

	@SuppressWarnings("unused")
	@Override
	public void eval() {

		if (getLog().isInfoEnabled()) {
			getLog().info("*******TMDataQueryByTimeRange   DeviceID："+ getDeviceID() + ",ParamID：" + getParamID());
		}

		IEngine engine = ((IEngineInternal) RegisterManager
				.getRegisterComponent()).getEngine(getEngineName());

		TMResult result;
		List<TimeArea> timeAreaList = this.getTimeList();
		// The device and parameter IDs are resolved once to a Parameter, whose mid and num
		// identify the data to the engine.
		Parameter parameter = ((IDeviceInternal) RegisterManager
				.getRegisterComponent()).getParameter(getDeviceID(),
						getParamID());
		for (int i = 0; i < timeAreaList.size(); i++) {
			TimeArea ta = timeAreaList.get(i);
			// Each area gets a fresh TMResult to fill and add, so an empty time list runs no query
			// and only the codes are set.
			result = new TMResult();
			result = engine.queryTMData(parameter.getMid(), parameter.getNum(),
					 ta.getBeginTimeStr(), ta.getEndTimeStr(), null, result);
			
			this.AddResult(result);
		}
		this.getResult().setDeviceCode(getDeviceID());
		this.getResult().setParameterCode(getParamID());

		// 标记为已执行
		this.setRunStatus(RUN_STATUS_SUCCESS);
	}
}
