/*
 * Four query mode constants; the enum holds no data or behaviour.
 */
package com.gardelia.tmdb.clidriver.order;

public enum QueryMode {
	StepLines_Vary,
	StepLines_Full,
	Dots_Vary,
	Dots_Full
}
