/*
 * Pairs a data object to be grouped with the ResultGroupObj that holds the groups. setData flags
 * the input as a result, so clear here and in the other statements that check isResult leaves it
 * intact. toString prints "data --> group" and needs both set.
 */
package com.mideren.query.statement;

import com.mideren.query.dataobj.DataObj;
import com.mideren.query.dataobj.ResultGroupObj;

/**
 * 
 * 数据分类
 * 
 */
public class Statement_DataGroup extends StatementObj {

	private DataObj Data; // 需要分组的数据
	private ResultGroupObj ResultGroup; // 结果集合

	@Override
	public void clear() {
		super.clear();
		if (Data != null) {
			if (!Data.isResult()) {
				Data.clear();
			}
		}
		if (ResultGroup != null) {
			if (!ResultGroup.isResult()) {
				ResultGroup.clear();
			}
		}
	}

	public Statement_DataGroup() {
		this.setType(STAT_GROUP_DATA);
	}

	@Override
	public String toString() {
		String ret = "";
		ret += Data.toString();
		ret += " --> ";
		ret += ResultGroup.toString();
		return ret;
	}

	/**
	 * @return the data
	 */
	public DataObj getData() {
		return Data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(DataObj data) {
		Data = data;
		// The flag is set on the caller's object, and a null argument throws here.
		data.setResult(true);
	}

	/**
	 * @return the resultGroup
	 */
	public ResultGroupObj getResultGroup() {
		return ResultGroup;
	}

	/**
	 * @param resultGroup
	 *            the resultGroup to set
	 */
	public void setResultGroup(ResultGroupObj resultGroup) {
		ResultGroup = resultGroup;
	}

}
