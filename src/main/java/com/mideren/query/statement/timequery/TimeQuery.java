/*
 * Does no querying; eval only marks the statement as successfully run.
 */
package com.mideren.query.statement.timequery;

import com.mideren.query.statement.Statement_TimeQuery;

public class TimeQuery extends Statement_TimeQuery {

	@Override
	public void eval() {
		this.setRunStatus(RUN_STATUS_SUCCESS);
	}

}
