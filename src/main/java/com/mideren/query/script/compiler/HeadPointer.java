/*
 * Holds the actual head and tail positions in a data queue as two plain ints, both 0 until set.
 */
package com.mideren.query.script.compiler;

public class HeadPointer {
	private int FirstPointer; // 头节点在数据队列中的实际位置
	private int LastPointer; // 尾节点在数据队列中的实际位置

	public int getFirstPointer() {
		return FirstPointer;
	}

	public void setFirstPointer(int FirstPointer) {
		this.FirstPointer = FirstPointer;
	}

	public int getLastPointer() {
		return LastPointer;
	}

	public void setLastPointer(int lastPointer) {
		LastPointer = lastPointer;
	}
}
