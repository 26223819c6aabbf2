/*
 * Runs DispatcherImpl.execute for one area object and request on its own thread, then passes the
 * result to the request's callback.
 */
package com.mideren.query.dispatcher.impl;

import com.mideren.query.data.SdoData;
import com.mideren.query.memory.run.IAreaObj;

public class AsyncExecuteThread extends Thread {
	private IAreaObj areaObj;
	private SdoData sdoData;
	
	public AsyncExecuteThread(IAreaObj obj, SdoData sdo) {
		this.areaObj = obj;
		this.sdoData = sdo;
	}
	
	@Override
	public void run() {
		SdoData retSdo = DispatcherImpl.execute(this.areaObj, this.sdoData);
		this.sdoData.getCallBack().execute(retSdo);
	}
}
