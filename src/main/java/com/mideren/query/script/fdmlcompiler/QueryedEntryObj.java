/*
 * Pairs a parsed data name with the DataObj it refers to.
 */
package com.mideren.query.script.fdmlcompiler;

import com.mideren.query.dataobj.DataObj;

public class QueryedEntryObj {
	
	private DataNameObj ObjName;
	private DataObj QueryedObjRef;
	
	public QueryedEntryObj() {
	}

	/**
	 * The name object is cleared as well as dropped, while the DataObj reference is only dropped
	 * and left uncleared.
	 */
	public void clear(){
		if(this.ObjName != null){
			this.ObjName.clear();
			this.ObjName = null;
		}
		this.QueryedObjRef = null;
	}

	public DataNameObj getObjName() {
		return ObjName;
	}

	public void setObjName(DataNameObj objName) {
		ObjName = objName;
	}

	public DataObj getQueryedObjRef() {
		return QueryedObjRef;
	}

	public void setQueryedObjRef(DataObj queryedObjRef) {
		QueryedObjRef = queryedObjRef;
	}
}
