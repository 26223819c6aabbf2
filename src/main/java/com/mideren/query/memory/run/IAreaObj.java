package com.mideren.query.memory.run;

import com.mideren.query.data.IDataObj;
import com.mideren.query.data.IStatementObj;
import com.mideren.query.logger.bean.QueryLogBean;

import java.util.List;

/**
 * One reusable execution area holding statements, data blocks and head pointers; it is reused
 * after clear().
 */
public interface IAreaObj {
	/**
	 * 获取区域名称
	 * @return
	 */
	String getAreaId();
	/**
	 * 创建新表达式
	 * @param type
	 * @return
	 */
	IStatementObj newStatement(String type);
	/**
	 * 添加头指针,头指针之间没有互相依赖关系，可以单独执行，直接加入执行队列。
	 * 头指针之后紧接着的非头指针，依赖于操作对象非头指针与头指针
	 * @return
	 */
	boolean addHeadPointer(int begin,int end);
	
	/**
	 * 添加新数据块
	 * @param type
	 * @return
	 */
	IDataObj newData(String type);
	/**
	 * 添加新数据块
	 * @param isResult 是否为返回结果 true 结果 false 临时
	 * @return
	 */
	IDataObj newData(String type,boolean isResult);
	/**
	 * 添加表达式，返回索引
	 * @param obj
	 * @return
	 */
	int addStatement(IStatementObj obj);
	/**
	 * Index is the position returned by addStatement, starting at 0.
	 */
	IStatementObj getStatement(int index);
	/**
	 * Returns -1 when no statement has been added.
	 */
	int getLastStatementIndex();
	int addData(IDataObj obj);
	/**
	 * Blocks the caller until the statements finish or the timeout passes.
	 */
	void execute();
	boolean clear();
	boolean isActivity();
	void setActivity(boolean value);
	List<IDataObj> getDataContain();
	boolean isTimeOut();
	void setTimeOut(long timeOut);
	/**
	 * 设置日志记录
	 * @param bean
	 */
	void setLoggerBean(QueryLogBean bean);
	/**
	 * 提供新的一份日志模板
	 * @return
	 */
	QueryLogBean getLoggerBean();
}
