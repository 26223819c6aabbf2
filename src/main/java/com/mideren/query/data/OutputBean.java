/*
 * Pairs an output flag with the extension of the output file; both are plain strings, null until
 * set and unchecked.
 */
package com.mideren.query.data;

/**
 * 查询结果的输出方式：输出标志与输出文件的扩展名
 */
public class OutputBean {
	private String outputFlag;
	private String fileExt;

	public String getOutputFlag() {
		return outputFlag;
	}

	public void setOutputFlag(String outputFlag) {
		this.outputFlag = outputFlag;
	}

	public String getFileExt() {
		return fileExt;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}
}
