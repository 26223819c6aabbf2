/*
 * Hands out area numbers 1, 2, 3 and on from one synchronized counter.
 */
package com.mideren.query.memory.run;

public class AreaNoFactory {
	private static int areaNo = 0;
	public static synchronized int getAreaNo(){
		areaNo++;
		return areaNo;
	}
}
