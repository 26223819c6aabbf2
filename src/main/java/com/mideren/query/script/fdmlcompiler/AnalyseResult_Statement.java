/*
 * Base for analysed statements: it records the script line the statement came from and a type code
 * (1 select, 2 query time). Subclasses set the type in their constructors and implement clear() to
 * release their own lists.
 */
package com.mideren.query.script.fdmlcompiler;

/**
 * 抽象的SQL语句
 *
 */
public abstract class AnalyseResult_Statement {
	/* 语句类别_查询出显示 */
	public static final int ENUM_STAT_SELECT = 1;
	
	/* 语句类别_查询时间 */
	public static final int ENUM_STAT_QUERYTIME = 2;

	/** 所在脚本的行号 **/
	private int Line;
	/** 语句类别 **/
	private int Type;

	/**
	 * 清除数据
	 */
	public abstract void clear();

	public int getLine() {
		return Line;
	}

	public void setLine(int line) {
		Line = line;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public AnalyseResult_Statement() {

	}

}
