/*
 * Carries one query's request and reply: status and message, flow number, time range, paging, the
 * SQL text, the result data, async settings with a callback, and compiler errors. clear releases
 * the result data, which it treats as a map from string keys to ResultGroupObj, and empties the
 * compiler error list. toString builds a one-line summary of the main request and status fields.
 */
package com.mideren.query.data;

import com.mideren.query.ICallBack;
import com.mideren.query.dataobj.ResultGroupObj;
import com.mideren.query.script.compiler.CompilerInfoUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Object 数据传输对象类
 */
public class SdoData implements Serializable{
    
    /**
     * Static, so it is not part of the serialized state.
     */
    private static Log log = LogFactory.getLog(SdoData.class);

    private static final long serialVersionUID = 1L;

    //查询是否成功
    private boolean success;
    
    //返回的信息
    private String message;
    
    //数据流水号
    private String flow_no;
    
    //数据起始时间
    private String beginDateTime;
    
    //数据结束时间
    private String endDateTime;
    
    //当前第几页
    private int pageNo = -1;
    
    //每页数据条目
    private int pageSize = -1;
    
    //请求的原始sql
    private String sql;
    
    //返回的对象
    private Object data;

    /**
     * Async mode, timeout and callback are only stored here; this class does not act on them.
     */
    private boolean async;
    
    private long queryTimeOut;
    
    private ICallBack callBack;
    
    /**
     * May be null; clear checks for that before emptying it.
     */
    private ArrayList<CompilerInfoUnit> compilerError;
    
    /**
     * 清理对象
     */
    public void clear(){
        try{
            if(data != null){
                // The cast is unchecked: data that is not a Map throws ClassCastException here,
                // and a map with other value types fails on getValue below. Either failure is
                // caught and logged, and compilerError is then not cleared because it sits in the
                // same try.
                Map<String, ResultGroupObj> map = (Map<String, ResultGroupObj>) data;
                for(Map.Entry<String, ResultGroupObj> entry : map.entrySet()){
                    // Each group's own clear runs before the map is emptied.
                    entry.getValue().clear();
                }
                
                map.clear();
            }
            if(compilerError != null){
                compilerError.clear();
            }
        }catch(Exception e){
            if (log.isErrorEnabled()) {
                log.error("SdoData执行clear方法发生错误", e);
            }
        }
    }

    @Override
    public String toString() {
        // The summary omits data, paging, async, timeout, callback and compiler errors; fields are
        // appended without separators, each as name=[value], and nulls print as null.
        StringBuilder strSB = new StringBuilder();

        strSB.append("flow_no=[").append(flow_no).append("]");
        strSB.append("sql=[").append(sql).append("]");
        strSB.append("状态=[").append(success).append("]");
        strSB.append("beginDateTime=[").append(beginDateTime).append("]");
        strSB.append("endDateTime=[").append(endDateTime).append("]");
        strSB.append("message=[").append(message).append("]");
        return strSB.toString();
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getFlow_no() {
        return flow_no;
    }

    public void setFlow_no(String flow_no) {
        this.flow_no = flow_no;
    }

    public String getBeginDateTime() {
        return beginDateTime;
    }

    public void setBeginDateTime(String beginDateTime) {
        this.beginDateTime = beginDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public boolean isAsync() {
        return async;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    public ICallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(ICallBack callBack) {
        this.callBack = callBack;
    }

    public long getQueryTimeOut() {
        return queryTimeOut;
    }

    public void setQueryTimeOut(long queryTimeOut) {
        this.queryTimeOut = queryTimeOut;
    }


    public ArrayList<CompilerInfoUnit> getCompilerError() {
        return compilerError;
    }


    public void setCompilerError(ArrayList<CompilerInfoUnit> compilerError) {
        this.compilerError = compilerError;
    }
    /**
     * pageNo and pageSize start at -1 and keep that value until set.
     */
    public int getPageNo() {
        return pageNo;
    }
    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
    public int getPageSize() {
        return pageSize;
    }
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
