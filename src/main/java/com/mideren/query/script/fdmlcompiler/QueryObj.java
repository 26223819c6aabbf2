/*
 * Node in a chain of query objects, each holding a typed name, an alias, a full name and at most
 * one sub-object whose level is one more than its own.
 */
package com.mideren.query.script.fdmlcompiler;

public class QueryObj {
	public static final int OBJ_DATA = 1;
	public static final int OBJ_ENTRY = 2;
	
	private int ObjType;
	private int ObjLevel;
	
	private TextUnit Name;
	private QueryObj SubObj;
	
	private String fullName;
	private String Alias;
	
	public QueryObj() {
	}
	
	public int getType() {
		return ObjType;
	}

	public void setType(int ObjType) {
		this.ObjType = ObjType;
	}

	public QueryObj getSubObj() {
		return SubObj;
	}

	public void setSubObj(QueryObj subObj) {
		SubObj = subObj;
		// The level is copied when the link is made, e.g. a parent at level 2 gives its sub-object
		// level 3. Set the parent's level first, since later changes do not reach the child. A
		// null argument throws here.
		SubObj.setLevel(ObjLevel+1);
	}

	public TextUnit getName() {
		return Name;
	}

	public void setName(TextUnit name) {
		Name = name;
	}

	public int getLevel() {
		return ObjLevel;
	}

	public void setLevel(int objLevel) {
		ObjLevel = objLevel;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getAlias() {
		return Alias;
	}

	public void setAlias(String alias) {
		Alias = alias;
	}

}
