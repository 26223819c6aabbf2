/*
 * Assigns the integer codes 0 through 11 to field data types: the numeric and boolean kinds,
 * string, single byte, byte array, and date, time and timestamp.
 */
package com.mideren.query.data;

/**
 * 接口返回的数据类型
 */
public class MetaDataType {
    //Statement 中有对象字段类型
    public static final int DATA_INT = 0;
    public static final int DATA_STRING = 1;
    public static final int DATA_BOOLEAN = 2;
    public static final int DATA_BYTE = 3;
    public static final int DATA_BYTES = 4;
    public static final int DATA_SHORT = 5;
    public static final int DATA_LONG = 6;
    public static final int DATA_FLOAT = 7;
    public static final int DATA_DOUBLE = 8;
    public static final int DATA_DATE = 9;
    public static final int DATA_TIME = 10;
    public static final int DATA_TIMESTAMP = 11;
}
