package com.mideren.query.script.fdmlcompiler;

import java.util.ArrayList;

/**
 * Table of allowed operator and operand-type combinations with their result type; lookups return
 * the first matching entry in insertion order.
 */
public class OperateManage {
	private ArrayList<OperateUnit> OperateList = new ArrayList<OperateUnit>();
	
	/**
	 * After clear() the list is null, so AddOperate and OperateCheck would throw; call only when
	 * the table is no longer needed.
	 */
	public void clear(){
		if (this.OperateList != null) {
			this.OperateList.clear();
			this.OperateList = null;
		}
	}

	public OperateManage() {
		// operator, left operand type, right operand type, result type
		this.AddOperate(4, 11, 11, 11);
		this.AddOperate(4, 11, 12, 12);
		this.AddOperate(4, 12, 11, 12);
		this.AddOperate(4, 12, 12, 12);
		this.AddOperate(56, 11, 11, 11);
		this.AddOperate(56, 11, 12, 12);
		this.AddOperate(56, 12, 11, 12);
		this.AddOperate(56, 12, 12, 12);
		this.AddOperate(47, 11, 11, 11);
		this.AddOperate(47, 11, 12, 12);
		this.AddOperate(47, 12, 11, 12);
		this.AddOperate(47, 12, 12, 12);
		this.AddOperate(11, 11, 11, 12);
		this.AddOperate(11, 11, 12, 12);
		this.AddOperate(11, 12, 11, 12);
		this.AddOperate(11, 12, 12, 12);
		this.AddOperate(46, 11, 11, 11);

		this.AddOperate(23, 11, 11, 11);
		this.AddOperate(5, 11, 24, 24);
		this.AddOperate(5, 24, 11, 24);
		this.AddOperate(6, 11, 24, 24);
		this.AddOperate(6, 24, 11, 24);
		this.AddOperate(7, 11, 24, 24);
		this.AddOperate(7, 24, 11, 24);
		this.AddOperate(8, 11, 24, 24);
		this.AddOperate(8, 24, 11, 24);
		this.AddOperate(43, 24, 11, 24);
		this.AddOperate(52, 24, 11, 24);
		this.AddOperate(4, 11, 24, 24);
		this.AddOperate(4, 24, 11, 24);
		this.AddOperate(4, 12, 24, 24);
		this.AddOperate(4, 24, 12, 24);
		this.AddOperate(56, 24, 11, 24);
		this.AddOperate(56, 11, 24, 24);
		this.AddOperate(56, 12, 24, 24);
		this.AddOperate(56, 24, 12, 24);
		this.AddOperate(47, 24, 11, 24);
		this.AddOperate(47, 11, 24, 24);
		this.AddOperate(47, 12, 24, 24);
		this.AddOperate(47, 24, 12, 24);
		this.AddOperate(11, 24, 11, 24);
		this.AddOperate(11, 11, 24, 24);
		this.AddOperate(11, 12, 24, 24);
		this.AddOperate(11, 24, 12, 24);
		this.AddOperate(4, 24, 24, 24);
		this.AddOperate(47, 24, 24, 24);
		this.AddOperate(56, 24, 24, 24);
		this.AddOperate(11, 24, 24, 24);

		this.AddOperate(46, 24, 11, 24);
		this.AddOperate(46, 24, 12, 24);

		this.AddOperate(45, 24, 24, 22);
		this.AddOperate(45, 24, 11, 22);
		this.AddOperate(45, 24, 12, 22);
		this.AddOperate(42, 24, 24, 22);
		this.AddOperate(42, 24, 11, 22);
		this.AddOperate(42, 24, 12, 22);
		this.AddOperate(19, 24, 24, 22);
		this.AddOperate(19, 24, 11, 22);
		this.AddOperate(19, 24, 12, 22);
		this.AddOperate(18, 24, 24, 22);
		this.AddOperate(18, 24, 11, 22);
		this.AddOperate(18, 24, 12, 22);
		this.AddOperate(14, 24, 24, 22);
		this.AddOperate(14, 24, 11, 22);
		this.AddOperate(14, 24, 12, 22);
		this.AddOperate(48, 24, 12, 22);
		this.AddOperate(48, 24, 24, 22);
		this.AddOperate(48, 24, 11, 22);
		this.AddOperate(48, 24, 12, 22);
		this.AddOperate(14, 24, 13, 22);
		this.AddOperate(48, 24, 13, 22);

		this.AddOperate(32, 24, 13, 22);
		this.AddOperate(33, 24, 13, 22);

		this.AddOperate(25, 22, 22, 22);
		this.AddOperate(34, 22, 22, 22);

	}

	public void AddOperate(int OP, int Data1, int Data2, int Result) {
		OperateUnit AUnit = new OperateUnit();
		AUnit.setOP(OP);
		AUnit.setDataType1(Data1);
		AUnit.setDataType2(Data2);
		AUnit.setResultDataType(Result);
		this.OperateList.add(AUnit);
	}

	/**
	 * Unary entry: DataType2 keeps its default of 0.
	 */
	public void AddOperate(int OP, int Data1, int Result) {
		OperateUnit AUnit = new OperateUnit();
		AUnit.setOP(OP);
		AUnit.setDataType1(Data1);
		AUnit.setResultDataType(Result);
		this.OperateList.add(AUnit);
	}

	/**
	 * Matches only operator and first operand, so a binary entry with the same first type can also
	 * match; the first such entry wins.
	 */
	public int OperateCheck(int OP, int Data1) {
		// 0 means the combination is not allowed.
		int ret = 0;
		for (int i = 0; i < this.OperateList.size(); i++) {
			OperateUnit TempUnit = (OperateUnit) this.OperateList.get(i);
			if (TempUnit.getOP() == OP && TempUnit.getDataType1() == Data1) {
				ret = TempUnit.getResultDataType();
				break;
			}
		}
		return ret;
	}

	public int OperateCheck(int OP, int Data1, int Data2) {
		int ret = 0;
		//如果只有一个参数，则调用一个的核查函数
		if(Data2 == 0){
			return OperateCheck(OP,Data1);
		}
		for (int i = 0; i < this.OperateList.size(); i++) {
			OperateUnit TempUnit = (OperateUnit) this.OperateList.get(i);
			if (TempUnit.getOP() == OP && TempUnit.getDataType1() == Data1
					&& TempUnit.getDataType2() == Data2) {
				ret = TempUnit.getResultDataType();
				break;
			}
		}
		return ret;
	}

}
