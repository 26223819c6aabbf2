/*
 * Analysis result for a select statement. It holds the where subtree, the queried units, the name
 * objects for the selected fields and those used in the condition, plus a top count, an output
 * mode (display or file) and a file path. The constructor tags the statement as ENUM_STAT_SELECT,
 * creates the three lists and sets defaults of top count 0, display output and an empty path.
 * clear() clears each list element, then nulls the lists and the subtree, so the add and
 * alias-lookup methods throw NullPointerException afterwards.
 */
package com.mideren.query.script.fdmlcompiler;

import java.util.ArrayList;

import org.antlr.runtime.tree.BaseTree;

/**
 * 存储SelectStatement解析结果对象包括WHERE字树，FROM的list，每个from的设备
 * ，设备对应的字段等
 *
 */
public class AnalyseResult_SelectStatement extends AnalyseResult_Statement {
	/**
	 * Values for OutputType; getOutputTypeStr maps them to text.
	 */
	public static final int ENUM_FOR_DISPLAY = 1; // 默认显示
	public static final int ENUM_FOR_OUTPUT = 2; // 转换为文件

	private int TopCount;
	private int OutputType;
	private String FilePath;
	private BaseTree WhereExpression; // where字树
	private ArrayList<QueryedUnit> QueryedUnitList; // 查询设备列表
	private ArrayList<DataNameObj> SelectEntryObjList; // 字段对应的对象列表
	private ArrayList<DataNameObj> ConditionEntryObjList; // 条件对象包含的对象列表

	/**
	 * 对象清除
	 */
	@Override
	public void clear() {
		// Each of the three lists is cleared element by element before being emptied and dropped,
		// releasing the name objects and units they hold.
		if (QueryedUnitList != null) {
			for (int i = 0; i < QueryedUnitList.size(); i++) {
				QueryedUnitList.get(i).clear();
			}
			QueryedUnitList.clear();
			QueryedUnitList = null;
		}

		if (SelectEntryObjList != null) {
			for (int i = 0; i < SelectEntryObjList.size(); i++) {
				SelectEntryObjList.get(i).clear();
			}
			SelectEntryObjList.clear();
			SelectEntryObjList = null;
		}

		if (ConditionEntryObjList != null) {
			for (int i = 0; i < ConditionEntryObjList.size(); i++) {
				ConditionEntryObjList.get(i).clear();
			}
			ConditionEntryObjList.clear();
			ConditionEntryObjList = null;
		}

		WhereExpression = null;
	}

	public AnalyseResult_SelectStatement() {
		super();
		super.setType(AnalyseResult_Statement.ENUM_STAT_SELECT);

		QueryedUnitList = new ArrayList<QueryedUnit>();
		SelectEntryObjList = new ArrayList<DataNameObj>();
		ConditionEntryObjList = new ArrayList<DataNameObj>();
		// These defaults apply until the analyser calls the setters.
		TopCount = 0;
		OutputType = ENUM_FOR_DISPLAY;
		FilePath = "";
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
	 * 判断别名是否重复
	 * 
	 * @param text
	 */
	public boolean FindSelectUnitAlias(String text) {
		// Compares case-insensitively and stops at the first match; an empty list gives false. A
		// select-all unit has no alias and never matches.
		for (int i = 0; i < QueryedUnitList.size(); i++) {
			QueryedUnit AUnit = QueryedUnitList.get(i);
			// text is dereferenced only inside the loop. A null argument therefore returns false
			// on an empty list but throws NullPointerException once any unit is present.
			if (text.equalsIgnoreCase(AUnit.getAlias())) {
				return true;
			}
		}
		return false;
	}

	public int getTopCount() {
		return TopCount;
	}

	/**
	 * No range check: any int, including negatives, is stored as given.
	 */
	public void setTopCount(int topCount) {
		this.TopCount = topCount;
	}

	public int getOutputType() {
		return OutputType;
	}

	public String getOutputTypeStr() {
		// Anything other than ENUM_FOR_DISPLAY maps to "FILE". For example, 2 gives "FILE", and so
		// does an unexpected 0.
		return OutputType == ENUM_FOR_DISPLAY ? "DISPLAY" : "FILE";
	}

	public void setOutputType(int outputType) {
		this.OutputType = outputType;
	}

	public String getFilePath() {
		return FilePath;
	}

	/**
	 * Stored as given; the default is the empty string, not null.
	 */
	public void setFilePath(String filePath) {
		this.FilePath = filePath;
	}

	/**
	 * 获取查询语句语句
	 */
	public BaseTree getWhereExpression() {
		return WhereExpression;
	}

	public void setWhereExpression(BaseTree whereClause) {
		WhereExpression = whereClause;
	}

	/**
	 * 获取字段对应的对象
	 */
	public ArrayList<DataNameObj> getEntryObjList() {
		return SelectEntryObjList;
	}

	public void AddQueryEntryObj(DataNameObj entryObj) {
		SelectEntryObjList.add(entryObj);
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
