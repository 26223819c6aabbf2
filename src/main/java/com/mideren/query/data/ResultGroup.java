/*
 * Groups the data objects one statement returns under a result number and an output marker;
 * addResult appends to an internal list.
 */
package com.mideren.query.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个statement返回的时候，存储结果集
 */
public class ResultGroup {
    /*标识序号*/
    private int resultNumber;
    
    /*组内的输出标记*/
    private OutputBean outFlag;
    
    /*单个查询语句，多个节点查询结果的集中存放*/
    private List<IDataObj> contain = new ArrayList<IDataObj>();

    public int getResultNumber() {
        return resultNumber;
    }

    public void setResultNumber(int resultNumber) {
        this.resultNumber = resultNumber;
    }

    public void addResult(IDataObj data) {
        contain.add(data);
    }
    
    /**
     * Returns the live list, not a copy, so changes made by callers show up in the group.
     */
    public List<IDataObj> getResultContain(){
        return contain;
    }
    
    
    /*上次结果输出标记*/
    public void setOutputFlag(OutputBean outputBean){
        this.outFlag = outputBean;
    }
    
    public OutputBean getOutputFlag(){
        return this.outFlag;
    }
}
