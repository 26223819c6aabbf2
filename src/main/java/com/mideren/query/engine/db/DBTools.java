/*
 * Each call borrows a connection from DBConnect, prepares the SQL, binds the values through
 * setParameters and runs the statement. The finally block then closes everything, so the
 * connection is released on failure as well as on success.
 */
package com.mideren.query.engine.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * 功能描述: 数据库查询与更新，参数按DBParameter的加入顺序绑定到?上
 * <p>
 * 使用方法: <br>
 * 例如：
 * --------------------------------------------------------------------------------------
 * DBResult dbResult = DBTools.queryInfo("lv_db", sql, dbParameter);<br>
 * --------------------------------------------------------------------------------------
 * 发生异常时记录日志，查询返回null，更新返回false。
 */
public class DBTools {

	private static Log log = LogFactory.getLog(DBTools.class);

	public static DBResult queryInfo(String dbSource, String sql, DBParameter para) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = DBConnect.getDBConnect().getConnect(dbSource);
			pstmt = conn.prepareStatement(sql);
			// Binding must happen before the statement runs, because each ? needs a value by then.
			setParameters(pstmt, para);
			rs = pstmt.executeQuery();
			// DBResult copies every row before the finally block closes the result set, so the
			// returned object stays usable after close.
			return new DBResult(rs);
		} catch (SQLException e) {
			// Only the SQL text is logged, not the bound values.
			log.error(new StringBuilder("查询失败[").append(sql).append("]").toString(), e);
			return null;
		} finally {
			close(conn, pstmt, rs);
		}
	}

	public static boolean update(String dbSource, String sql, DBParameter para) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = DBConnect.getDBConnect().getConnect(dbSource);
			pstmt = conn.prepareStatement(sql);
			setParameters(pstmt, para);
			pstmt.executeUpdate();
			return true;
		} catch (SQLException e) {
			log.error(new StringBuilder("更新失败[").append(sql).append("]").toString(), e);
			return false;
		} finally {
			// An update opens no result set, so null is passed for it.
			close(conn, pstmt, null);
		}
	}

	/**
	 * One batch entry per DBParameter; an empty list changes nothing and succeeds.
	 */
	public static boolean batchUpdate(String dbSource, String sql, List<DBParameter> paraList) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = DBConnect.getDBConnect().getConnect(dbSource);
			pstmt = conn.prepareStatement(sql);
			// One statement is reused for every entry: each entry's values are bound and then
			// added to the batch before the next entry overwrites them. A null list throws
			// NullPointerException, which is not caught here, but finally still closes the
			// connection.
			for (DBParameter para : paraList) {
				setParameters(pstmt, para);
				pstmt.addBatch();
			}
			if (!paraList.isEmpty()) {
				pstmt.executeBatch();
			}
			return true;
		} catch (SQLException e) {
			log.error(new StringBuilder("批量更新失败[").append(sql).append("]").toString(), e);
			return false;
		} finally {
			close(conn, pstmt, null);
		}
	}

	/**
	 * Binds values to 1-based indexes in the iteration order of getParaMap().values(). For
	 * example, values ("a", null) set index 1 to "a" and index 2 to SQL NULL typed as VARCHAR, so
	 * the map's order must match the order of the ? marks.
	 */
	private static void setParameters(PreparedStatement pstmt, DBParameter para) throws SQLException {
		int index = 1;
		for (Object value : para.getParaMap().values()) {
			if (value == null) {
				pstmt.setNull(index++, java.sql.Types.VARCHAR);
			} else {
				pstmt.setObject(index++, value);
			}
		}
	}

	/**
	 * Closes the result set, then the statement, then the connection. A failing close is logged
	 * rather than thrown, and the closes after it in this sequence are not run.
	 */
	private static void close(Connection conn, PreparedStatement pstmt, ResultSet rs) {
		try {
			if (rs != null) rs.close();
			if (pstmt != null) pstmt.close();
			if (conn != null) conn.close();
		} catch (SQLException e) {
			log.error("关闭数据库连接失败", e);
		}
	}
}
