/*
 * Query expression object built from an ANTLR tree node; it keeps no fields.
 */
package com.mideren.query.script.compiler;

import org.antlr.runtime.tree.BaseTree;

public class QueryExpressionObj {

	public QueryExpressionObj(BaseTree whereTree) {
	}
}
