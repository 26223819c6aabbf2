/*
 * Declares per-column metadata looked up by column index: the column count, label, name and an
 * integer type code.
 */
package com.mideren.query.data;

/**
 * 结果集数据
 */
public interface IResultSetMetaData {
    /**
     * 获得列的数目
     * @return int
     */
    public int getColumnCount();

    public String getColumnLable(int colIndex);

    public String getColumnName(int colIndex);

    /**
     * 获取特定列数据类型
     */
    public int getColumnType(int colIndex);
}
