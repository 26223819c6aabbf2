package com.mideren.query.memory.run;

import com.mideren.query.memory.run.impl.RunAreaImpl;

/**
 * 执行区域管理类
 *
 */
public class RunAreaManager {
	private static IRunArea instance = null;
	/**
	 * Lazily creates one shared instance; synchronized, so two first callers at once get the same.
	 */
	public static synchronized IRunArea getRunArea(){
		if(instance == null){
			instance = new RunAreaImpl();
		}
		return instance;
	}
}
