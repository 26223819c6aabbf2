/*
 * Merges several telemetry series, each a time-sorted map of values, into page rows keyed by
 * "time" and each series' display name. AddTMDataMap wraps each map in a TMMapDisplayTool and
 * appends it to a shared list. GetOutputOfTMMap builds a timestamp list from all series through
 * GetCommonDateList and cuts it to one page. It then asks every wrapper for its value at each
 * timestamp. The display mode from BaseDisplayTool decides between the exact-match lookup and the
 * carry-forward lookup.
 */
package com.mideren.query.display_tools;

import com.gardelia.tmdb.clidriver.datastru.Value;
import com.mideren.query.calc_tools.BaseCalcTool;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

import org.joda.time.DateTime;

/**
 * @ClassName: MutilTMMapDisplayTool
 * @Description: 遥测数据处理器-整合多个遥测数据后输出结果集给系统
 *               其中的时间戳将统一为对齐的时间戳，若遥测数据在某时刻没有值，则这份数据在过程中该值为NULL
 *               其中各个遥测数据的名称根据传入名称不变，而展示类型将取决于getDataValueDisplayMode()的取值，按返回的形式
 */
public class MutilTMMapDisplayTool extends BaseDisplayTool {

	/*
	 * 数据上下文
	 */
	private List<TMMapDisplayTool> TMMapContext = new ArrayList<TMMapDisplayTool>();

	/*
	 * 数据资源清理
	 */
	@Override
	public void clear() {
		// clear() releases every wrapper's map and then drops the list itself. After this call,
		// AddTMDataMap and GetOutputOfTMMap would throw NullPointerException, so the object is
		// finished once it has been cleared.
		if (this.TMMapContext != null) {
			for (int i = 0; i < this.TMMapContext.size(); i++) {
				this.TMMapContext.get(i).clear();
			}
			this.TMMapContext.clear();
			this.TMMapContext = null;
		}
	}

	/*
	 * 增加数据项
	 */
	public void AddTMDataMap(String DisplayName, int DataType,
			SortedMap<DateTime, Value> map) {
		// setDataMap is what snapshots the key array used by the carry-forward lookup, so the map
		// must be passed in here rather than changed afterwards.
		TMMapDisplayTool tm = new TMMapDisplayTool();
		tm.setDataMap(map);
		tm.setDisplayName(DisplayName);
		tm.setDataType(DataType);
		this.TMMapContext.add(tm);
	}

	/*
	 * 获得输出结果集
	 */
	public List<Map<String, String>> GetOutputOfTMMap(int page_size, Date enddate) {
		ArrayList<Map<String, String>> ret = new ArrayList<Map<String, String>>();
		// A null here means no series was added, or every added map was null. In that case an
		// empty list is returned.
		List<Date> dateList = this.GetCommonDateList();// 获得多个遥测数据的共有时间戳
		if (dateList != null) {
			// A negative page_size also passes this test, and subList(0, negative) then throws
			// IndexOutOfBoundsException. The result is a view backed by the merged list.
			if (dateList.size() > page_size) {
				dateList = dateList.subList(0, page_size);
			}
			ret.ensureCapacity(dateList.size());
			for (int i = 0; i < dateList.size(); i++) {
				Date currentDate = dateList.get(i);
				Map<String, String> TimeMap = new HashMap<String, String>();
				TimeMap.put("time", this.Date2String(currentDate));
				// Each row holds one entry per series, so two series with the same display name
				// overwrite each other in the row.
				for (int j = 0; j < this.TMMapContext.size(); j++) {
					// ENUM_DISPLAY_NULL leaves gaps as "NULL"; any other mode carries the latest
					// earlier value forward or shows 888.888.
					if (this.getDataValueDisplayMode() == ENUM_DISPLAY_NULL) {
						TimeMap.put(
								this.TMMapContext.get(j).getDisplayName(),
								this.TMMapContext.get(j)
										.getValueStringOfDate_NULL(
												currentDate));
					} else {
						TimeMap.put(
								this.TMMapContext.get(j).getDisplayName(),
								this.TMMapContext.get(j)
										.getValueStringOfDate(
												currentDate));
					}
				}
				ret.add(TimeMap);
			}
			// 不足一页时，补一条结束时间的记录，取最后时间戳上的值
			if (ret.size() < page_size && !dateList.isEmpty()) {
				// For example, with page_size 100 and 40 timestamps, 40 rows are built and then a
				// 41st is added. That row is stamped with enddate but reads its values at the 40th
				// timestamp. When the page is exactly full, no extra row is added.
				Date currentDate = dateList.get(dateList.size() - 1);
				Map<String, String> TimeMap = new HashMap<String, String>();
				TimeMap.put("time", this.Date2String(enddate));
				for (int j = 0; j < this.TMMapContext.size(); j++) {
					if (this.getDataValueDisplayMode() == ENUM_DISPLAY_NULL) {
						TimeMap.put(
								this.TMMapContext.get(j).getDisplayName(),
								this.TMMapContext.get(j)
										.getValueStringOfDate_NULL(
												currentDate));
					} else {
						TimeMap.put(
								this.TMMapContext.get(j).getDisplayName(),
								this.TMMapContext.get(j)
										.getValueStringOfDate(
												currentDate));
					}
				}
				ret.add(TimeMap);
			}
			ret.trimToSize();
			return ret;
		} else {
			return ret;
		}
	}

	/*
	 * 获得多个遥测数据的共有时间戳
	 */
	private List<Date> GetCommonDateList() {
		// The first series with a non-null map seeds the list. Each later non-null series is then
		// combined into it through BaseCalcTool.TimeList_Merge.
		BaseCalcTool CalcTool = new BaseCalcTool();
		ArrayList<Date> ret = null;
		if (this.TMMapContext.size() > 1) {
			int index = 0;
			// If every map is null, ret stays null, the second loop merges nothing, and null is
			// returned.
			for (index = 0; index < this.TMMapContext.size(); index++) {
				if (this.TMMapContext.get(index).getDataList() != null) {
					Set<DateTime> keyList = this.TMMapContext.get(index)
							.getDataList().keySet();
					ret = new ArrayList<Date>();
					ret.ensureCapacity(keyList.size());
					for (Iterator<DateTime> it = keyList.iterator(); it
							.hasNext();) {
						// A SortedMap's key set iterates in ascending key order, so the seed list
						// is already time-ordered.
						Date currentDate = it.next().toDate();
						ret.add(currentDate);
					}
					// index is advanced before the break so that the merge loop starts after the
					// seeding series. Without it, that series would be merged with itself.
					index++;
					break;
				}
			}
			for (; index < this.TMMapContext.size(); index++) {
				if (this.TMMapContext.get(index).getDataList() != null) {
					Set<DateTime> keyList = this.TMMapContext.get(index)
							.getDataList().keySet();
					ArrayList<Date> tempDateList = new ArrayList<Date>();
					tempDateList.ensureCapacity(keyList.size());
					for (Iterator<DateTime> it = keyList.iterator(); it
							.hasNext();) {
						Date currentDate = it.next().toDate();
						tempDateList.add(currentDate);
					}
					ret = CalcTool.TimeList_Merge(ret, tempDateList);
				}
			}
			return ret;
		} else if (this.TMMapContext.size() == 1) {
			if (this.TMMapContext.get(0).getDataList() != null) {
				ret = new ArrayList<Date>();
				Set<DateTime> keyList = this.TMMapContext.get(0).getDataList()
						.keySet();
				ret.ensureCapacity(keyList.size());
				for (Iterator<DateTime> it = keyList.iterator(); it.hasNext();) {
					Date currentDate = it.next().toDate();
					ret.add(currentDate);
				}
				return ret;
			} else {
				return ret;
			}
		} else {
			return ret;
		}
	}
}
