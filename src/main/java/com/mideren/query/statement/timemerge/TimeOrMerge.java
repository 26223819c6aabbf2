package com.mideren.query.statement.timemerge;

import com.mideren.query.calc_tools.TimeCalaTool;
import com.mideren.query.engine.data.TimeArea;
import com.mideren.query.statement.Statement_TimeMerge;

import java.util.List;

/******************************
 * 时间合并操作：对左右两侧的时间区集合进行或（Or）关系的合并
 *****************************/
public class TimeOrMerge extends Statement_TimeMerge {

	/**
	 * Unites the two time-area lists, writing into this statement's result group; RUN_STATUS_ERROR
	 * means failure and RUN_STATUS_SUCCESS means success.
	 */
	@SuppressWarnings("unused")
	@Override
	public void eval() {

		List<TimeArea> left = getTime1().getGroup();
		List<TimeArea> right = getTime2().getGroup();


		// 合并
		boolean flag = false;
		flag = ExecOperate(left, right);
		// 结束
		if(flag == false){
			this.setRunStatus(RUN_STATUS_ERROR);// 失败
		}else{
			this.setRunStatus(RUN_STATUS_SUCCESS);// 成功
		}
	}
	/**
	 * 操作合并
	 */
	private boolean ExecOperate(List<TimeArea> left,List<TimeArea> right){
		TimeCalaTool CalcTool = new TimeCalaTool();
		// The result is written into the existing result group, not into a new list.
		return CalcTool.TimeAreaList_Or(left, right, this.getResult().getGroup());
	}

}
