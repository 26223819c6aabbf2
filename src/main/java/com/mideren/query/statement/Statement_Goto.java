package com.mideren.query.statement;

/**
 * Jump statement of type STAT_COMMON_GOTO; GotoIndex is the statement index to move to.
 */
public class Statement_Goto extends StatementObj {
	private int GotoIndex;

	public Statement_Goto()
	{		
		setType(STAT_COMMON_GOTO);
	}

	public int getGotoIndex() {
		return GotoIndex;
	}

	public void setGotoIndex(int gotoIndex) {
		GotoIndex = gotoIndex;
	}
}
