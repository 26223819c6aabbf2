/*
 * Checks that the logger component and the dispatcher write rows into the operate_log and
 * query_log tables of the config database. The rows may appear only after the call returns, so
 * each assertion polls with awaitRow, which repeats row until the query finds something. A log4j
 * appender on the root logger collects error events, showing that a failed insert is reported and
 * that the next log still gets written.
 */
package com.mideren.query.logger;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.joda.time.DateTime;
import org.junit.BeforeClass;
import org.junit.Test;

import com.mideren.query.auth.User;
import com.mideren.query.data.SdoData;
import com.mideren.query.dispatcher.DispatcherFactory;
import com.mideren.query.engine.db.DBConnect;
import com.mideren.query.logger.bean.LoginLogBean;

import testsupport.Mains;

public class LoggerTest {

    @BeforeClass
    public static void register() {
        Mains.registerTMEngine();
    }

    /** The first row the query gives, its columns in order; null if none. */
    private static List<String> row(String sql, String... params) throws Exception {
        // Binds every parameter as a string and reads only the first row, column by column, so
        // callers compare it through List.toString.
        try (Connection conn = DBConnect.getDBConnect().getConnect("config");
                PreparedStatement ps = conn.prepareStatement(sql)) {
            // JDBC parameter indexes start at 1, hence p + 1.
            for (int p = 0; p < params.length; p++) {
                ps.setString(p + 1, params[p]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                List<String> row = new ArrayList<String>();
                for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
                    row.add(rs.getString(c));
                }
                return row;
            }
        }
    }

    /** The first row the query gives within ten seconds; null if none. */
    private static List<String> awaitRow(String sql, String... params) throws Exception {
        List<String> ret = null;
        for (int i = 0; i < 100 && ret == null; i++) {
            // The first try runs at once and each later try waits 100 ms, so 100 tries sleep 9.9
            // seconds at most.
            Thread.sleep(i == 0 ? 0 : 100);
            ret = row(sql, params);
        }
        return ret;
    }

    @Test
    public void loggerTestMainAndItsTestsWriteOneRowEach() throws Exception {
        // The main is expected to log a successful login for user test from 127.0.0.1.
        Mains.run(com.mideren.query.logger.test.LoggerTest.class, "");
        assertEquals("[test, test, 127.0.0.1, 成功]", String.valueOf(awaitRow(
                "select userName, organName, clientIp, result from operate_log where operateType = '用户登陆' and userName = 'test'")));
        // The test methods of the main's class are called directly, and each is expected to add
        // one row.
        com.mideren.query.logger.test.LoggerTest test = new com.mideren.query.logger.test.LoggerTest();
        test.operateLogTest();
        assertEquals("[test, test, 航天器, TM001, 航天器, 修改航天器信息, 成功]", String.valueOf(awaitRow(
                "select userCode, organCode, operateType, entityCode, entityName, operateContent, result"
                + " from operate_log where entityCode = 'TM001'")));
        test.dataQueryLogTest();
        assertEquals("[test, 在轨信息查询, TM001, 航天器, 10012, TM001>0, 显示, 成功]", String.valueOf(awaitRow(
                "select userName, queryType, deviceCode, deviceName, flowNo, queryCondition, queryPurpose, result"
                + " from query_log where flowNo = '10012'")));
    }

    @Test
    public void dispatchAndDirectQueriesWriteTheirQueryLogs() throws Exception {
        SdoData sdo = new SdoData();
        String script = "BETWEEN \"2009-01-01 00:00:00\" AND \"2009-02-01 00:00:00\"; SELECT 'AB-001'.'TM'.'P1' AS LOGGED;";
        sdo.setSql(script);
        User user = new User();
        user.setUserId("u-log");
        user.setOrganName("org-log");
        user.setClientIp("127.0.0.9");
        // The script text itself becomes the queryCondition column, which is how the row is found.
        DispatcherFactory.getDispatcher().dispatch(user, sdo);
        assertEquals("[u-log, org-log, 127.0.0.9]", String.valueOf(awaitRow(
                "select userCode, organName, clientIp from query_log where queryCondition = ?", script)));
        // The seven seconds in the begin time give the row a queryBeginTime that no other test
        // uses, and it is looked up with milliseconds added.
        DispatcherFactory.getDispatcher().queryMinMax(user, 20, 591, new DateTime(2009, 5, 1, 0, 0, 7), new DateTime(2009, 5, 2, 0, 0), null);
        // For this call the device and parameter columns hold the numbers 20 and 591, not codes.
        assertEquals("[u-log, 20, TM, 591, 遥测查询, 成功]", String.valueOf(awaitRow("select userCode, deviceCode, dataTypeCode, parameterCode,"
                + " queryType, result from query_log where queryBeginTime = ?", "2009-05-01 00:00:07.000")));
    }

    @Test
    public void aLogThatFailsIsReportedAndTheNextStillArrives() throws Exception {
        final List<LoggingEvent> errors = new ArrayList<LoggingEvent>();
        // Keeps only events at ERROR level or above.
        AppenderSkeleton appender = new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                if (event.getLevel().isGreaterOrEqual(Level.ERROR)) {
                    errors.add(event);
                }
            }
            public void close() {
            }
            public boolean requiresLayout() {
                return false;
            }
        };
        Logger.getRootLogger().addAppender(appender);
        try {
            LoginLogBean tooLong = new LoginLogBean();
            tooLong.setUserName("too-long");
            tooLong.setResult(true);
            // A client IP of 100 '9' characters; the checks below expect this row never to be
            // stored.
            tooLong.setClientIp(new String(new char[100]).replace('\0', '9'));
            LoggerFactory.getLoggerComponent().loginLog(tooLong);
            LoginLogBean next = new LoginLogBean();
            next.setUserName("after-too-long");
            next.setResult(false);
            next.setFaultReason("wrong password");
            LoggerFactory.getLoggerComponent().loginLog(next);
            // The log after the failing one still arrives, with the fault reason in its result
            // column.
            assertEquals("[wrong password]", String.valueOf(awaitRow("select result from operate_log where userName = 'after-too-long'")));
            // The error event may come later than the next row, so it gets its own wait of up to
            // ten seconds.
            for (int i = 0; i < 100 && errors.isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertNull(row("select result from operate_log where userName = 'too-long'"));
            assertTrue(errors.get(0).getRenderedMessage(), errors.get(0).getRenderedMessage().contains("insert into operate_log"));
        } finally {
            // Removed in finally so the appender does not keep collecting events from later tests.
            Logger.getRootLogger().removeAppender(appender);
        }
    }
}
