package com.mideren.query;

import com.mideren.query.data.SdoData;

/**
 * Receives an SdoData through execute, leaving its handling to implementers.
 */
public interface ICallBack {
	
	public void execute(SdoData sdodata);
}
