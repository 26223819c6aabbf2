/*
 * Implements the compiler interface by creating a fresh FDMLCompiler for each call, delegating to
 * it, calling Clear() and returning the delegate's result, so nothing is kept between calls.
 */
package com.mideren.query.script.fdmlcompiler;

import com.mideren.query.script.compiler.CompilerInput;
import com.mideren.query.script.compiler.CompilerOutput;
import com.mideren.query.script.compiler.InterfaceCompiler;

import java.util.ArrayList;

/**
 * 编译前分析编译器
 *
 */
public class FDMLAnalyse implements InterfaceCompiler {
	/**
	 * 源程序分析
	 */
	@Override
	public CompilerOutput ScriptAnalyse(CompilerInput CompilerParam) {
		// The full input goes both to the constructor and to the analysis call.
		FDMLCompiler AFDMLCompiler = new FDMLCompiler(CompilerParam);
		CompilerOutput ret = AFDMLCompiler.CodeAnalyse(CompilerParam);
		// Clear() runs after the result is taken, so the returned output remains usable.
		AFDMLCompiler.Clear();
		AFDMLCompiler = null;
		return ret;
	}

	@Override
	public CompilerOutput ExpressionAnalyse(CompilerInput CompilerParam) {
		FDMLCompiler AFDMLCompiler = new FDMLCompiler(CompilerParam);
		CompilerOutput ret = AFDMLCompiler.ExpressionAnalyse(CompilerParam);
		AFDMLCompiler.Clear();
		AFDMLCompiler = null;
		return ret;	
	}

	public CompilerOutput ScriptCompiler(CompilerInput CompilerParam) {
		// Only the source text reaches the compiler here; the user, auth, register and run-area
		// values in the input are not passed on.
		FDMLCompiler AFDMLCompiler = new FDMLCompiler();
		CompilerOutput ret = AFDMLCompiler.CodeCompiler(CompilerParam.getSourceCode());
		AFDMLCompiler.Clear();
		AFDMLCompiler = null;
		return ret;
	}


	/**
	 * 获取内置函数库
	 */
	@Override
	public ArrayList<String> GetBulitInFunction() {
		FDMLCompiler AFDMLCompiler = new FDMLCompiler();
		ArrayList<String> ret = new ArrayList<String>();
		// The compiler fills the supplied list in place with the built-in function names.
		AFDMLCompiler.GetBulitInFunction(ret);
		AFDMLCompiler.Clear();
		AFDMLCompiler = null;
		return ret;
	}

	
}
