/*
 * Checks the tools that merge several named series into rows keyed by time, using series built at
 * whole-minute offsets from one base instant. The list and map tools are run under both display
 * modes: NULL leaves a missing value empty, and PREV repeats a series' last earlier value. The map
 * tool also pages its rows up to an end instant. The common-data tool merges result lists by
 * device and data type, and MutilResultOutput is checked against the same inputs.
 */
package com.mideren.query.display_tools;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.joda.time.DateTime;
import org.junit.Test;

import com.gardelia.tmdb.clidriver.datastru.Value;
import com.mideren.query.engine.data.CommonDataBean;
import com.mideren.query.engine.data.DataType;
import com.mideren.query.engine.data.MutilResultOutput;
import com.mideren.query.engine.data.OutputOfSingleCommonResult;
import com.mideren.query.engine.data.TMBean;

public class DisplayToolsTest {

    /**
     * Origin of all test samples; each minute offset is multiplied by 60000 to give milliseconds.
     */
    static final long BASE = new DateTime(2009, 1, 1, 0, 0).getMillis();

    /** A series of samples at the given minutes after BASE. */
    public static List<TMBean> series(long[] minutes, double[] values) {
        List<TMBean> ret = new ArrayList<TMBean>();
        for (int i = 0; i < minutes.length; i++) {
            TMBean b = new TMBean();
            b.setTime(BASE + minutes[i] * 60000);
            b.setValueType(DataType.VALUE_TYPE_DOUBLE);
            b.setValue(values[i]);
            ret.add(b);
        }
        return ret;
    }

    private static SortedMap<DateTime, Value> map(long[] minutes, double[] values) {
        SortedMap<DateTime, Value> ret = new TreeMap<DateTime, Value>();
        for (int i = 0; i < minutes.length; i++) {
            // Value is built from the raw bits of the double that doubleToLongBits returns.
            ret.put(new DateTime(BASE + minutes[i] * 60000), new Value(Double.doubleToLongBits(values[i])));
        }
        return ret;
    }

    /** The rows as "time A B C" lines, minutes only. */
    private static String rows(List<Map<String, String>> rows, String... names) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> row : rows) {
            // Characters 14 and 15 of a "yyyy-MM-dd HH:mm:ss.SSS" time are the minutes, so each
            // row is written as its minute followed by the value of each named column.
            sb.append(row.get("time").substring(14, 16));
            for (String name : names) {
                sb.append(' ').append(row.get(name));
            }
            sb.append('|');
        }
        return sb.toString();
    }

    @Test
    public void listFormMergesSeriesOfDifferentTimes() {
        // The rows are the sorted union of all sample times: 00, 05, 10, 15, 20 and 30, with
        // minute 10, shared by A and B, giving a single row. At minute 15, NULL mode shows only
        // C's 5.0, while PREV mode repeats A's 2.0 and B's 8.0 from minute 10.
        for (int mode : new int[] {BaseDisplayTool.ENUM_DISPLAY_NULL, BaseDisplayTool.ENUM_DISPLAY_PREV}) {
            MutilTMListDisplayTool tool = new MutilTMListDisplayTool();
            tool.setDataValueDisplayMode(mode);
            tool.AddTMDataList("A", 0, series(new long[] {0, 10, 20}, new double[] {1, 2, 3}));
            tool.AddTMDataList("B", 0, series(new long[] {5, 10, 30}, new double[] {7, 8, 9}));
            tool.AddTMDataList("C", 0, series(new long[] {15}, new double[] {5}));
            String expected = mode == BaseDisplayTool.ENUM_DISPLAY_NULL
                    ? "00 1.0 NULL NULL|05 NULL 7.0 NULL|10 2.0 8.0 NULL|15 NULL NULL 5.0|20 3.0 NULL NULL|30 NULL 9.0 NULL|"
                    : "00 1.0 NULL NULL|05 1.0 7.0 NULL|10 2.0 8.0 NULL|15 2.0 8.0 5.0|20 3.0 8.0 5.0|30 3.0 9.0 5.0|";
            assertEquals(expected, rows(tool.GetOutputOfTMList(), "A", "B", "C"));
        }
        MutilResultOutput output = new MutilResultOutput();
        output.AddDataList("A", series(new long[] {0, 10, 20}, new double[] {1, 2, 3}));
        output.AddDataList("B", series(new long[] {5, 10, 30}, new double[] {7, 8, 9}));
        // MutilResultOutput only fills a gap inside a series' own span: B is NULL at 00, before
        // its first sample, and A is NULL at 30, after its last sample at 20.
        assertEquals("00 1.0 NULL|05 1.0 7.0|10 2.0 8.0|20 3.0 8.0|30 NULL 9.0|", rows(output.GetOutputOfTMResult(), "A", "B"));
    }

    @Test
    public void mapFormMergesAndPages() {
        MutilTMMapDisplayTool tool = new MutilTMMapDisplayTool();
        tool.setDataValueDisplayMode(BaseDisplayTool.ENUM_DISPLAY_PREV);
        tool.AddTMDataMap("A", 0, map(new long[] {0, 10, 20}, new double[] {1, 2, 3}));
        tool.AddTMDataMap("B", 0, map(new long[] {5, 10, 30}, new double[] {7, 8, 9}));
        Date end = new Date(BASE + 40 * 60000);
        // Asking for 3 rows gives the first three. Before B's first sample, the PREV mode of the
        // map tool shows 888.888 where the list tool shows NULL.
        assertEquals("00 1.0 888.888|05 1.0 7.0|10 2.0 8.0|", rows(tool.GetOutputOfTMMap(3, end), "A", "B"));
        // With room for 10 rows, a row is added at the end instant, minute 40, carrying the last
        // values of both series, so there are six rows.
        assertEquals("00 1.0 888.888|05 1.0 7.0|10 2.0 8.0|20 3.0 8.0|30 3.0 9.0|40 3.0 9.0|",
                rows(tool.GetOutputOfTMMap(10, end), "A", "B"));
        tool.setDataValueDisplayMode(BaseDisplayTool.ENUM_DISPLAY_NULL);
        assertEquals("00 1.0 NULL|05 NULL 7.0|", rows(tool.GetOutputOfTMMap(2, end), "A", "B"));
    }

    /**
     * Rows are one minute apart, each with a TIME date and an X double; the first row's key is
     * lowercase x, which tests how the merge treats the case of column names.
     */
    private static List<Map<String, CommonDataBean>> commonRows(double... xs) {
        List<Map<String, CommonDataBean>> ret = new ArrayList<Map<String, CommonDataBean>>();
        for (int i = 0; i < xs.length; i++) {
            Map<String, CommonDataBean> row = new HashMap<String, CommonDataBean>();
            CommonDataBean time = new CommonDataBean();
            time.setValueType(DataType.VALUE_TYPE_DATE);
            time.setValue(new Date(BASE + i * 60000));
            row.put("TIME", time);
            CommonDataBean x = new CommonDataBean();
            x.setValueType(DataType.VALUE_TYPE_DOUBLE);
            x.setValue(xs[i]);
            row.put(i == 0 ? "x" : "X", x);
            ret.add(row);
        }
        return ret;
    }

    @Test
    public void commonDataResultsAreMergedByDeviceAndType() {
        MutilCommonDataDisplayTool tool = new MutilCommonDataDisplayTool();
        tool.AddCommonDataList("AB-001", "GD", commonRows(1.5, 2.5));
        tool.AddCommonDataList("ab-001", "gd", commonRows(3.5));
        tool.AddCommonDataList("AB-001", "JG", commonRows(4.5));
        List<OutputOfSingleCommonResult> out = tool.GetOutputOfCommonResult();
        // AB-001/GD and ab-001/gd are merged, while JG stays separate, which gives two outputs.
        // The first has 2 + 1 = 3 records, and its third record's X is 3.5, which was stored under
        // the lowercase key x.
        assertEquals(2, out.size());
        assertEquals(3, out.get(0).getRecordCount());
        assertEquals(1, out.get(0).getColumnCount());
        assertEquals("3.5", out.get(0).getOutputContext().get(2).get("X"));
        // The second row's TIME, one minute after BASE, comes out as text with milliseconds.
        assertEquals("2009-01-01 00:01:00.000", tool.GetOutputOfMutilResult(commonRows(1.5, 2.5)).get(1).get("TIME"));

        MutilResultOutput output = new MutilResultOutput();
        output.AddCommonDataList("AB-001", "GD", commonRows(1.5, 2.5));
        assertEquals("2.5", output.GetOutputOfCommonResult().get(0).getOutputContext().get(1).get("X"));
        assertEquals("1.5", output.GetOutputOfMutilResult(commonRows(1.5)).get(0).get("X"));
    }
}
