/*
 * Holds one select item's kind, alias and syntax-tree node, plus two lists of strings for the
 * source code and the real code.
 */
package com.mideren.query.script.fdmlcompiler;

import java.util.ArrayList;

import org.antlr.runtime.tree.BaseTree;

public class SelectUnit {
	public final static int SELECT_TYPE_NULL = 0;
	public final static int SELECT_TYPE_DATA = 1;
	public final static int SELECT_TYPE_EXP = 2;
	public final static int SELECT_TYPE_ALL = 3;
	
	/**
	 * Starts as SELECT_TYPE_NULL with an empty alias, while both code lists stay null until they
	 * are set.
	 */
	private int Type = SELECT_TYPE_NULL;
	private String Alias = "";
	private ArrayList<String> SourceCode;
	
	private ArrayList<String> RealCode;
	
	private BaseTree CodeNode;
	
	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getAlias() {
		return Alias;
	}

	public void setAlias(String alias) {
		Alias = alias;
	}

	public ArrayList<String> getSourceCode() {
		return SourceCode;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up here; setRealCode
	 * works the same way.
	 */
	public void setSourceCode(ArrayList<String> arrayList) {
		SourceCode = arrayList;
	}

	public BaseTree getCodeNode() {
		return CodeNode;
	}

	public void setCodeNode(BaseTree codeTree) {
		CodeNode = codeTree;
	}

	public ArrayList<String> getRealCode() {
		return RealCode;
	}

	public void setRealCode(ArrayList<String> realCode) {
		RealCode = realCode;
	}
}
