/*
 * Holds a function's name and its input parameters, which are appended in call order to a list
 * that starts empty and has no setter.
 */
package com.mideren.query.function;

import java.util.ArrayList;
import java.util.List;

/**
 * 函数定义：函数名称与输入参数
 */
public class Function {
	private String functionName;
	private List<FunctionInputPara> functionInputParaList = new ArrayList<FunctionInputPara>();

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public void addFunctionInputPara(FunctionInputPara para) {
		functionInputParaList.add(para);
	}
}
