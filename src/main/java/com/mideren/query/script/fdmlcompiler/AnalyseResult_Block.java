/*
 * Collects the analysis result of one script block. It holds expression results keyed by string,
 * the statements found, the existing data objects, the data sources used, and a common begin and
 * end date. The constructor creates all four collections, so the add and set methods work straight
 * away. clear() empties and nulls those collections, so any add, setExpResult or getExpResult call
 * after it throws NullPointerException.
 */
package com.mideren.query.script.fdmlcompiler;

import com.mideren.query.dataobj.DataObj;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 查询分析结果
 *
 */
public class AnalyseResult_Block {
	/**
	 * 清除
	 */
	public void clear() {
		// Each data source is cleared on its own first, which drops its name object. The
		// statement, data-object and expression entries below are only removed from their
		// containers, not cleared individually.
		if (DataSourceList != null) {
			for (int i = 0; i < DataSourceList.size(); i++) {
				DataSourceList.get(i).clear();
			}
			DataSourceList.clear();
			DataSourceList = null;
		}

		if (SelectStatementList != null) {
			SelectStatementList.clear();
			SelectStatementList = null;
		}

		if (DataObjList != null) {
			DataObjList.clear();
			DataObjList = null;
		}

		if (ExpAnalyseResultList != null) {
			ExpAnalyseResultList.clear();
			ExpAnalyseResultList = null;
		}

	}


	/** 公式分析的中间结果 **/
	private HashMap<String, ExpAnalyseResult> ExpAnalyseResultList;

	/** 涉及的查询语句列表 **/
	private ArrayList<AnalyseResult_Statement> SelectStatementList;

	/** 已有的数据对象列表 **/
	private ArrayList<DataObj> DataObjList;

	/** 涉及的数据源列表 **/
	private ArrayList<AnalyseResult_DataObj> DataSourceList;

	// -- 公共的开始/结束时间 --/
	private Date CommonBegin;
	private Date CommonEnd;

	public ArrayList<AnalyseResult_Statement> getSelectStatementList() {
		return SelectStatementList;
	}

	/**
	 * 获取公共查询开始时间
	 * 
	 * @return Date
	 */
	public Date getBeginDate() {
		return CommonBegin;
	}

	/**
	 * The begin and end dates are independent fields, and nothing here checks that begin is before
	 * end or that either is non-null.
	 */
	public void setBeginDate(Date commonBegin) {
		CommonBegin = commonBegin;
	}

	/**
	 * 获取公共的结束时间
	 * 
	 * @return Date
	 */
	public Date getEndDate() {
		return CommonEnd;
	}

	public void setEndDate(Date commonEnd) {
		CommonEnd = commonEnd;
	}

	/**
	 * 获取涉及的数据源列表
	 * 
	 * @return ArrayList&lt;AnalyseResult_DataObj&gt;
	 */
	public ArrayList<AnalyseResult_DataObj> getDataSourceList() {
		return DataSourceList;
	}

	/**
	 * 增加一个
	 * 
	 * @param ASelectStatement
	 */
	public void AddSelectStatement(AnalyseResult_Statement ASelectStatement) {
		SelectStatementList.add(ASelectStatement);
	}

	/**
	 * 增加单条记录
	 * 
	 */
	public void AddDataObj(DataObj ADataObj) {
		DataObjList.add(ADataObj);
	}

	/**
	 * 获取已有的数据对象
	 */
	public ArrayList<DataObj> getDataObjList() {
		return DataObjList;
	}

	/**
	 * 增加一个新的数据源
	 */
	public void AddDataSource(AnalyseResult_DataObj ADataSourceObj) {
		DataSourceList.add(ADataSourceObj);
	}

	/**
	 * HashMap.put replaces any earlier result stored under the same key, and getExpResult returns
	 * null for a key never set.
	 */
	public void setExpResult(String expKey, ExpAnalyseResult value) {
		ExpAnalyseResultList.put(expKey, value);
	}

	public ExpAnalyseResult getExpResult(String expKey) {
		return ExpAnalyseResultList.get(expKey);
	}

	/**
	 * All four collections must exist before any add or expression call, since those methods
	 * dereference them without a null check.
	 */
	public AnalyseResult_Block() {
		ExpAnalyseResultList = new HashMap<String, ExpAnalyseResult>();
		SelectStatementList = new ArrayList<AnalyseResult_Statement>();
		DataSourceList = new ArrayList<AnalyseResult_DataObj>();
		DataObjList = new ArrayList<DataObj>();
	}
}
