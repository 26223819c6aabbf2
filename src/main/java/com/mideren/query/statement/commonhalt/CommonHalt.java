/*
 * Halt statement whose eval does nothing, leaving the run status untouched.
 */
package com.mideren.query.statement.commonhalt;

import com.mideren.query.statement.Statement_Halt;

public class CommonHalt extends Statement_Halt {
	public CommonHalt()
	{
		
	}
	@Override
	public void eval() {
		//do nothing
	}
}
