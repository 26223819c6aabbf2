package com.mideren.query.script.compiler;

/**
 * 多次的查询结果
 *
 */
public class DataResult {
}
