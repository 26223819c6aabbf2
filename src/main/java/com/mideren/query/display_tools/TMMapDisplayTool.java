/*
 * Wraps one telemetry series, a time-sorted map of Value, with a display name and a value type
 * code. It renders the value at a requested Date as a String. getValueStringOfDate falls back to
 * the latest earlier entry, or "888.888" when there is none. getValueStringOfDate_NULL answers
 * only exact timestamp matches and otherwise gives "NULL". Both lookups pick getLong, getDouble or
 * getString according to DataValueType.
 */
package com.mideren.query.display_tools;

import com.gardelia.tmdb.clidriver.datastru.Value;
import com.mideren.query.engine.data.DataType;

import java.util.Date;
import java.util.SortedMap;

import org.joda.time.DateTime;

/**
 * @ClassName: TMMapDisplayTool
 * @Description: 用于保存Map结构的展示用遥测数据
 */
public class TMMapDisplayTool extends BaseDisplayTool {

	/*
	 * 查询后返回的数据结构
	 */
	private SortedMap<DateTime, Value> DataList;

	/*
	 * Map结构的Key集合，由于Map没有索引
	 */
	private Object[] KeyList;

	/*
	 * 数据属性名称
	 */
	private String DisplayName;

	/*
	 * 数据项类型
	 */
	private int DataValueType;

	/*
	 * 资源清理
	 */
	@Override
	public void clear() {
		// Empties the caller's map itself, not just this reference, so any other holder of that
		// map sees it emptied.
		if (DataList != null) {
			DataList.clear();
			DataList = null;
		}
		if (KeyList != null) {
			for (int i = 0; i < KeyList.length; i++) {
				KeyList[i] = null;
			}
			KeyList = null;
		}
	}

	/**
	 * @Title: getDataList
	 * @Description: 获得结果集数据
	 * @return SortedMap<DateTime,Value>
	 */
	public SortedMap<DateTime, Value> getDataList() {
		return DataList;
	}

	/**
	 * @Title: setDataMap
	 * @Description: 设置结果集数据
	 * @param dataList
	 * @return void
	 */
	public void setDataMap(SortedMap<DateTime, Value> dataList) {
		DataList = dataList;
		if (DataList != null) {
			// The key array is a snapshot in ascending order, taken when the map is set. Keys
			// added to the map later are not in it. A null map leaves the previous array in place,
			// but both lookups return early on a null map.
			KeyList = DataList.keySet().toArray();
		}
	}

	/**
	 * @Title: getDisplayName
	 * @Description: 获得当前数据属性的名称
	 * @return String
	 */
	public String getDisplayName() {
		return DisplayName;
	}

	/**
	 * @Title: setDisplayName
	 * @Description: 设置当前数据属性的名称
	 * @param displayName
	 * @return void
	 */
	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	/**
	 * @Title: getDataType
	 * @Description: 获得当前数据属性的数据类型
	 * @return int
	 */
	public int getDataType() {
		return DataValueType;
	}

	/**
	 * @Title: setDataType
	 * @Description: 设置当前数据属性的数据类型
	 * @param dataType
	 * @return void
	 */
	public void setDataType(int dataType) {
		DataValueType = dataType;
	}

	/*
	 * 获得指定时间戳的数据
	 * 若指定时间戳上无数据：返回的数据为该时间戳前最近时刻的数据，若最近数据为888.888（即无值）则显示为888.888
	 */
	public String getValueStringOfDate(Date currentDate) {
		// This is the result when the map is null, when no earlier key exists, or when
		// DataValueType matches none of the three handled type codes.
		String ret = "888.888";
		if (DataList == null) {
			return ret;
		}
		final DateTime time = Date2DateTime(currentDate);
		try {
			if (DataList.containsKey(time)) {
				if (DataValueType == DataType.VALUE_TYPE_LONG) {
					ret = String.valueOf(DataList.get(time).getLong());
				} else if (DataValueType == DataType.VALUE_TYPE_DOUBLE) {
					ret = String.valueOf(DataList.get(time).getDouble());
				} else if (DataValueType == DataType.VALUE_TYPE_STRING) {
					ret = DataList.get(time).getString();
				}
			} else {
				// The loop walks back from the newest key to the first key strictly before the
				// requested time. For example, with keys 10:00 and 10:05, a request for 10:03
				// returns the 10:00 value. A request before 10:00 keeps "888.888".
				for (int i = KeyList.length - 1; i >= 0; i--) {
					if (((DateTime) KeyList[i]).compareTo(time) < 0) {
						if (DataValueType == DataType.VALUE_TYPE_LONG) {
							ret = String.valueOf(DataList
									.get(KeyList[i]).getLong());
							break;
						} else if (DataValueType == DataType.VALUE_TYPE_DOUBLE) {
							ret = String.valueOf(DataList
									.get(KeyList[i]).getDouble());
							break;
						} else if (DataValueType == DataType.VALUE_TYPE_STRING) {
							ret = DataList
									.get(KeyList[i]).getString();
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure in the Value getters is printed, and the method still returns whatever
			// ret held at that moment.
			e.printStackTrace();
		}
		return ret;
	}

	/*
	 * 获得指定时间戳的数据 若指定时间戳上无数据：返回“NULL”
	 */
	public String getValueStringOfDate_NULL(Date currentDate) {
		// Only an exact key match changes this result. There is no search for earlier entries, so
		// a missing timestamp stays "NULL".
		String ret = "NULL";
		if (DataList == null) {
			return ret;
		}
		DateTime time = Date2DateTime(currentDate);
		try {
			if (DataList.containsKey(time)) {
				if (DataValueType == DataType.VALUE_TYPE_LONG) {
					ret = String.valueOf(DataList.get(time).getLong());
				} else if (DataValueType == DataType.VALUE_TYPE_DOUBLE) {
					ret = String.valueOf(DataList.get(time).getDouble());
				} else if (DataValueType == DataType.VALUE_TYPE_STRING) {
					ret = DataList.get(time).getString();

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
