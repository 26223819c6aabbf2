package com.mideren.query.engine.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * <p>
 * 功能描述: 从proxool连接池获取数据库连接，数据源别名见proxool.xml
 * <p>
 * 使用方法: <br>
 * 例如：
 * --------------------------------------------------------------------------------------
 * Connection conn = DBConnect.getDBConnect().getConnect("lv_db");<br>
 * --------------------------------------------------------------------------------------
 * 调用者用完后关闭连接，连接即归还连接池。
 */
public class DBConnect {

	private static final DBConnect instance = new DBConnect();

	private DBConnect() {
	}

	public static DBConnect getDBConnect() {
		return instance;
	}

	/**
	 * A pooled connection of the alias; DBSourceConfigLoad.loadProxoolFileconfig() must have
	 * loaded proxool.xml first.
	 */
	public Connection getConnect(String dbSource) throws SQLException {
		// The "proxool." prefix hands the call to the Proxool driver, which resolves the alias.
		// Each call takes one pooled connection, which the caller must close to give it back.
		return DriverManager.getConnection("proxool." + dbSource);
	}
}
