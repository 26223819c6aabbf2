/*
 * Queries TM data for one device parameter over the statement's begin and end dates. It resolves
 * the engine by name and the parameter by device and parameter IDs, then stores the TMResult the
 * engine returns as this statement's result.
 */
package com.mideren.query.statement.tmdataquery;

import com.mideren.query.engine.IEngine;
import com.mideren.query.engine.data.Parameter;
import com.mideren.query.engine.data.TMResult;
import com.mideren.query.engine.internal.IDeviceInternal;
import com.mideren.query.engine.internal.IEngineInternal;
import com.mideren.query.engine.register.RegisterManager;
import com.mideren.query.statement.Statement_TMDataQuery;
import com.mideren.query.statement.dataquery.DataFieldQuery;

import java.text.SimpleDateFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TmDataQuery extends Statement_TMDataQuery {

	private static Log log = LogFactory.getLog(DataFieldQuery.class);

	public static Log getLog() {
		return (log);
	}

	@SuppressWarnings("unused")
	@Override
	public void eval() {

		if (getLog().isInfoEnabled()) {
			getLog().info("*******TmDataQuery   DeviceID：" + getDeviceID() + ",ParamID：" + getParamID());
		}

		// Dates are sent to the engine as text in this pattern, with millisecond precision.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		IEngine engine = ((IEngineInternal) RegisterManager.getRegisterComponent()).getEngine(getEngineName());

		Parameter parameter = ((IDeviceInternal) RegisterManager.getRegisterComponent()).getParameter(getDeviceID(),
				getParamID());
		// Unlike the per-area variant, the statement's condition is passed, and the existing
		// result is given to the engine to fill.
		TMResult result = engine.queryTMData(parameter.getMid(), parameter.getNum(), sdf.format(this.getBeginDate()),
				sdf.format(this.getEndDate()), this.getCondition(), this.getResult());
		this.setResult(result);
		// 标记为已执行
		this.setRunStatus(RUN_STATUS_SUCCESS);
	}

}
