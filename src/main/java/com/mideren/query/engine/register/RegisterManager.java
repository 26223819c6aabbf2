package com.mideren.query.engine.register;

import com.mideren.query.engine.register.impl.RegisterImpl;

public class RegisterManager {

	/**
	 * Holds a single shared registry, created on first use.
	 */
	private static IRegister register=null;
	
	public static IRegister getRegisterComponent(){
		// This lazy check is not synchronized, so concurrent first calls may each create a
		// RegisterImpl.
		if(register==null){
			//default
			register=new RegisterImpl();
		}
		return register;
	}
	
}
