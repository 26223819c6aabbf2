package com.mideren.query.engine.db;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * <p>
 * 功能描述: 查询结果，行号从0开始，列名不区分大小写
 * <p>
 * 使用方法: <br>
 * 例如：
 * --------------------------------------------------------------------------------------
 * for (int i = 0; i < dbResult.getRows(); i++) { dbResult.getString(i, "mid"); }
 * --------------------------------------------------------------------------------------
 */
public class DBResult {

	private List<Map<String, String>> stringRows = new ArrayList<Map<String, String>>();

	private List<Map<String, Object>> objectRows = new ArrayList<Map<String, Object>>();

	/**
	 * Reads every row of the result set: each column as ResultSet.getString gives it and as its
	 * JDBC object.
	 */
	public DBResult(ResultSet rs) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		while (rs.next()) {
			// Case-insensitive keys make "MID" and "mid" the same column; two labels that differ
			// only in case overwrite each other and the later one wins.
			Map<String, String> strings = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			Map<String, Object> objects = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
			// JDBC columns count from 1.
			for (int i = 1; i <= md.getColumnCount(); i++) {
				// getColumnLabel gives the SQL alias where one is set, so queries are read by
				// alias.
				strings.put(md.getColumnLabel(i), rs.getString(i));
				objects.put(md.getColumnLabel(i), rs.getObject(i));
			}
			stringRows.add(strings);
			objectRows.add(objects);
		}
	}

	public int getRows() {
		return stringRows.size();
	}

	/**
	 * A row out of range throws IndexOutOfBoundsException; an unknown column gives null, the same
	 * as an SQL NULL.
	 */
	public String getString(int row, String column) {
		return stringRows.get(row).get(column);
	}

	public Object getObject(int row, String column) {
		return objectRows.get(row).get(column);
	}
}
