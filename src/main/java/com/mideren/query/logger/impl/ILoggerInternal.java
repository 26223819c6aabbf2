/*
 * Logger contract plus poll, which flushes buffered entries for writing.
 */
package com.mideren.query.logger.impl;

import com.mideren.query.logger.ILogger;

public interface ILoggerInternal extends ILogger {

	public void poll();
}
