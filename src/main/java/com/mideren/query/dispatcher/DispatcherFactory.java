/*
 * Creates one DispatcherImpl on the first call and returns that same instance on every later call.
 */
package com.mideren.query.dispatcher;

import com.mideren.query.dispatcher.impl.DispatcherImpl;

public class DispatcherFactory {

	private static IDispatcher IDispatcher;
	
	public static IDispatcher getDispatcher(){
		
		if(IDispatcher == null){
			IDispatcher = new DispatcherImpl();
		}
		
		return IDispatcher;
	}
	
}
