/*
 * Contract for adding, removing and updating engines, with update offered either by engine object
 * or by engine name.
 */
package com.mideren.query.engine.register;

import com.mideren.query.engine.IEngine;

public interface IRegister {
	//注册   ,不同的解析引擎需要注册，然后其他模块才能使用
	public boolean engineRegister(IEngine engine);
	//注销
	public boolean engineDelete(IEngine engine);
	//引擎更新
	public boolean engineUpdate(IEngine engine);
	public boolean engineUpdate(String engineName);
}
