/*
 * Holds one shared FlowNo, so all callers draw from a single counter; main prints one generated
 * number.
 */
package com.mideren.query.utils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FlowNoFactory {
	private static Log log = LogFactory.getLog(FlowNoFactory.class);

	private static FlowNo instance = new FlowNo();
	/**
	 * 获得一个流水号生成实例
	 */
	public static FlowNo getInstance() {
		return instance;
	}
	
	public static void main(String[] arg)
	{
		System.out.println(getInstance().getFlowNo());
	}

}
