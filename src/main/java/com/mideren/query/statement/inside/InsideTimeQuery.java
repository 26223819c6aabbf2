/*
 * Runs a time-range query on the engine named by this statement and stores the TimeResult the
 * engine returns as the statement's result, then marks the statement as run.
 */
package com.mideren.query.statement.inside;

import com.mideren.query.engine.IEngine;
import com.mideren.query.engine.data.TimeResult;
import com.mideren.query.engine.internal.IEngineInternal;
import com.mideren.query.engine.register.RegisterManager;
import com.mideren.query.statement.Statement_InsideTimeQuery;

import java.text.SimpleDateFormat;

public class InsideTimeQuery extends Statement_InsideTimeQuery{

	

	@Override
	public void eval() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		IEngine engine = ((IEngineInternal) RegisterManager
				.getRegisterComponent()).getEngine(getEngineName());
		// Whatever object the engine returns replaces the result that was passed in, even if it is
		// a different instance.
		TimeResult result = engine.queryTMTimeRange(sdf.format(this.getBeginDate()), sdf.format(this.getEndDate()), this.getCondition(),-1,-1,this.getResult());
		this.setResult(result);
		// 标记为已执行
		this.setRunStatus(RUN_STATUS_SUCCESS);
	}

}
