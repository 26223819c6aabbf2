/*
 * Base record for one executable statement in a run area: its index, type codes, the indexes of
 * the statements it waits on, a run status and an activity flag. The list of related indexes and
 * its count move together only through AddRelationStatement and setRelationStatement.
 * checkExecuteCondition resolves each related index in an IAreaObj and blocks while any of them is
 * waiting or running. Subclasses hold their own query or call data and override clear,
 * getOperateLog and toString; this base gives an empty eval, isAsync false and a null log.
 */
package com.mideren.query.statement;

import com.mideren.query.data.IStatementObj;
import com.mideren.query.logger.bean.QueryLogBean;
import com.mideren.query.memory.run.IAreaObj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 *
 * 执行对象的基本数据
 *
 *
 */
public class StatementObj implements IStatementObj {
	

	// ==============================实现的基本方法==================================
	private int index = 0; // 指令索引号
	private int StatementType = 0; // 指令类型
	private int ExecuteType = 0;// 执行类型
	private int relationCount = 0; // 关联结点数
	/**
	 * The getter hands out this same list object, so callers that add to it directly bypass
	 * relationCount.
	 */
	private ArrayList<Integer> relationStatement = new ArrayList<Integer>(); // 关联结点索引
	private int runStatus;
	private boolean activity;

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public int getType() {
		return StatementType;
	}

	@Override
	public void setType(int type) {
		StatementType = type;
	}

	@Override
	public ArrayList<Integer> getRelationStatement() {
		return relationStatement;
	}

	@Override
	public void AddRelationStatement(int relationStatement) {
		if(relationStatement >= 0){
			if(!FindRelationStatement(relationStatement)){
				this.relationStatement.add(relationStatement);
				relationCount++;
			}			
		}
	}
	
	private boolean FindRelationStatement(int AStatementIndex){
		// Linear scan; the Integer from the list is unboxed for ==, so values are compared, not
		// references.
		for(int i = 0; i < relationStatement.size(); i++){
			if(relationStatement.get(i) == AStatementIndex)
				return true;
		}
		return false;
	}

	@Override
	public void setRelationStatement(ArrayList<Integer> relationStatement) {
		// Keeps the caller's list object and takes the count from its size at this moment; a null
		// list throws at size().
		this.relationStatement = relationStatement;
		this.relationCount = relationStatement.size();
	}

	@Override
	public int getRelationCount() {
		return relationCount;
	}
	@Override
	public void setRelationCount(int relationCount) {
		// Sets the count alone, without touching the list.
		this.relationCount = relationCount;
	}
	
	@Override
	public int getExecuteType() {
		return ExecuteType;
	}
	@Override
	public void setExecuteType(int executeType) {
		ExecuteType = executeType;
	}

	// 检查执行条件
	@Override
	public boolean checkExecuteCondition(IAreaObj areaObj) {
		ArrayList<Integer> list = getRelationStatement();
		for (int i = 0; i < list.size(); i++) {
			int statementIndex = list.get(i);
			// Each index must resolve to a statement in the area; a waiting or running statement
			// blocks execution, and any other status counts as done.
			int temp = areaObj.getStatement(statementIndex).getRunStatus();
			if (temp == RUN_STATUS_WAIT || temp == RUN_STATUS_RUNING) {
				return false;
			}
		}
		// An empty relation list passes straight through as ready.
		return true;
	}
	//子结点同步 判断
	@Override
	public boolean isAsync() {
		return false;
	}
	
	//返回结点运行状态  0-等待 1-运行 2-完成
	@Override
	public int getRunStatus() {
		return this.runStatus;
	}
	
	//执行对象运算
	@Override
	public void eval() {
	}
	
	//结点是否活动
	@Override
	public boolean isActivity() {
		return activity;
	}
	@Override
	public void setActivity(boolean value) {
		this.activity = value;
	}
	
	//对象使用后 清空内存大对象
	@Override
	public void clear() {		
		if(this.relationStatement != null){
			// Only the list is emptied; relationCount keeps its old value.
			this.relationStatement.clear();
		}	
	}
	
	//结点运行状态  0-等待 1-运行 2-完成
	@Override
	public void setRunStatus(int status){
		this.runStatus = status;
	}

	
	/**
	 * 获取操作日志
	 */
	@Override
	public QueryLogBean getOperateLog(){
		// Base statements produce no log entry; the query statements override this to fill a
		// QueryLogBean.
		return null;
	}
	
	public String Date2String(Date date) {
		// A new formatter per call, since SimpleDateFormat holds mutable state; output keeps
		// milliseconds, and a null date throws.
		SimpleDateFormat formatDate = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.SSS");
		return formatDate.format(date);
	}

}
