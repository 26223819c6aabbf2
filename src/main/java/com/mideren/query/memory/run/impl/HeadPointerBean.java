package com.mideren.query.memory.run.impl;

/**
 * One head pointer of a run area: the statements from begin (inclusive) to end (exclusive) and
 * the run status of the LoopThread that executes them: 0 waiting, 1 running, 2 failed, 3 done.
 */
public class HeadPointerBean {
	/**
	 * Begin 3 and end 7 cover statements 3 to 6, four in all; begin equal to end covers none.
	 */
	private int begin;
	private int end;
	/** Written by the LoopThread and read by the thread that waits for it. */
	private volatile int runStatus;

	public int getBegin() {
		return begin;
	}

	public void setBegin(int begin) {
		this.begin = begin;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public int getRunStatus() {
		return runStatus;
	}

	public void setRunStatus(int runStatus) {
		this.runStatus = runStatus;
	}
}
