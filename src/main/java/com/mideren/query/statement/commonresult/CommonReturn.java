package com.mideren.query.statement.commonresult;

import com.mideren.query.statement.Statement_Return;

public class CommonReturn extends Statement_Return {
	public CommonReturn()
	{
		
	}
	
	@Override
	public void eval() {
		// Always reports success; RUN_STATUS_SUCCESS is the success value used throughout these
		// statements.
		this.setRunStatus(RUN_STATUS_SUCCESS);
	}

}
