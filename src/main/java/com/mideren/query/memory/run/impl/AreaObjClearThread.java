/*
 * Resets an area for reuse on a pool thread. It clears every statement, sets it back to waiting
 * and deactivates it. It clears and deactivates each data block except result blocks. It then
 * empties the statement, data and head-pointer lists and drops the log template and timeout flag.
 */
package com.mideren.query.memory.run.impl;

import com.mideren.query.data.IDataObj;
import com.mideren.query.data.IStatementObj;
import com.mideren.query.memory.run.IAreaObj;

public class AreaObjClearThread extends Thread {
	private AreaObjImpl areaObj;
	public AreaObjClearThread(IAreaObj obj){
		areaObj = (AreaObjImpl)obj;
	}
	@Override
	public void run(){
		for(int i=0;i<areaObj.getStatementContain().size();i++){
			IStatementObj obj = areaObj.getStatementContain().get(i);
			obj.clear();
			obj.setRunStatus(IStatementObj.RUN_STATUS_WAIT);
			obj.setActivity(false);
		}
		areaObj.getStatementContain().clear();
		for(int i=0;i<areaObj.getDataContain().size();i++){
			IDataObj dataObj = areaObj.getDataContain().get(i);
			// Result blocks leave the list but keep their content and activity.
			if(dataObj.isResult()){
				continue;
			}
			dataObj.clear();
			dataObj.setActivity(false);
		}
		areaObj.getDataContain().clear();
		areaObj.getHeadPointerContain().clear();
		areaObj.setLoggerBean(null);
		areaObj.setTimeOutStatus(false);
		// Deactivating last means createArea can only hand the area out again after the rest of
		// the reset.
		areaObj.setActivity(false);
	}
}
