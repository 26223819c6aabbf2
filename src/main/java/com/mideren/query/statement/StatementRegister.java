/*
 * Fills the shared containers from ContainFactory once, in a static initializer. The JVM runs it
 * when StatementRegister is first initialized, so nothing is registered until that happens. Data
 * type names are mapped to data object class names. Operator symbols and statement keywords are
 * mapped to expression and statement class names. The classes are given only as strings, so
 * nothing here checks that they exist or compile against the containers.
 */
package com.mideren.query.statement;

import com.mideren.query.memory.contain.ContainFactory;
import com.mideren.query.memory.contain.IDataContain;
import com.mideren.query.memory.contain.IStatementContain;

/**
 * 表达式信息注册
 * 
 * 
 */
public class StatementRegister {
	static {
		// Both containers come from the factory, so every registration below lands in the
		// instances the rest of the query code reads through ContainFactory.
		IDataContain dataContain = ContainFactory.getDataContain();

		// 数据
		dataContain.registerData("INT", "com.mideren.query.dataobj.IntObj");
		dataContain.registerData("FLOAT", "com.mideren.query.dataobj.FloatObj");
		dataContain.registerData("STRING", "com.mideren.query.dataobj.StringObj");
		dataContain.registerData("TIMERESULT", "com.mideren.query.engine.data.TimeResult");
		dataContain.registerData("RESULTGROUP", "com.mideren.query.dataobj.ResultGroupObj");
		dataContain.registerData("TMRESULT", "com.mideren.query.engine.data.TMResult");
		dataContain.registerData("SINGLERESULT", "com.mideren.query.engine.data.SingleResultObj");
		dataContain.registerData("MUTILRESULT", "com.mideren.query.engine.data.MutilResultObj");

		IStatementContain statementContain = ContainFactory.getStatementContain();
		
		//算术/邏輯表達式
		statementContain.registerStatement("+", "com.mideren.query.statement.expression.ArithmeticAddExp");
		statementContain.registerStatement("/", "com.mideren.query.statement.expression.ArithmeticDivideExp");
		statementContain.registerStatement("%", "com.mideren.query.statement.expression.ArithmeticLeaveExp");
		statementContain.registerStatement("*", "com.mideren.query.statement.expression.ArithmeticMultiplyExp");
		statementContain.registerStatement("-", "com.mideren.query.statement.expression.ArithmeticSubtractExp");
		statementContain.registerStatement("&", "com.mideren.query.statement.expression.DisplacementExExp");
		statementContain.registerStatement("^", "com.mideren.query.statement.expression.DisplacementExOrExp");
		statementContain.registerStatement("<<", "com.mideren.query.statement.expression.DisplacementLeftExp");
		statementContain.registerStatement("|", "com.mideren.query.statement.expression.DisplacementOrExp");
		statementContain.registerStatement(">>", "com.mideren.query.statement.expression.DisplacementRightExp");
		statementContain.registerStatement("=", "com.mideren.query.statement.expression.RelationEqualsExp");
		statementContain.registerStatement(">=", "com.mideren.query.statement.expression.RelationGreaterEqualsExp");
		statementContain.registerStatement(">", "com.mideren.query.statement.expression.RelationGreaterExp");
		statementContain.registerStatement("<=", "com.mideren.query.statement.expression.RelationLesserEqualsExp");
		statementContain.registerStatement("<", "com.mideren.query.statement.expression.RelationLesserExp");
		statementContain.registerStatement("!=", "com.mideren.query.statement.expression.RelationNoEqualsExp");
		statementContain.registerStatement("LIKE", "com.mideren.query.statement.expression.RelationLikeExp");
		// The word NOT is the key for the not-like relation class; no other key maps to a plain
		// logical not here.
		statementContain.registerStatement("NOT", "com.mideren.query.statement.expression.RelationNotLikeExp");	
		
		//指令
		statementContain.registerStatement("AND", "com.mideren.query.statement.timemerge.TimeAndMerge");
		statementContain.registerStatement("OR", "com.mideren.query.statement.timemerge.TimeOrMerge");
		// These STAT_ keys match the type constant names the statement classes pass to setType;
		// for example, Statement_DataQuery sets STAT_QUERY_DATA.
		statementContain.registerStatement("STAT_QUERY_DATA", "com.mideren.query.statement.dataquery.DataQuery");
		statementContain.registerStatement("STAT_QUERY_TMDATA", "com.mideren.query.statement.tmdataquery.TmDataQuery");
		statementContain.registerStatement("STAT_QUERY_TIME_INSIDE", "com.mideren.query.statement.inside.InsideTimeQuery");
		statementContain.registerStatement("STAT_QUERY_TIME", "com.mideren.query.statement.timequery.TimeQuery");
		statementContain.registerStatement("STAT_GROUP_DATA", "com.mideren.query.statement.groupdata.DataGroup");
		statementContain.registerStatement("STAT_COMMON_RESULT", "com.mideren.query.statement.commonresult.CommonReturn");
		statementContain.registerStatement("STAT_COMMON_HALT", "com.mideren.query.statement.commonhalt.CommonHalt");
		statementContain.registerStatement("STAT_COMMON_CALL", "com.mideren.query.statement.commoncall.CommonCall");
		
		// The same key scheme covers the field and by-time query variants;
		// Statement_DataFieldQueryByTimeRange, for example, uses STAT_QUERY_DATAFIELD_BYTIME.
		statementContain.registerStatement("STAT_QUERY_DATAFIELD", "com.mideren.query.statement.dataquery.DataFieldQuery");
		statementContain.registerStatement("STAT_QUERY_TMDATA_BYTIME", "com.mideren.query.statement.tmdataquery.TMDataQueryByTimeRange");
		statementContain.registerStatement("STAT_QUERY_DATA_BYTIME", "com.mideren.query.statement.dataquery.DataQueryByTimeRange");
		statementContain.registerStatement("STAT_QUERY_DATAFIELD_BYTIME", "com.mideren.query.statement.dataquery.DataFieldQueryByTimeRange");

	}
}
