package com.mideren.query.engine.dataquery;

/**
 * <p>
 * 功能描述: 数据查询接口，其他数据接口继承本接口
 * <p>
 * 使用方法: <br>
 * 例如：
 * -------------------------------------------------------------------------------
 * public interface INetDataQuery extends IDataQuery ......
 * ------------------------------------------------------------------------
 * 
 */
public interface IDataQuery {

}
