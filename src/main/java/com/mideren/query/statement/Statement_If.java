package com.mideren.query.statement;

import com.mideren.query.dataobj.DataObj;

/**
 * Conditional statement of type STAT_COMMON_IF, holding a condition expression and a jump index.
 */
public class Statement_If extends StatementObj {
	private int GotoIndex;
	private DataObj ConditionExp;

	public Statement_If()
	{		
		setType(STAT_COMMON_IF);
	}
	public int getGotoIndex() {
		return GotoIndex;
	}

	public void setGotoIndex(int gotoIndex) {
		GotoIndex = gotoIndex;
	}

	public DataObj getConditionExp() {
		return ConditionExp;
	}

	public void setConditionExp(DataObj conditionExp) {
		ConditionExp = conditionExp;
	}
}
