/*
 * Adds three things to the base activity-and-clear contract: a result flag, an integer result
 * index and an OutputBean output marker, each with a getter and setter.
 */
package com.mideren.query.data;

/**
 * 数据对象接口
 */
public interface IDataObj extends IBaseObj{
    /**
     * 设置结果
     */
    public void setResult(boolean isResult);
    
    public boolean isResult();
    
    /**
     * 输出对象中存在的对象索引
     * @return 结果输出索引
     */
    public int getResultNumber();
    
    public void setResultNumber(int indexIn);
    
    /*输出标记*/
    public void setOutputFlag(OutputBean outFlag);
    
    public OutputBean getOutputFlag();
}
