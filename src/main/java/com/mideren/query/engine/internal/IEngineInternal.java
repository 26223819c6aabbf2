/*
 * Resolves an engine by name and, through IRegister, also takes engine registration calls.
 */
package com.mideren.query.engine.internal;

import com.mideren.query.engine.IEngine;
import com.mideren.query.engine.register.IRegister;

/**
 * Title: IEngineInternal
 *
 */
public interface IEngineInternal extends IRegister{

	public IEngine getEngine(String engineName);
}
