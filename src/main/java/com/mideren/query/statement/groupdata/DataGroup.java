package com.mideren.query.statement.groupdata;

import com.mideren.query.statement.Statement_DataGroup;

/**
 * Adds the right-hand data to the result group and then marks the statement as run
 * (RUN_STATUS_SUCCESS).
 */
public class DataGroup extends Statement_DataGroup {

	@Override
	public void eval() {

		// 把右侧的数据加入结果集中
		getResultGroup().AddResult(getData());
		// 标记为已执行
		this.setRunStatus(RUN_STATUS_SUCCESS);
	}

}
