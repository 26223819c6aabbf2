/*
 * Code unit for a query result whose type is always reported as 0; setType has no effect.
 */
package com.mideren.query.script.compiler;

/**
 * 查询结果对象
 *
 */
public class QueryResultObj implements ICodeUnit {

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public void setType(int type) {
	}
	
}
