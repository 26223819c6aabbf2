/*
 * Computes the union and the intersection of two lists of time areas by merging them in order of
 * begin time, like the merge step of a merge sort. Each public method resets the two pointer
 * fields. It then repeatedly asks getListIndexOfMinArea which list holds the earliest unread area
 * and takes that area with getAreaInListByIndex, which also advances that list's pointer. Areas
 * put into the result are new TimeArea copies. The input lists are emptied at the end, and some of
 * their elements have their times changed along the way. The output follows begin order only when
 * each input list is already ordered by begin time.
 */
package com.mideren.query.calc_tools;

import com.mideren.query.engine.data.TimeArea;

import java.util.List;

public class TimeCalaTool extends BaseCalcTool {

	/**
	 * Read positions into list1 and list2; each public method sets both to 0 before merging, and
	 * getAreaInListByIndex moves them forward.
	 */
	private int pointer1;
	private int pointer2;

	/**
	 * Union: areas that overlap in merged begin order are joined into one. Example: list1 [1-3,
	 * 6-8], list2 [2-5]. 1-3 is taken first, and 2-5 overlaps it and stretches it to 1-5. The loop
	 * stops because list2 is used up, so 1-5 is added. Then 6-8 starts after 5 and is copied,
	 * giving [1-5, 6-8]. Always returns true.
	 */
	public boolean TimeAreaList_Or(List<TimeArea> list1, List<TimeArea> list2,
			List<TimeArea> result) {
		// 排除空列表的情况
		if (list1.size() <= 0 && list2.size() <= 0) { // []
			// Both empty: the result is left as it was.
			return true;
		}
		// Only one list has areas, so it is copied as is; this returns before the clear calls at
		// the end, so the caller's lists keep their contents.
		if (list1.size() <= 0 || list2.size() <= 0) { // [] || ()
			if (list1.size() <= 0) {
				AddAllTimeArea(result, list2, 0);
			} else if (list2.size() <= 0) {
				AddAllTimeArea(result, list1, 0);
			}
			return true;
		}

		int MinAreaIndex; // 最小区域位于哪个列表
		TimeArea currentArea; // 当前区域
		TimeArea nextArea; // 下一个区域

		// 初始化指针，指向两列表首元素
		pointer1 = 0;
		pointer2 = 0;
		MinAreaIndex = getListIndexOfMinArea(list1, pointer1, list2, pointer2);
		currentArea = getAreaInListByIndex(MinAreaIndex, list1, list2); // 包含移动指针

		// 循环惯例
		do {
			MinAreaIndex = getListIndexOfMinArea(list1, pointer1, list2,
					pointer2);
			if (MinAreaIndex <= 0) {// 两列表中的所有元素都已遍历
				break;
			}

			nextArea = getAreaInListByIndex(MinAreaIndex, list1, list2); // 包含移动指针
			// 判断两个区域的简单交集或不交
			if (currentArea.getEndTime().compareTo(nextArea.getBeginTime()) <= 0) { // 两区域无交集
				// An end equal to the next begin counts as no overlap, so 1-3 and 3-5 stay two
				// areas.
				TimeArea newTimeArea = new TimeArea();
				newTimeArea.setBeginTime(currentArea.getBeginTime());
				newTimeArea.setEndTime(currentArea.getEndTime());
				result.add(newTimeArea);
				currentArea = nextArea; // 当前区域向后移动
			} else { // 如果有交集
				// currentArea is the element held by the input list, so stretching its end changes
				// that input object; if next ends earlier, it lies inside current and is dropped.
				if (currentArea.getEndTime().compareTo(nextArea.getEndTime()) <= 0) {// 如果两者有交集
					// 将当前元素的结束时间调整为并集的结束时间
					currentArea.setEndTime(nextArea.getEndTime());
				}
				// else 如果nextArea的结尾都包含于currentArea，不做处理
			}
		} while (pointer1 < list1.size() && pointer2 < list2.size());

		// 将currentArea结果加入集合
		TimeArea newTimeArea = new TimeArea();
		// The loop ends as soon as either list runs out, so the last joined area is still pending
		// and is added here; newTimeArea stays referenced so the tail step below can stretch it in
		// place.
		newTimeArea.setBeginTime(currentArea.getBeginTime());
		newTimeArea.setEndTime(currentArea.getEndTime());
		result.add(newTimeArea);

		// 将两列表中还剩余的区域并入
		if (pointer1 < list1.size()) {
			// Only the list not yet used up can have areas left; areas lying inside the last
			// output area are skipped, at most one overlapping area stretches it, and copying
			// resumes after that one.
			pointer1 = getNextLaterAreaIndexInList(list1, pointer1, newTimeArea);
			AddAllTimeArea(result, list1, pointer1);
		} else if (pointer2 < list2.size()) {
			pointer2 = getNextLaterAreaIndexInList(list2, pointer2, newTimeArea);
			AddAllTimeArea(result, list2, pointer2);
		}

		// Logged before the clear calls, so the sizes are the input counts; the count covers the
		// whole result list, including anything it held before the call.
		if (this.getLog().isInfoEnabled()) {
			this.getLog().info(
					"*******TimeAreaList_Or   "
							+ "数据时间列表点数："+String.valueOf(list1.size()) + ","+String.valueOf(list2.size())
							+ " 时间段并集个数："+String.valueOf(result.size()));
		}
		// The caller's input lists are emptied on return.
		list1.clear();
		list2.clear();
		return true;
	}

	/**
	 * Intersection: each overlap between an area and the next one in merged begin order becomes an
	 * output area. Example: list1 [1-5], list2 [2-3, 4-7]. Current is 1-5, and 2-3 lies inside it
	 * and is copied. 4-7 overlaps its tail, so 4-5 is added and current becomes 5-7, giving [2-3,
	 * 4-5]. The overlap test does not look at which list each area came from.
	 */
	public boolean TimeAreaList_And(List<TimeArea> list1, List<TimeArea> list2,
			List<TimeArea> result) {
		// 排除空列表的情况
		if (list1.size() <= 0 || list2.size() <= 0) { // [] || ()
			// Either list empty: nothing can overlap, the result is unchanged and the inputs are
			// not cleared.
			return true;
		}

		int MinAreaIndex; // 最小区域位于哪个列表
		TimeArea currentArea; // 当前区域
		TimeArea nextArea; // 下一个区域
		TimeArea newTimeArea;

		// 初始化指针，指向两列表首元素
		pointer1 = 0;
		pointer2 = 0;
		MinAreaIndex = getListIndexOfMinArea(list1, pointer1, list2, pointer2);
		currentArea = getAreaInListByIndex(MinAreaIndex, list1, list2); // 包含移动指针

		// 循环惯例
		do {
			// The loop continues while either list has unread areas, so every area of both lists
			// is compared with the current one.
			MinAreaIndex = getListIndexOfMinArea(list1, pointer1, list2,
					pointer2);
			if (MinAreaIndex <= 0) {// 两列表中的所有元素都已遍历
				break;
			}
			nextArea = getAreaInListByIndex(MinAreaIndex, list1, list2); // 包含移动指针

			// 判断两个区域的简单交集或不交
			if (currentArea.getEndTime().compareTo(nextArea.getBeginTime()) <= 0) { // 两区域无交集
				currentArea = nextArea; // 当前区域向后移动
			} else { // 如果有交集
				// next ends before current does, so all of next is the overlap and current is kept
				// for the following areas.
				if (currentArea.getEndTime().compareTo(nextArea.getEndTime()) > 0) {// 如果nextArea都包含于currentArea
					// 将nextArea加入集合
					newTimeArea = new TimeArea();
					newTimeArea.setBeginTime(nextArea.getBeginTime());
					newTimeArea.setEndTime(nextArea.getEndTime());
					result.add(newTimeArea);
				} else { // 如果有重叠，但是nextArea的尾部没被包含在currentArea里
					// The overlap runs from next's begin to current's end.
					newTimeArea = new TimeArea();
					newTimeArea.setBeginTime(nextArea.getBeginTime());
					newTimeArea.setEndTime(currentArea.getEndTime());
					result.add(newTimeArea);

					// 以下是移位操作：
					// currentArea的起始为以前的结尾
					// currentArea的结尾为nextArea的结尾
					currentArea.setBeginTime(currentArea.getEndTime());
					// The rest of next after the overlap, from current's old end to next's end,
					// becomes current; this writes into the input list's element.
					currentArea.setEndTime(nextArea.getEndTime());
				}
			}
		} while (pointer1 < list1.size() || pointer2 < list2.size());

		if (this.getLog().isInfoEnabled()) {
			this.getLog().info(
					"*******TimeAreaList_And   "
							+ "数据时间列表点数："+String.valueOf(list1.size()) + ","+String.valueOf(list2.size())
							+ " 时间段交集个数："+String.valueOf(result.size()));
		}
		list1.clear();
		list2.clear();
		return true;
	}

	/**
	 * 将指定列表从给定位置开始的所有元素加入结果
	 * 
	 * @param result
	 *            结果集
	 * @param list
	 *            待扫描列表
	 * @param pos
	 *            待扫描列表位置起点
	 */
	private void AddAllTimeArea(List<TimeArea> result, List<TimeArea> list,
			int pos) {
		TimeArea newTimeArea;
		// Each area is copied into a new TimeArea, so the result shares no objects with list; a
		// pos at or past the end adds nothing.
		for (int i = pos; i < list.size(); i++) {
			newTimeArea = new TimeArea();
			newTimeArea.setBeginTime(list.get(i).getBeginTime());
			newTimeArea.setEndTime(list.get(i).getEndTime());
			result.add(newTimeArea);
		}
	}

	/**
	 * 根据pointer获取列表元素值，同时将指针向后移
	 */
	private TimeArea getAreaInListByIndex(int ListIndex, List<TimeArea> list1,
			List<TimeArea> list2) {
		TimeArea ret;

		// Any ListIndex other than 1, including -1, reads list2; the element itself is returned,
		// not a copy, or null when that list is used up.
		if (ListIndex == 1) {
			if (pointer1 < list1.size()) {
				ret = list1.get(pointer1);
				pointer1++;
			} else {
				ret = null;
			}
		} else {
			if (pointer2 < list2.size()) {
				ret = list2.get(pointer2);
				pointer2++;
			} else {
				ret = null;
			}
		}

		return ret;
	}

	/**
	 * 获取参数两个列表中，beginDate最小的元素所在列表
	 * 
	 * @param list1
	 *            集合1
	 * @param pointer1
	 *            集合1指针
	 * @param list2
	 *            集合2
	 * @param pointer2
	 *            集合2指针
	 * @return 返回集合位置（1或2），两集合均已到末端时返回-1
	 */
	private int getListIndexOfMinArea(List<TimeArea> list1, int pointer1,
			List<TimeArea> list2, int pointer2) {
		// The pointer parameters hide the fields of the same names; callers pass the field values.
		TimeArea tempArea1;
		TimeArea tempArea2;

		if (pointer1 < list1.size()) {
			tempArea1 = list1.get(pointer1);
		} else {
			tempArea1 = null;
		}

		if (pointer2 < list2.size()) {
			tempArea2 = list2.get(pointer2);
		} else {
			tempArea2 = null;
		}

		if (tempArea1 == null && tempArea2 == null) {
			return -1; // 两集合均已到末端
		} else if (tempArea1 == null) {
			return 2;
		} else if (tempArea2 == null) {
			return 1;
		} else {
			// Equal begin times pick 2 because the test is strictly less: heads beginning at 4 and
			// 4 give 2, heads at 3 and 4 give 1.
			if (tempArea1.getBeginTime().compareTo(tempArea2.getBeginTime()) < 0) {
				return 1;
			} else {
				return 2;
			}
		}
	}

	/**
	 * 给定参照时间段，根据列表元素起始时刻是否与之存在交集或大于结束时刻，返回下一个可供加入的元素位置，
	 * 必要时延长参照时间段的结束时间
	 * 
	 * @return 下一个可加入的元素位置
	 */
	private int getNextLaterAreaIndexInList(List<TimeArea> list, int pointer,
			TimeArea newTimeArea) {
		// newTimeArea is changed in place; the union passes the object already added to result, so
		// that entry grows.
		TimeArea tempTimeArea;
		int ret;
		int diff;

		// Stays list.size() when every remaining area ends within newTimeArea, so the caller then
		// copies nothing.
		ret = list.size();
		for (int i = pointer; i < list.size(); i++) {
			// 循环开始
			tempTimeArea = list.get(i);

			diff = newTimeArea.getEndTime()
					.compareTo(tempTimeArea.getBeginTime());
			// The area starts at or after the reference end, so it and everything after it are
			// copied from here.
			if (diff <= 0) { // 元素起始时刻不早于参照时间段结束时刻
				ret = i;
				// 跳出循环
				break;
			}

			// 否则元素起始时刻在参照时间段内部，需要补全
			diff = newTimeArea.getEndTime()
					.compareTo(tempTimeArea.getEndTime());

			// Example: reference 1-5 and areas [2-4, 3-8, 9-10]. 2-4 ends inside and is skipped.
			// 3-8 stretches the reference to 1-8 and 2 is returned, so 9-10 is copied next. Only
			// one area stretches it per call.
			if (diff >= 0) { // 元素完全包含于参照时间段
				continue;
			} else {
				// 补全newTimeArea的尾部
				newTimeArea.setEndTime(tempTimeArea.getEndTime());
				// 定位开始指针到下一个元素（时间段尾部向后移）
				ret = i + 1;
				// 跳出循环
				break;
			}
		}

		return ret;
	}

}
