/*
 * A variable that groups several result objects into one list, which callers read and extend.
 */
package com.mideren.query.dataobj;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ResultGroupObj extends DataObj {

	private List<DataObj> ObjList;
	
	public ResultGroupObj(){
		super();
		
		setObjType(DataObj.ENUM_TYPE_VAR);
		setDataType(DataObj.ENUM_TYPE_RESULTGROUP);
		ObjList = new CopyOnWriteArrayList<>();
	}

	@Override
	public void clear() {
		// Clears each member before emptying the list, so nested groups are cleared recursively;
		// null entries are skipped.
		if(ObjList != null){
			for(int i=0; i<ObjList.size(); i++){
				if(ObjList.get(i) != null){
					ObjList.get(i).clear();
				}
			}
			ObjList.clear();
		}
	}

	public List<DataObj> getValue() {
		return ObjList;
	}
	
	public void AddResult(DataObj value){
		ObjList.add(value);
	}
}
