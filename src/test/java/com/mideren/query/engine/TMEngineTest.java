/*
 * Exercises TMEngine against the data that Mains.registerTMEngine registers once for the class. It
 * covers telemetry sample, point and feature queries over one fixed day, and paged reads and
 * counts of the common data rows for device 1, type GD. Most tests compare result sizes and single
 * values. One test instead runs another class's main through Mains.run and inspects what it
 * prints.
 */
package com.mideren.query.engine;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.mideren.query.engine.data.CommonDataBean;
import com.mideren.query.engine.data.CommonField;
import com.mideren.query.engine.data.MutilResultObj;
import com.mideren.query.engine.data.QueryContidion;
import com.mideren.query.engine.data.TMBean;
import com.mideren.query.engine.data.TMResult;

import testsupport.Mains;

public class TMEngineTest {

    private static final String BEGIN = "2009-05-01 00:00:00.000";
    private static final String END = "2009-05-02 00:00:00.000";

    private final TMEngine engine = new TMEngine();

    /**
     * Runs once for the class, before any test method, so the registration is in place for every
     * engine query below.
     */
    @BeforeClass
    public static void register() {
        Mains.registerTMEngine();
    }

    @Test
    public void mainPrintsTheDevicesAndTheParameterCountOfADevice() throws Exception {
        String out = Mains.run(com.mideren.query.engine.test.TMEngineTest.class, "");
        assertTrue(out, out.contains("deviceCode=[AB1001]") && out.contains("deviceCode=[AB-001]"));
        // The printed output must end with a line holding only 2, which the test name reads as one
        // device's parameter count.
        assertTrue(out, out.trim().endsWith("\n2"));
    }

    @Test
    public void telemetryQueriesGiveTheSamples() {
        QueryContidion condition = new QueryContidion();
        // The same query runs with a null condition and with an empty condition, and both must
        // give the same four samples.
        for (QueryContidion c : Arrays.asList(null, condition)) {
            List<TMBean> data = engine.queryTMData(20, 70, BEGIN, END, c, new TMResult()).getGroup();
            assertEquals(4, data.size());
            assertEquals(2.5, data.get(1).getValue());
            assertEquals("2009-05-01 12:00:00.000", data.get(1).getDateTimeStr());
        }
        TMBean point = engine.queryTMPoint(20, 591, "2009-01-02 05:55:39.617", new TMResult()).getGroup().get(0);
        assertEquals(252.0, point.getValue());
        assertEquals("2009-01-02 05:55:39.617", point.getDateTimeStr());
        List<TMBean> feature = engine.queryTMFeature(20, 70, BEGIN, END, null, new TMResult()).getGroup();
        assertEquals(1.5, feature.get(0).getValue());
        assertEquals(3.0, feature.get(1).getValue());
        // Passing -1 for both numbers and a null result object makes this query give null instead
        // of a result.
        assertNull(engine.queryTMTimeRange(BEGIN, END, condition, -1, -1, null));
    }

    @Test
    public void commonDataQueriesReadTheTypeTables() {
        // Page 1 of size 10 over January gives three rows, each a map from field code to its bean.
        MutilResultObj rows = engine.queryCommonData(1, "GD", "2009-01-01 00:00:00.000", "2009-02-01 00:00:00.000",
                Arrays.asList(field("TIME"), field("X")), null, 1, 10);
        List<Map<String, CommonDataBean>> data = rows.getDataContext();
        assertEquals(3, data.size());
        assertEquals(101.5, data.get(1).get("X").getValue());
        // Without time bounds and with an empty condition, the same table gives four rows instead
        // of three.
        assertEquals(4, engine.queryCommonData(1, "GD", null, null, null, new QueryContidion(), 1, 10).getDataContext().size());
        assertEquals(3, engine.queryCommonDataCount(1, "GD", "2009-01-01 00:00:00.000", "2009-02-01 00:00:00.000", null));
        assertEquals(4, engine.queryCommonDataCount(1, "GD", null, null, new QueryContidion()));
        // Page 2 of size 3 holds one row, which fits four rows split into pages of three.
        assertEquals(1, engine.queryCommonData(1, "GD", null, null, null, new QueryContidion(), 2, 3).getDataContext().size());
        // A field code the type does not have makes the whole query give null, not an empty row
        // list.
        assertNull(engine.queryCommonData(1, "GD", null, null, Arrays.asList(field("NOPE")), null, 1, 10));
    }

    /**
     * Builds a field that carries only its code, which is all these queries need to select a
     * column.
     */
    private static CommonField field(String code) {
        CommonField f = new CommonField();
        f.setFieldCode(code);
        return f;
    }
}
