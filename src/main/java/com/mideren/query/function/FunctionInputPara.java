/*
 * Holds one function input parameter's name, type and value as strings, each set through its own
 * setter.
 */
package com.mideren.query.function;

/**
 * 函数输入参数：名称、类型与值
 */
public class FunctionInputPara {
	private String paraName;
	private String paraType;
	private String paraValue;

	public void setParaName(String paraName) {
		this.paraName = paraName;
	}

	public void setParaType(String paraType) {
		this.paraType = paraType;
	}

	public void setParaValue(String paraValue) {
		this.paraValue = paraValue;
	}
}
