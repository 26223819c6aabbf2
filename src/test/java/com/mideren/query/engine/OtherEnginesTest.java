/*
 * Calls the database engines TMEngine2 and JSJGEngine and the MockEngine directly, without the
 * dispatcher. assertDatabaseEngine holds the checks the two database engines share: their first
 * device, their last common-data type, their sample series inside a range and under a condition, a
 * point query, condition-driven time spans, and common-data counts with paging. Conditions are
 * built by hand as trees of QueryContidion units. Other tests cover rows with a null time, how a
 * condition prints its parentheses, and samples that fall on the range edges.
 */
package com.mideren.query.engine;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.mideren.query.engine.data.QueryContidion;
import com.mideren.query.engine.data.TMBean;
import com.mideren.query.engine.data.TMResult;
import com.mideren.query.engine.data.TimeArea;
import com.mideren.query.engine.data.TimeResult;
import com.mideren.query.engine.db.DBConnect;
import com.mideren.query.engine.mock.MockEngine;

import testsupport.Mains;

public class OtherEnginesTest {

    /**
     * Bounds of the sample range used by the database engines, in the text format they take.
     */
    private static final String BEGIN = "2014-01-02 00:00:00.000";
    private static final String END = "2014-01-04 20:00:00.000";

    @BeforeClass
    public static void register() {
        Mains.registerTMEngine();
    }

    /** The condition code > literal on a registered parameter, as the compiler builds it. */
    private static QueryContidion greaterThan(String device, String code, String literal) {
        QueryContidion parameter = new QueryContidion();
        parameter.setExpUnit(true);
        parameter.setDataType(QueryContidion.ENUM_TYPE_DATAOBJ);
        parameter.addToUnitContext(device);
        parameter.addToUnitContext("TM");
        parameter.addToUnitContext(code);
        QueryContidion value = new QueryContidion();
        value.setExpUnit(true);
        value.setDataType(QueryContidion.ENUM_TYPE_STRING);
        value.addToUnitContext(literal);
        QueryContidion condition = new QueryContidion();
        condition.setOperator(">");
        condition.setData1(parameter);
        condition.setData2(value);
        return condition;
    }

    /**
     * Writes each bean as time=value, separated by spaces, with the trailing space trimmed.
     */
    private static String times(List<TMBean> beans) {
        StringBuilder sb = new StringBuilder();
        for (TMBean b : beans) {
            sb.append(b.getDateTimeStr()).append('=').append(b.getValue()).append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * Both engines must hold the same series here: 2, 7, 8, 1 and 1, with the last sample on END.
     * The condition > 5 keeps 7 and 8, and the time spans start at the 7 and end at the next
     * sample below the limit. A second span, past END, is cut at the query's end.
     */
    private static void assertDatabaseEngine(IEngine engine, int mid, int num, String device, String code, String type) {
        assertEquals(device, engine.getDeviceList().get(0).getDeviceCode());
        assertEquals(mid, engine.getDeviceList().get(0).getMid());
        // The expected type is the last entry of the engine's common-data list, and it must have
        // two fields.
        assertEquals(type, engine.getCommonDataList(mid).get(engine.getCommonDataList(mid).size() - 1).getDataTypeCode());
        assertEquals(2, engine.getDataFieldsList(mid, type).size());
        assertEquals("2014-01-02 00:00:00.000=2.0 2014-01-02 10:00:00.000=7.0 2014-01-03 12:00:00.000=8.0"
                + " 2014-01-04 14:00:00.000=1.0 2014-01-04 20:00:00.000=1.0",
                times(engine.queryTMData(mid, num, BEGIN, END, null, new TMResult()).getGroup()));
        assertEquals("2014-01-02 10:00:00.000=7.0 2014-01-03 12:00:00.000=8.0",
                times(engine.queryTMData(mid, num, BEGIN, END, greaterThan(device, code, "5"), new TMResult()).getGroup()));
        assertEquals("2014-01-03 12:00:00.000=8.0",
                times(engine.queryTMPoint(mid, num, "2014-01-03 12:00:00.000", new TMResult()).getGroup()));
        List<TimeArea> areas = engine.queryTMTimeRange("2014-01-01 00:00:00.000", "2014-01-06 00:00:00.000",
                greaterThan(device, code, "5"), -1, -1, new TimeResult()).getGroup();
        assertEquals("[beginTime=[2014-01-02 10:00:00.000],endTime=[2014-01-04 14:00:00.000],"
                + " beginTime=[2014-01-05 16:00:00.000],endTime=[2014-01-06 00:00:00.000]]", areas.toString());
        assertEquals(2, engine.queryCommonData(mid, type, "2014-01-01 00:00:00.000", "2014-01-10 00:00:00.000", null, null, 1, 10)
                .getDataContext().size());
        // The date range holds two common-data rows, while an empty condition with no range counts
        // three. Asking for 2 and 2 then returns one row.
        assertEquals(2, engine.queryCommonDataCount(mid, type, "2014-01-01 00:00:00.000", "2014-01-10 00:00:00.000", null));
        assertEquals(3, engine.queryCommonDataCount(mid, type, null, null, new QueryContidion()));
        assertEquals(1, engine.queryCommonData(mid, type, null, null, null, null, 2, 2).getDataContext().size());
        // The condition held before the range and no row in it passes: the area ends at the next sample.
        assertEquals("[beginTime=[2014-01-03 13:00:00.000],endTime=[2014-01-04 14:00:00.000]]",
                engine.queryTMTimeRange("2014-01-03 13:00:00.000", "2014-01-05 00:00:00.000",
                        greaterThan(device, code, "5"), -1, -1, new TimeResult()).getGroup().toString());
    }

    @Test
    public void aCommonDataRowWithoutATimeIsKept() throws Exception {
        // A row with a null time is added to each common-data table, and it must still be
        // returned, giving 4 rows instead of 3. The finally block deletes these rows, because the
        // count of 3 in assertDatabaseEngine depends on it.
        try (Connection conn = DBConnect.getDBConnect().getConnect("lv_db"); Statement st = conn.createStatement()) {
            st.execute("insert into jg values (null, 9.5)");
            st.execute("insert into kd values (null, 9.5)");
            try {
                assertEquals(4, new JSJGEngine().queryCommonData(30, "JG", null, null, null, null, 1, 10).getDataContext().size());
                assertEquals(4, new TMEngine2().queryCommonData(40, "KD", null, null, null, null, 1, 10).getDataContext().size());
            } finally {
                st.execute("delete from jg where time is null");
                st.execute("delete from kd where time is null");
            }
        }
    }

    @Test
    public void aConditionKeepsTheParenthesesOfItsRightOperand() {
        QueryContidion inner = new QueryContidion(QueryContidion.ENUM_TYPE_ADD, "-");
        inner.setData1(unit("b"));
        inner.setData2(unit("c"));
        QueryContidion outer = new QueryContidion(QueryContidion.ENUM_TYPE_ADD, "-");
        outer.setData1(unit("a"));
        outer.setData2(inner);
        assertEquals("a - (b - c)", outer.toString());
    }

    private static QueryContidion unit(String text) {
        QueryContidion unit = new QueryContidion();
        unit.addToUnitContext(text);
        return unit;
    }

    @Test
    public void tmEngine2ReadsTheTelemetryTables() {
        TMEngine2 engine = new TMEngine2();
        assertDatabaseEngine(engine, 40, 21, "AB-3008", "K1", "KD");
        // TMEngine2 must list at least 7 telemetry parameters for device 40, whereas JSJGEngine
        // lists none for its device.
        assertTrue(engine.getTMParamList(40).size() >= 7);
    }

    @Test
    public void jsjgEngineReadsTheTelemetryTables() {
        JSJGEngine engine = new JSJGEngine();
        assertDatabaseEngine(engine, 30, 11, "AB-1001", "J1", "JG");
        assertTrue(engine.getTMParamList(30).isEmpty());
    }

    @Test
    public void aSampleOnTheRangeEdgeIsNotAddedAgain() {
        // Both ends of the range are exact sample times, and each edge sample must appear once in
        // both engines' results.
        String edges = "2014-01-02 10:00:00.000=7.0 2014-01-03 12:00:00.000=8.0 2014-01-04 14:00:00.000=1.0";
        assertEquals(edges, times(new TMEngine2().queryTMData(40, 21, "2014-01-02 10:00:00.000", "2014-01-04 14:00:00.000",
                null, new TMResult()).getGroup()));
        assertEquals(edges, times(new JSJGEngine().queryTMData(30, 11, "2014-01-02 10:00:00.000", "2014-01-04 14:00:00.000",
                null, new TMResult()).getGroup()));
    }

    @Test
    public void mockEngineGivesItsSamples() {
        MockEngine engine = new MockEngine();
        assertEquals("AB1001", engine.getDeviceList().get(0).getDeviceCode());
        assertEquals(3, engine.getTMParamList(1).size());
        assertEquals(2, engine.getCommonDataList(1).size());
        assertEquals("2014-10-01 18:37:21.105=123 2014-10-02 19:37:21.105=321",
                times(engine.queryTMData(1, 1, BEGIN, END, null, new TMResult()).getGroup()));
        assertEquals(4, engine.queryTMTimeRange(BEGIN, END, null, -1, -1, new TimeResult()).getGroup().size());
        assertNull(engine.queryCommonData(1, "TC", BEGIN, END, null, null, 1, 10));
    }
}
