/*
 * A serializable compiler message whose toString renders all four fields on one line.
 */
package com.mideren.query.script.compiler;

import java.io.Serializable;

/**
 * One compiler message: its kind (FDMLCompiler.ENUM_ERROR_*), line, column and text.
 */
public class CompilerInfoUnit implements Serializable {
	private static final long serialVersionUID = 1L;

	private int type;
	private int line;
	private int row;
	private String text;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getLine() {
		return line;
	}

	public void setLine(int line) {
		this.line = line;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * For type=1, line=3, row=7 and text "x", this gives "[type=1, line=3, row=7] x"; a null text
	 * prints as "null".
	 */
	public String toString() {
		return "[type=" + type + ", line=" + line + ", row=" + row + "] " + text;
	}
}
