/*
 * Result of analysing one expression: a strategy code (0 to 4 below), a boolean result and an
 * integer data type. A new instance starts as EXP_TYPE_NULL with false and 0.
 */
package com.mideren.query.script.fdmlcompiler;

/**
 * 公式的解析结果
 * 
 */
public class ExpAnalyseResult {
	public static final int EXP_TYPE_NULL = 0; // 策略空
	public static final int EXP_TYPE_ITEM = 1; // 策略_ITEM
	public static final int EXP_TYPE_ONE = 2; // 策略_ONE
	public static final int EXP_TYPE_TWO = 3; // 策略_TWO
	public static final int EXP_TYPE_FUN = 4; // 策略_FUN

	private int ExpType;
	private boolean Result;
	private int DataType;

	public boolean getResult() {
		return Result;
	}

	public int getDataType() {
		return DataType;
	}

	public void setDataType(int dataType) {
		DataType = dataType;
	}

	public void setResult(boolean result) {
		Result = result;
	}

	public int getExpType() {
		return ExpType;
	}

	/**
	 * Accepts any int without checking it against the EXP_TYPE constants.
	 */
	public void setExpType(int type) {
		ExpType = type;
	}

	public ExpAnalyseResult() {
		setExpType(EXP_TYPE_NULL);
		Result = false;
		DataType = 0;
	}
}
