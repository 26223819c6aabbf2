/*
 * One selected item: its kind from the SELECT_TYPE constants, a data name, an alias and the
 * syntax-tree node it came from.
 */
package com.mideren.query.script.fdmlcompiler;

import org.antlr.runtime.tree.BaseTree;

public class QueryedUnit {
	public final static int SELECT_TYPE_NULL = 0;
	public final static int SELECT_TYPE_DATA = 1;
	public final static int SELECT_TYPE_EXP = 2;
	public final static int SELECT_TYPE_ALL = 3;
	
	private int Type;
	private DataNameObj ObjName;
	private String Alias;
	
	private BaseTree CodeNode;
	
	public QueryedUnit() {
	}
	
	/**
	 * Releases the name and the tree node; type and alias keep their values, so the unit is not
	 * reset to SELECT_TYPE_NULL.
	 */
	public void clear(){
		if(this.ObjName != null){
			this.ObjName.clear();
			this.ObjName = null;
		}
		this.CodeNode = null;
	}

	
	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public DataNameObj getObjName() {
		return ObjName;
	}

	public void setObjName(DataNameObj objName) {
		ObjName = objName;
	}

	public String getAlias() {
		return Alias;
	}

	public void setAlias(String alias) {
		Alias = alias;
	}

	public BaseTree getCodeNode() {
		return CodeNode;
	}

	public void setCodeNode(BaseTree codeNode) {
		CodeNode = codeNode;
	}
}
