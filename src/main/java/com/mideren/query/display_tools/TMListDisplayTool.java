package com.mideren.query.display_tools;

import com.mideren.query.engine.data.TMBean;

import java.util.Date;
import java.util.List;

/**
 * @ClassName: TMListDisplayTool
 * @Description: 用于保存List结构的展示用遥测数据，指针从0增加
 */
public class TMListDisplayTool {

	/*
	 * 查询后返回的数据结构
	 */
	private List<TMBean> DataList;

	/*
	 * 当前指针
	 */
	private int Pointer;

	/*
	 * 数据属性名称
	 */
	private String DisplayName;

	/*
	 * 数据类型
	 */
	private int DataType;

	/*
	 * 资源清理
	 */
	public void clear() {
		if (DataList != null) {
			DataList.clear();
			DataList = null;
		}
	}

	/*
	 * 返回数据列表
	 */
	public List<TMBean> getDataList() {
		return DataList;
	}

	/*
	 * 添加数据列表
	 */
	public void setDataList(List<TMBean> dataList) {
		DataList = dataList;
	}

	/*
	 * 获得当前指针
	 */
	public int getPointer() {
		return Pointer;
	}

	/*
	 * 设置当前指针
	 */
	public void setPointer(int pointer) {
		Pointer = pointer;
	}

	/*
	 * 获得当前数据属性的名称
	 */
	public String getDisplayName() {
		return DisplayName;
	}

	/*
	 * 设置当前数据属性的名称
	 */
	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	/*
	 * 获得当前指示的数据
	 */
	public TMBean GetCurrentData() {
		// Throws if DataList is null or empty, since Pointer is not checked here.
		return DataList.get(Pointer);
	}

	/*
	 * 获得指定时间戳的数据
	 */
	public TMBean getDataOfDate(Date currentDate, int dataValueDisplayMode) {
		// Assumes DataList is ordered by time ascending; the scan stops at the first later entry.
		if (DataList.size() < 1) {// 数据中一条数据都没有
			return null;
		} else {
			Date LessDate = DataList.get(0).getDateTime();// 取第一条数据的时间戳
			int diff = LessDate.compareTo(currentDate);
			if (diff == 0) {// 与开始时间一致
				return DataList.get(0);
			} else if (diff > 0) {
				return null;
			}
			for (int i = 1; i < DataList.size(); i++) {
				Date overDate = DataList.get(i).getDateTime();
				diff = overDate.compareTo(currentDate);
				if (diff > 0) {
					// ENUM_DISPLAY_NULL returns only exact matches; other modes return the last
					// entry before the requested time.
					if (dataValueDisplayMode == BaseDisplayTool.ENUM_DISPLAY_NULL) {
						return null;
					} else {
						return DataList.get(i - 1);
					}
				} else if (diff == 0) {
					return DataList.get(i);
				}
			}
			// A time after the last entry gets the last entry, except in ENUM_DISPLAY_NULL.
			return dataValueDisplayMode == BaseDisplayTool.ENUM_DISPLAY_NULL ? null
					: DataList.get(DataList.size() - 1);
		}
	}

	/*
	 * 增加当前指针
	 */
	public void AddPointer() {
		// The pointer stops at the last index and never runs past it; on an empty list it stays
		// put.
		if (Pointer < DataList.size() - 1) {
			Pointer++;
		}
	}

	/*
	 * 当前指针之后是否还有数据
	 */
	public boolean ToBeContinued() {
		if (Pointer < DataList.size() - 1) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * 获得当前数据属性的数据类型
	 */
	public int getDataType() {
		return DataType;
	}

	/*
	 * 设置当前数据属性的数据类型
	 */
	public void setDataType(int dataType) {
		DataType = dataType;
	}
}
