package com.mideren.query.function;

/**
 * 函数输入参数：名称、类型与值
 */
public class FunctionInputPara {
	private String paraName;
	private String paraType;
	private String paraValue;

	public String getParaName() {
		return paraName;
	}

	public void setParaName(String paraName) {
		this.paraName = paraName;
	}

	public String getParaType() {
		return paraType;
	}

	public void setParaType(String paraType) {
		this.paraType = paraType;
	}

	public String getParaValue() {
		return paraValue;
	}

	public void setParaValue(String paraValue) {
		this.paraValue = paraValue;
	}
}
