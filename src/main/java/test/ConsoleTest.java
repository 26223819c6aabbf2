/*
 * Compiles script text read from standard input, then prints OK, or the compiler's info list when
 * the check fails, or an exception banner when no output is returned.
 */
package test;

import com.mideren.query.script.compiler.CompilerOutput;
import com.mideren.query.script.fdmlcompiler.FDMLCompiler;

public class ConsoleTest {

	public static void main(String[] args) throws Exception {
		try {
	        //读取控制台传入的字符
	        FDMLCompiler AFDMLCompiler = new FDMLCompiler();
	        CompilerOutput Output = AFDMLCompiler.CodeCompiler(System.in);
	        if( Output!=null)
	        {
	        	if(Output.getCheckflag())
	                System.out.println("****** OK *******");
	        	else
	        	{
	                System.out.println("****** Error *******");
	                System.out.println(Output.getInfoList().toString());
	        	}
	        }else
	        {
                System.out.println("____Exception_____");
	        }
		}
		catch (Exception e) {
				// Exceptions thrown while compiling are caught and printed here instead of
				// propagating.
				System.out.println("main Error:"+e.toString());
		}
	}

}
