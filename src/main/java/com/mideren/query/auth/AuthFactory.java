/*
 * Hands out one shared IAuth, creating an AuthImpl on the first call and returning that same
 * instance afterwards.
 */
package com.mideren.query.auth;

import com.mideren.query.auth.impl.AuthImpl;

public class AuthFactory {
	private static IAuth auth = null;
	
	public static IAuth getAuthComponent(){
		if (auth == null) {
			auth = new AuthImpl();
		}
		return auth;
	}
}
