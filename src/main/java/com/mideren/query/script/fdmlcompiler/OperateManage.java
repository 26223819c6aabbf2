/*
 * Type table for operators: each entry maps an operator token and one or two operand types to a
 * result type. The constructor fills the table once. OperateCheck scans the entries in insertion
 * order and returns the result type of the first match, or 0 when none matches. Because the first
 * match wins, the order of AddOperate calls decides the result when two entries share a key. clear
 * releases the table, after which neither AddOperate nor OperateCheck can be used.
 */
package com.mideren.query.script.fdmlcompiler;

import java.util.ArrayList;

import static com.mideren.query.dataobj.DataObj.ENUM_TYPE_FLOAT;
import static com.mideren.query.dataobj.DataObj.ENUM_TYPE_INT;
import static com.mideren.query.dataobj.DataObj.ENUM_TYPE_SINGLERESULT;
import static com.mideren.query.dataobj.DataObj.ENUM_TYPE_STRING;
import static com.mideren.query.dataobj.DataObj.ENUM_TYPE_TIMERESULT;
import static com.mideren.query.script.fdmlcompiler.FDMLParser.AND;
import static com.mideren.query.script.fdmlcompiler.FDMLParser.BITAND;
import static com.mideren.query.script.fdmlcompiler.FDMLParser.BITNOT;
import static com.mideren.query.script.fdmlcompiler.FDMLParser.BITOR;
import static com.mideren.query.script.fdmlcompiler.FDMLParser.BITXOR;
import static com.mideren.query.script.fdmlcompiler.FDMLParser.DIV;
import static com.mideren.query.script.fdmlcompiler.FDMLParser.EQ;
import static com.mideren.query.script.fdmlcompiler.FDMLParser.GE;
import static com.mideren.query.script.fdmlcompiler.FDMLParser.GT;
import static com.mideren.query.script.fdmlcompiler.FDMLParser.INTDIV;
import static com.mideren.query.script.fdmlcompiler.FDMLParser.LE;
import static com.mideren.query.script.fdmlcompiler.FDMLParser.LIKE;
import static com.mideren.query.script.fdmlcompiler.FDMLParser.LT;
import static com.mideren.query.script.fdmlcompiler.FDMLParser.MINUS;
import static com.mideren.query.script.fdmlcompiler.FDMLParser.MOD;
import static com.mideren.query.script.fdmlcompiler.FDMLParser.MUL;
import static com.mideren.query.script.fdmlcompiler.FDMLParser.NE;
import static com.mideren.query.script.fdmlcompiler.FDMLParser.NOT;
import static com.mideren.query.script.fdmlcompiler.FDMLParser.OR;
import static com.mideren.query.script.fdmlcompiler.FDMLParser.PLUS;
import static com.mideren.query.script.fdmlcompiler.FDMLParser.SHL;
import static com.mideren.query.script.fdmlcompiler.FDMLParser.SHR;

public class OperateManage {
	/**
	 * Entries are kept in insertion order in a list that each check walks from the start.
	 */
	private ArrayList<OperateUnit> OperateList = new ArrayList<OperateUnit>();
	
	/**
	 * Empties and nulls the list; any later AddOperate or OperateCheck on this instance throws a
	 * NullPointerException.
	 */
	public void clear(){
		if (this.OperateList != null) {
			this.OperateList.clear();
			this.OperateList = null;
		}
	}

	/**
	 * Rows fall into groups: int and float arithmetic, int-only operators, arithmetic and bit
	 * operators with ENUM_TYPE_SINGLERESULT, comparisons yielding ENUM_TYPE_TIMERESULT, and
	 * logical operators on those results. Lookup is not symmetric, so each accepted operand order
	 * needs its own row, e.g. (INT, FLOAT) and (FLOAT, INT).
	 */
	public OperateManage() {
		// operator, left operand type, right operand type, result type
		this.AddOperate(PLUS, ENUM_TYPE_INT, ENUM_TYPE_INT, ENUM_TYPE_INT);
		// Mixed int and float arithmetic widens to float.
		this.AddOperate(PLUS, ENUM_TYPE_INT, ENUM_TYPE_FLOAT, ENUM_TYPE_FLOAT);
		this.AddOperate(PLUS, ENUM_TYPE_FLOAT, ENUM_TYPE_INT, ENUM_TYPE_FLOAT);
		this.AddOperate(PLUS, ENUM_TYPE_FLOAT, ENUM_TYPE_FLOAT, ENUM_TYPE_FLOAT);
		this.AddOperate(MINUS, ENUM_TYPE_INT, ENUM_TYPE_INT, ENUM_TYPE_INT);
		this.AddOperate(MINUS, ENUM_TYPE_INT, ENUM_TYPE_FLOAT, ENUM_TYPE_FLOAT);
		this.AddOperate(MINUS, ENUM_TYPE_FLOAT, ENUM_TYPE_INT, ENUM_TYPE_FLOAT);
		this.AddOperate(MINUS, ENUM_TYPE_FLOAT, ENUM_TYPE_FLOAT, ENUM_TYPE_FLOAT);
		this.AddOperate(MUL, ENUM_TYPE_INT, ENUM_TYPE_INT, ENUM_TYPE_INT);
		this.AddOperate(MUL, ENUM_TYPE_INT, ENUM_TYPE_FLOAT, ENUM_TYPE_FLOAT);
		this.AddOperate(MUL, ENUM_TYPE_FLOAT, ENUM_TYPE_INT, ENUM_TYPE_FLOAT);
		this.AddOperate(MUL, ENUM_TYPE_FLOAT, ENUM_TYPE_FLOAT, ENUM_TYPE_FLOAT);
		// Division of two ints is typed float, e.g. 7 / 2; INTDIV is the operator that keeps the
		// int type.
		this.AddOperate(DIV, ENUM_TYPE_INT, ENUM_TYPE_INT, ENUM_TYPE_FLOAT);
		this.AddOperate(DIV, ENUM_TYPE_INT, ENUM_TYPE_FLOAT, ENUM_TYPE_FLOAT);
		this.AddOperate(DIV, ENUM_TYPE_FLOAT, ENUM_TYPE_INT, ENUM_TYPE_FLOAT);
		this.AddOperate(DIV, ENUM_TYPE_FLOAT, ENUM_TYPE_FLOAT, ENUM_TYPE_FLOAT);
		// MOD on plain numbers is listed only for two ints, so a float operand finds no row and
		// the check returns 0.
		this.AddOperate(MOD, ENUM_TYPE_INT, ENUM_TYPE_INT, ENUM_TYPE_INT);

		this.AddOperate(INTDIV, ENUM_TYPE_INT, ENUM_TYPE_INT, ENUM_TYPE_INT);
		// Bit operators accept an int paired with a SINGLERESULT in either order; two ints or two
		// SINGLERESULT operands have no row.
		this.AddOperate(BITAND, ENUM_TYPE_INT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_SINGLERESULT);
		this.AddOperate(BITAND, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_INT, ENUM_TYPE_SINGLERESULT);
		this.AddOperate(BITOR, ENUM_TYPE_INT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_SINGLERESULT);
		this.AddOperate(BITOR, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_INT, ENUM_TYPE_SINGLERESULT);
		this.AddOperate(BITXOR, ENUM_TYPE_INT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_SINGLERESULT);
		this.AddOperate(BITXOR, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_INT, ENUM_TYPE_SINGLERESULT);
		this.AddOperate(BITNOT, ENUM_TYPE_INT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_SINGLERESULT);
		this.AddOperate(BITNOT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_INT, ENUM_TYPE_SINGLERESULT);
		// Shifts need the SINGLERESULT on the left and an int count on the right; the reverse
		// order finds no row.
		this.AddOperate(SHL, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_INT, ENUM_TYPE_SINGLERESULT);
		this.AddOperate(SHR, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_INT, ENUM_TYPE_SINGLERESULT);
		// Arithmetic with one SINGLERESULT operand and one int or float operand keeps the
		// SINGLERESULT type.
		this.AddOperate(PLUS, ENUM_TYPE_INT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_SINGLERESULT);
		this.AddOperate(PLUS, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_INT, ENUM_TYPE_SINGLERESULT);
		this.AddOperate(PLUS, ENUM_TYPE_FLOAT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_SINGLERESULT);
		this.AddOperate(PLUS, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_FLOAT, ENUM_TYPE_SINGLERESULT);
		this.AddOperate(MINUS, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_INT, ENUM_TYPE_SINGLERESULT);
		this.AddOperate(MINUS, ENUM_TYPE_INT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_SINGLERESULT);
		this.AddOperate(MINUS, ENUM_TYPE_FLOAT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_SINGLERESULT);
		this.AddOperate(MINUS, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_FLOAT, ENUM_TYPE_SINGLERESULT);
		this.AddOperate(MUL, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_INT, ENUM_TYPE_SINGLERESULT);
		this.AddOperate(MUL, ENUM_TYPE_INT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_SINGLERESULT);
		this.AddOperate(MUL, ENUM_TYPE_FLOAT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_SINGLERESULT);
		this.AddOperate(MUL, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_FLOAT, ENUM_TYPE_SINGLERESULT);
		this.AddOperate(DIV, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_INT, ENUM_TYPE_SINGLERESULT);
		this.AddOperate(DIV, ENUM_TYPE_INT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_SINGLERESULT);
		this.AddOperate(DIV, ENUM_TYPE_FLOAT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_SINGLERESULT);
		this.AddOperate(DIV, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_FLOAT, ENUM_TYPE_SINGLERESULT);
		// Two SINGLERESULT operands combine only under PLUS, MUL, MINUS and DIV.
		this.AddOperate(PLUS, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_SINGLERESULT);
		this.AddOperate(MUL, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_SINGLERESULT);
		this.AddOperate(MINUS, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_SINGLERESULT);
		this.AddOperate(DIV, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_SINGLERESULT);

		// MOD accepts a SINGLERESULT only as the left operand.
		this.AddOperate(MOD, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_INT, ENUM_TYPE_SINGLERESULT);
		this.AddOperate(MOD, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_FLOAT, ENUM_TYPE_SINGLERESULT);

		// Comparisons need the SINGLERESULT on the left, and all of them yield TIMERESULT; a
		// number on the left, e.g. (LT, INT, SINGLERESULT), finds no row and checks to 0.
		this.AddOperate(LT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_TIMERESULT);
		this.AddOperate(LT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_INT, ENUM_TYPE_TIMERESULT);
		this.AddOperate(LT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_FLOAT, ENUM_TYPE_TIMERESULT);
		this.AddOperate(LE, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_TIMERESULT);
		this.AddOperate(LE, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_INT, ENUM_TYPE_TIMERESULT);
		this.AddOperate(LE, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_FLOAT, ENUM_TYPE_TIMERESULT);
		this.AddOperate(GT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_TIMERESULT);
		this.AddOperate(GT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_INT, ENUM_TYPE_TIMERESULT);
		this.AddOperate(GT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_FLOAT, ENUM_TYPE_TIMERESULT);
		this.AddOperate(GE, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_TIMERESULT);
		this.AddOperate(GE, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_INT, ENUM_TYPE_TIMERESULT);
		this.AddOperate(GE, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_FLOAT, ENUM_TYPE_TIMERESULT);
		this.AddOperate(EQ, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_TIMERESULT);
		this.AddOperate(EQ, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_INT, ENUM_TYPE_TIMERESULT);
		this.AddOperate(EQ, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_FLOAT, ENUM_TYPE_TIMERESULT);
		this.AddOperate(NE, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_FLOAT, ENUM_TYPE_TIMERESULT);
		this.AddOperate(NE, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_TIMERESULT);
		this.AddOperate(NE, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_INT, ENUM_TYPE_TIMERESULT);
		this.AddOperate(NE, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_FLOAT, ENUM_TYPE_TIMERESULT);
		// Strings can be compared only with EQ and NE, against a SINGLERESULT on the left.
		this.AddOperate(EQ, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_STRING, ENUM_TYPE_TIMERESULT);
		this.AddOperate(NE, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_STRING, ENUM_TYPE_TIMERESULT);

		// LIKE and NOT take the same SINGLERESULT and string pair and also yield TIMERESULT.
		this.AddOperate(LIKE, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_STRING, ENUM_TYPE_TIMERESULT);
		this.AddOperate(NOT, ENUM_TYPE_SINGLERESULT, ENUM_TYPE_STRING, ENUM_TYPE_TIMERESULT);

		// TIMERESULT values combine only with each other under AND and OR, so comparisons chain,
		// e.g. (a > 1) AND (b < 2) is typed TIMERESULT.
		this.AddOperate(AND, ENUM_TYPE_TIMERESULT, ENUM_TYPE_TIMERESULT, ENUM_TYPE_TIMERESULT);
		this.AddOperate(OR, ENUM_TYPE_TIMERESULT, ENUM_TYPE_TIMERESULT, ENUM_TYPE_TIMERESULT);

	}

	/**
	 * Appends a binary entry without checking for duplicates; because lookups stop at the first
	 * match, a later row with the same key never takes effect.
	 */
	public void AddOperate(int OP, int Data1, int Data2, int Result) {
		OperateUnit AUnit = new OperateUnit();
		AUnit.setOP(OP);
		AUnit.setDataType1(Data1);
		AUnit.setDataType2(Data2);
		AUnit.setResultDataType(Result);
		this.OperateList.add(AUnit);
	}

	/**
	 * Appends a unary entry; the second operand type keeps the default OperateUnit gives it.
	 */
	public void AddOperate(int OP, int Data1, int Result) {
		OperateUnit AUnit = new OperateUnit();
		AUnit.setOP(OP);
		AUnit.setDataType1(Data1);
		AUnit.setResultDataType(Result);
		this.OperateList.add(AUnit);
	}

	/**
	 * Matches on operator and first operand type only, so binary rows match too, e.g. (PLUS,
	 * ENUM_TYPE_INT) hits the first PLUS row (INT, INT) and returns ENUM_TYPE_INT.
	 */
	public int OperateCheck(int OP, int Data1) {
		int ret = 0;
		for (int i = 0; i < this.OperateList.size(); i++) {
			OperateUnit TempUnit = this.OperateList.get(i);
			if (TempUnit.getOP() == OP && TempUnit.getDataType1() == Data1) {
				ret = TempUnit.getResultDataType();
				break;
			}
		}
		return ret;
	}

	/**
	 * Returns the result type of the first row whose operator and both operand types match, or 0
	 * when none does, e.g. (DIV, INT, INT) returns ENUM_TYPE_FLOAT.
	 */
	public int OperateCheck(int OP, int Data1, int Data2) {
		int ret = 0;
		//如果只有一个参数，则调用一个的核查函数
		if(Data2 == 0){
			return OperateCheck(OP,Data1);
		}
		for (int i = 0; i < this.OperateList.size(); i++) {
			OperateUnit TempUnit = this.OperateList.get(i);
			if (TempUnit.getOP() == OP && TempUnit.getDataType1() == Data1
					&& TempUnit.getDataType2() == Data2) {
				ret = TempUnit.getResultDataType();
				break;
			}
		}
		return ret;
	}

}
