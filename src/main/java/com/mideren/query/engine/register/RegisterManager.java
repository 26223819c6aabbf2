/*
 * Lazily creates one shared IRegister, defaulting to RegisterImpl, and hands it out.
 */
package com.mideren.query.engine.register;

import com.mideren.query.engine.register.impl.RegisterImpl;

public class RegisterManager {

	private static IRegister register=null;
	
	/**
	 * Synchronized, so concurrent first calls cannot create two instances.
	 */
	public static synchronized IRegister getRegisterComponent(){
		if(register==null){
			//default
			register=new RegisterImpl();
		}
		return register;
	}
	
}
