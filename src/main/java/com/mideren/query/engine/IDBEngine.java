/*
 * Declares an engine that reports its database source as a String.
 */
package com.mideren.query.engine;

public interface IDBEngine {
	public String getDbSource();
}
