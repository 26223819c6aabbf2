/*
 * Contract for logging a user in and checking the user's access to an AuthData target.
 */
package com.mideren.query.auth;

public interface IAuth {
	  
	public boolean login(User user);
	

	public boolean checkAuth(User user,AuthData authData);
}
