/*
 * Analysis result for a query-time statement. The constructor tags it with ENUM_STAT_QUERYTIME and
 * creates empty lists for the queried units and for the name objects referenced by its condition.
 * The condition itself is kept as an ANTLR subtree. clear() clears every list element, then drops
 * the lists and the subtree, so the add methods throw NullPointerException afterwards.
 */
package com.mideren.query.script.fdmlcompiler;

import java.util.ArrayList;

import org.antlr.runtime.tree.BaseTree;

/**
 * 查询类别语句对象
 *
 */
public class AnalyseResult_QueryTimeStatement extends AnalyseResult_Statement {
	private BaseTree ConditionExpression; // where字树
	private ArrayList<QueryedUnit> QueryedUnitList; // 查询设备列表
	private ArrayList<DataNameObj> ConditionEntryObjList; // 条件对象包含的对象列表

	/**
	 * 对象清除
	 */
	@Override
	public void clear() {
		// Units and name objects are cleared one by one before their list is emptied, so their own
		// contents are released too.
		if (QueryedUnitList != null) {
			for (int i = 0; i < QueryedUnitList.size(); i++) {
				QueryedUnitList.get(i).clear();
			}
			QueryedUnitList.clear();
			QueryedUnitList = null;
		}

		if (ConditionEntryObjList != null) {
			for (int i = 0; i < ConditionEntryObjList.size(); i++) {
				ConditionEntryObjList.get(i).clear();
			}
			ConditionEntryObjList.clear();
			ConditionEntryObjList = null;
		}

		// The subtree is only dereferenced, not walked or cleared.
		ConditionExpression = null;
	}

	public AnalyseResult_QueryTimeStatement() {
		super();
		// The type is set here rather than passed in, so every instance reports
		// ENUM_STAT_QUERYTIME.
		super.setType(AnalyseResult_Statement.ENUM_STAT_QUERYTIME);
		QueryedUnitList = new ArrayList<QueryedUnit>();
		ConditionEntryObjList = new ArrayList<DataNameObj>();
	}

	/**
	 * 获取查询的设备对象
	 */
	public ArrayList<QueryedUnit> getQueryedUnitList() {
		return QueryedUnitList;
	}

	/**
	 * 增加一个数据单元
	 */
	public void AddQueryedUnit(QueryedUnit AUnit) {
		QueryedUnitList.add(AUnit);
	}

	/**
	 * 获取条件表达式语句
	 * 
	 * @return BaseTree
	 */
	public BaseTree getConditionExpression() {
		return ConditionExpression;
	}

	public void setConditionExpression(BaseTree conditionExpression) {
		ConditionExpression = conditionExpression;
	}

	/**
	 * 获取条件对象的对象
	 */
	public ArrayList<DataNameObj> getConditionEntryObjList() {
		return ConditionEntryObjList;
	}

	public void AddConditionEntryObj(DataNameObj entryObj) {
		ConditionEntryObjList.add(entryObj);
	}
}
