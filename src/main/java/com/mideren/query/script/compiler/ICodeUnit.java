/*
 * Contract for a parsed source unit that carries an integer type code.
 */
package com.mideren.query.script.compiler;

/**
 * 源代码解析单元
 *
 */
public interface ICodeUnit {
	int getType();

	void setType(int type);

}
