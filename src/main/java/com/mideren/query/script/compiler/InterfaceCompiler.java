package com.mideren.query.script.compiler;

import java.util.ArrayList;

/**
 * 编译器接口
 *
 */
public interface InterfaceCompiler {
	/***
	 * 源代码解析
	 * 
	 * @param CompilerParam
	 * @return CompilerOutput
	 */
	CompilerOutput ScriptAnalyse(CompilerInput CompilerParam);

	/**
	 * 公式解析
	 * 
	 * @param CompilerParam
	 * @return CompilerOutput
	 */
	CompilerOutput ExpressionAnalyse(CompilerInput CompilerParam);

	/**
	 * 获取内置的函数库
	 */
	ArrayList<String> GetBulitInFunction();

}
