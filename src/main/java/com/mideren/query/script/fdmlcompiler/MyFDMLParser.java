/*
 * Parser subclass that turns ANTLR recognition errors into stored records for callers. The
 * generated rules call reportError, which applies the usual recovery gate and keeps the inherited
 * display. It then builds a Chinese message with getErrorMessageOfCHS and stores it in InfoList
 * through AddError. Callers read InfoList after parsing. clear empties and drops the list, so it
 * must be the last call on an instance.
 */
package com.mideren.query.script.fdmlcompiler;

import com.mideren.query.script.compiler.CompilerInfoUnit;

import java.util.ArrayList;

import org.antlr.runtime.EarlyExitException;
import org.antlr.runtime.FailedPredicateException;
import org.antlr.runtime.MismatchedNotSetException;
import org.antlr.runtime.MismatchedSetException;
import org.antlr.runtime.MismatchedTokenException;
import org.antlr.runtime.MismatchedTreeNodeException;
import org.antlr.runtime.MissingTokenException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.UnwantedTokenException;

public class MyFDMLParser extends FDMLParser{

	/**
	 * These categories are stored as the type of each CompilerInfoUnit; this class itself only
	 * records ENUM_ERROR_PARSE.
	 */
	public final static int ENUM_ERROR_SCAN = 1;
	public final static int ENUM_ERROR_PARSE = 2;
	public final static int ENUM_ERROR_ANALYSE = 3;

	/**
	 * Collects every recorded error in the order it was reported; the field is null after clear.
	 */
	public ArrayList<CompilerInfoUnit> InfoList = new ArrayList<CompilerInfoUnit>();

	/**
	 * Empties and then nulls the list, so a later AddError would throw a NullPointerException;
	 * call it only once the results are no longer needed.
	 */
	public void clear() {
		if (InfoList != null) {
			InfoList.clear();
			InfoList = null;
		}
	}

	public MyFDMLParser(TokenStream input) {
		super(input);
	}


	/**
	 * Wraps one message with its category, line and column in a CompilerInfoUnit and appends it;
	 * line and row pass through unchanged.
	 */
	public void AddError(int type, int line, int row, String text) {
		CompilerInfoUnit x = new CompilerInfoUnit();
		x.setType(type);
		x.setLine(line);
		x.setRow(row);
		x.setText(text);
		InfoList.add(x);
	}
	public void reportError(RecognitionException e) {
		// While the parser is already recovering, further errors are dropped, so only the first
		// error of each recovery run is counted and recorded.
		if (state.errorRecovery) {
			return;
		}
		state.syntaxErrors++;
		state.errorRecovery = true;
		// The inherited display runs before the record is added.
		displayRecognitionError(this.getTokenNames(), e);
		String msg = getErrorMessageOfCHS(e, this.getTokenNames());
		// The ANTLR character position within the line is stored as the row, next to the line
		// taken from the exception.
		this.AddError(MyFDMLParser.ENUM_ERROR_PARSE, e.line, e.charPositionInLine, msg);
	}
	
	
	/**
	 * @param e
	 * @param tokenNames
	 * @return [具体错误信息]<br/>
	 */
	public String getErrorMessageOfCHS(RecognitionException e,String[] tokenNames) {
	    String msg=e.getMessage();
	    // In ANTLR 3, UnwantedTokenException and MissingTokenException extend
	    // MismatchedTokenException, so they must be tested before it or their branches would never
	    // be reached.
	    if ( e instanceof UnwantedTokenException ) {
				UnwantedTokenException ute = (UnwantedTokenException)e;
				String tokenName="EOF";
				// Token.EOF is -1 and cannot index tokenNames, so it is named directly; any other
				// expected type indexes the array, e.g. an expected type of 5 gives tokenNames[5].
				if ( ute.expecting== Token.EOF ) {
					tokenName = "EOF";
				}
				else {
					tokenName = tokenNames[ute.expecting];
				}
				msg = "无效内容  "+getTokenErrorDisplay(ute.getUnexpectedToken())+
						" 预期输入 "+tokenName;
		    }
		    else if ( e instanceof MissingTokenException ) {
				MissingTokenException mte = (MissingTokenException)e;
				String tokenName="EOF";
				if ( mte.expecting== Token.EOF ) {
					tokenName = "EOF";
				}
				else {
					tokenName = tokenNames[mte.expecting];
				}
				msg = "缺少 "+tokenName+" 在 "+
					getTokenErrorDisplay(e.token);
		    }
		    else if ( e instanceof MismatchedTokenException ) {
				MismatchedTokenException mte = (MismatchedTokenException)e;
				String tokenName="EOF";
				if ( mte.expecting== Token.EOF ) {
					tokenName = "EOF";
				}
				else {
					tokenName = tokenNames[mte.expecting];
				}
				msg = "不匹配的内容 "+getTokenErrorDisplay(e.token)+
					" 预期输入 "+tokenName;
		    }
		    else if ( e instanceof MismatchedTreeNodeException ) {
				MismatchedTreeNodeException mtne = (MismatchedTreeNodeException)e;
				String tokenName="EOF";
				if ( mtne.expecting== Token.EOF ) {
					tokenName = "EOF";
				}
				else {
					tokenName = tokenNames[mtne.expecting];
				}
				// The tree node is shown through its own string form instead of
				// getTokenErrorDisplay.
				msg = "不匹配的内容 "+mtne.node+
					" 预期输入 "+tokenName;
		    }
		    else if ( e instanceof NoViableAltException ) {
				msg = "缺少适当的可选内容 "+getTokenErrorDisplay(e.token);
		    }
		    else if ( e instanceof EarlyExitException ) {
				msg = "无法匹配输入内容 "+getTokenErrorDisplay(e.token);
		    }
		    else if ( e instanceof MismatchedSetException ) {
				MismatchedSetException mse = (MismatchedSetException)e;
				// The expected set is printed in its own string form and is not mapped to token
				// names.
				msg = "不匹配的内容 "+getTokenErrorDisplay(e.token)+
					" 预期输入 "+mse.expecting;
		    }
		    else if ( e instanceof MismatchedNotSetException ) {
				MismatchedNotSetException mse = (MismatchedNotSetException)e;
				msg = "不匹配的内容 "+getTokenErrorDisplay(e.token)+
					" 预期输入 "+mse.expecting;
		    }
		    else if ( e instanceof FailedPredicateException ) {
				FailedPredicateException fpe = (FailedPredicateException)e;
				// Shows the rule name and the predicate in the form {text}?, e.g. rule expr with
				// predicate x>0 ends in "{x>0}?".
				msg = "语法规则 "+fpe.ruleName+" 断言失败: {"+fpe.predicateText+"}?";
		    }
			return msg;

	}

}
