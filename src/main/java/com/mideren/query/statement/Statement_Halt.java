package com.mideren.query.statement;

/*
 * 用于结束脚本正常运行
 */
public class Statement_Halt extends StatementObj {
	/**
	 * STAT_COMMON_HALT marks the halt statement.
	 */
	public Statement_Halt()
	{		
		setType(STAT_COMMON_HALT);
	}
}
