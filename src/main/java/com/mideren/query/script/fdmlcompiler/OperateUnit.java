package com.mideren.query.script.fdmlcompiler;

/**
 * One typing rule: operator, operand types and result type. A unary rule leaves DataType2 at 0.
 */
public class OperateUnit {
	/**
	 * All four fields start at 0, so a rule that never sets DataType2 already reads as unary.
	 */
	private int OP;
	private int DataType1;
	private int DataType2;
	private int ResultDataType;

	public int getOP() {
		return OP;
	}

	public void setOP(int oP) {
		OP = oP;
	}

	public int getDataType1() {
		return DataType1;
	}

	public void setDataType1(int dataType1) {
		DataType1 = dataType1;
	}

	public int getDataType2() {
		return DataType2;
	}

	public void setDataType2(int dataType2) {
		DataType2 = dataType2;
	}

	public int getResultDataType() {
		return ResultDataType;
	}

	public void setResultDataType(int resultDataType) {
		ResultDataType = resultDataType;
	}
}
