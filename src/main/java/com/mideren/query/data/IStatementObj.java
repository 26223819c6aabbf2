/*
 * Declares a statement node: its index, a type code, the indexes of related statements with their
 * count, an execution type and a run status. It also declares the condition check, the async test
 * and the eval entry point. The constants are implicitly public static final and form three
 * separate code sets that reuse small integers. A value such as 1 means something different as a
 * type, an execution type or a status.
 */
package com.mideren.query.data;

import com.mideren.query.logger.bean.QueryLogBean;
import com.mideren.query.memory.run.IAreaObj;

import java.util.ArrayList;

/**
 * 语句对象接口
 */
public interface IStatementObj extends IBaseObj{
    //类型
    /*常规节点*/
    public final int STAT_COMMON_NULL = 0;
    /**
     * Statement type codes 0 to 16; each value is unique within this set only.
     */
    public final int STAT_QUERY_DATA = 1;
    public final int STAT_QUERY_TIME = 2;
    public final int STAT_GROUP_DATA = 3;
    public final int STAT_MERGE_TIME = 4;
    public final int STAT_COMMON_EXP = 5;
    public final int STAT_COMMON_GOTO = 6;
    public final int STAT_COMMON_IF = 7;
    public final int STAT_COMMON_CALL = 8;
    public final int STAT_COMMON_RESULT = 9;
    public final int STAT_COMMON_HALT = 10;
    public final int STAT_QUERY_TMDATA = 11;
    public final int STAT_QUERY_TIME_INSIDE = 12;
    public final int STAT_QUERY_TMDATA_BYTIME = 13;
    public final int STAT_QUERY_DATAFIELD = 14;
    public final int STAT_QUERY_DATAFIELD_BYTIME = 15;
    public final int STAT_QUERY_DATA_BYTIME = 16;

    /*执行类型*/
    public final int STAT_EXEC_WEB = 1;
    /**
     * Execution type codes start at 1, not 0.
     */
    public final int STAT_EXEC_TM = 2;
    public final int STAT_EXEC_OTHER = 3;
    
    /*任务状态*/
    public final int RUN_STATUS_WAIT = 0;
    public final int RUN_STATUS_RUNING = 1;
    public final int RUN_STATUS_ERROR = 2;
    public final int RUN_STATUS_SUCCESS = 3;
    

    public int getIndex();

    public void setIndex(int index);

    public int getType();

    public void setType(int type);

    public ArrayList<Integer> getRelationStatement();

    public void AddRelationStatement(int relationIndx);

    public void setRelationStatement(ArrayList<Integer> relationStatement);

    /**
     * The count has its own getter and setter, apart from the relation list.
     */
    public int getRelationCount();

    public void setRelationCount(int relationCount);

    public int getExecuteType();

    public void setExecuteType(int executeType);
    
    /**
     * 检查运行环境
     */
    public boolean checkExecuteCondition(IAreaObj areaObj);
    
    /**
     * 用于查询类型任务，判断是否异步，异步情况下，可以直接返回，
     * 不进行执行；
     * @return true 不执行； false : 执行
     */
    public boolean isAsync();
    
    /**
     * 获取语句执行状况
     * @return 0：准备 1：执行中 2:执行异常 3：执行完毕
     */
    public int getRunStatus();
    
    /**
     * 设置语句执行状况
     * @param status 0：准备 1：执行中 2:执行异常 3：执行完毕
     */
    public void setRunStatus(int status);
    
    /**
     * 执行入口
     */
    public void eval();

    public QueryLogBean getOperateLog();
}
