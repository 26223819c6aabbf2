package com.mideren.query.script.compiler;

import java.util.ArrayList;

/**
 * Result of a compilation: whether it passed, and its messages.
 */
public class CompilerOutput {
	/**
	 * false until set, so an unset output reads as failed.
	 */
	private boolean checkflag;
	private ArrayList<CompilerInfoUnit> infoList;

	public boolean getCheckflag() {
		return checkflag;
	}

	public void setCheckflag(boolean checkflag) {
		this.checkflag = checkflag;
	}

	/**
	 * May be null if setInfoList was never called or got null.
	 */
	public ArrayList<CompilerInfoUnit> getInfoList() {
		return infoList;
	}

	/**
	 * Keeps its own copy: the parser's list is cleared once compiling is done.
	 */
	public void setInfoList(ArrayList<CompilerInfoUnit> infoList) {
		this.infoList = (infoList == null) ? null : new ArrayList<CompilerInfoUnit>(infoList);
	}
}
