package com.mideren.query.data;

/**
 * 数据对象基类接口
 */
public interface IBaseObj {
    //活动状态 true:活动 false:不活跃
    public boolean isActivity();
    /**
     * Marks whether the object is active. Inactive objects may be cleaned up.
     */
    public void setActivity(boolean isActivity);
    
    //清理对象
    public void clear();
    
}
