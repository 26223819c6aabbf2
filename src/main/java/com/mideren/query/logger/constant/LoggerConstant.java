/*
 * Holds one global log-writing switch, a compile-time constant fixed at true.
 */
package com.mideren.query.logger.constant;

public class LoggerConstant {

	public static final boolean IsWriteLogFlag = true;
}
