/*
 * Checks QueryTMDataTool over in-memory series built with DisplayToolsTest.series and added under
 * a parameter id. The second tool helper puts sample i at minute i after BASE, and the minutes
 * helper prints results back in that form. The tests cover statistics, characteristic areas,
 * points, full data, change points and change points by time span. They also check that repeated
 * characteristic queries do not alter the stored series or the caller's end date.
 */
package com.mideren.query.query_tools;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import org.joda.time.DateTime;
import org.junit.Test;

import com.gardelia.tmdb.clidriver.datastru.Value;
import com.mideren.query.display_tools.DisplayToolsTest;

public class QueryTMDataToolTest {

    private static final long BASE = new DateTime(2009, 1, 1, 0, 0).getMillis();

    private static QueryTMDataTool tool() {
        QueryTMDataTool tool = new QueryTMDataTool();
        tool.addParam("P", DisplayToolsTest.series(new long[] {0, 10, 20, 30, 40, 50}, new double[] {1, 5, 2, 8, 3, 4}));
        return tool;
    }

    @Test
    public void statisticsOfTheSeries() {
        StatInfoOfTimeArea stat = tool().getStatInfo("P");
        assertEquals(8, stat.getMax(), 0);
        assertEquals(1, stat.getMin(), 0);
        // The sum is 1 + 5 + 2 + 8 + 3 + 4 = 23 over six samples.
        assertEquals(23, stat.getSum(), 0);
        assertEquals(6, stat.getTotalCount());
        // An id never added gives null statistics.
        assertNull(tool().getStatInfo("Q"));
    }

    @Test
    public void characteristicPointsOfEachTimeArea() {
        List<EigenData> areas = tool().getCharacteristicList("P", new Date(BASE), new Date(BASE + 60 * 60000), 3);
        assertEquals(3, areas.size());
        double[][] expected = {{5, 1}, {8, 2}, {8, 3}};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i][0], areas.get(i).getMax(), 0);
            assertEquals(expected[i][1], areas.get(i).getMin(), 0);
        }
        // A start 40 minutes earlier splits 100 minutes into five 20-minute areas: the first, from
        // -40 to -20, has no samples and a null max, and the third, from 0 to 20, holds 1 and 5
        // with max 5.
        List<EigenData> late = tool().getCharacteristicList("P", new Date(BASE - 40 * 60000), new Date(BASE + 60 * 60000), 5);
        assertNull(late.get(0).getMax());
        assertEquals(5, late.get(2).getMax(), 0);
    }

    @Test
    public void pointsAndSeriesQueries() {
        QueryTMDataTool tool = tool();
        List<PointData> points = tool.getPointList("P", new Date(BASE), new Date(BASE + 60 * 60000), 3);
        assertEquals(3, points.size());
        assertEquals(2, points.get(1).getVal(), 0);
        // From BASE the full data has five samples, but from BASE - 1 there are six, so a sample
        // exactly at the begin time is left out.
        assertEquals(5, tool.getFullData("P", new DateTime(BASE), null, 0).size());
        assertEquals(2, tool.getFullData("P", new DateTime(BASE - 1), null, 2).size());
        // All six values differ from their neighbours, so every sample is a change point.
        assertEquals(6, tool.getVaryData("P", null, null, 0).size());
        assertEquals(2, tool.getVaryData("P", null, null, 2).size());
    }

    private static final long MINUTE = 60000;

    /** The map as "minute=value" pairs. */
    private static String minutes(SortedMap<DateTime, Value> map) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<DateTime, Value> e : map.entrySet()) {
            // Each key is printed as its offset from BASE in whole minutes.
            sb.append((e.getKey().getMillis() - BASE) / MINUTE).append('=').append(e.getValue().getDouble()).append(' ');
        }
        return sb.toString().trim();
    }

    private static QueryTMDataTool tool(String id, double... values) {
        long[] times = new long[values.length];
        for (int i = 0; i < times.length; i++) {
            times[i] = i;
        }
        QueryTMDataTool tool = new QueryTMDataTool();
        tool.addParam(id, DisplayToolsTest.series(times, values));
        return tool;
    }

    @Test
    public void varyByTimeKeepsChangesOneSampleEachSpanAndTheLastInTheRange() throws Exception {
        QueryTMDataTool tool = tool("P", 1, 1, 3, 3, 2, 5);
        // Over 1, 1, 3, 3, 2, 5 between minutes 1 and 4, it keeps minute 1 as the first in range,
        // plus the changes at minutes 2 and 4; minute 3 repeats 3 and is dropped.
        assertEquals("1=1.0 2=3.0 4=2.0", minutes(tool.getVaryDataByTime("P", new DateTime(BASE + MINUTE),
                new DateTime(BASE + 4 * MINUTE), 0, 0)));
        tool = tool("S", 7, 7, 7, 7, 7, 7);
        DateTime end = new DateTime(BASE + 5 * MINUTE);
        // A constant series with a two-minute span keeps minutes 0, 2 and 4, one for each span,
        // plus minute 5, the last in the range.
        assertEquals("0=7.0 2=7.0 4=7.0 5=7.0", minutes(tool.getVaryDataByTime("S", new DateTime(BASE), end, (int) (2 * MINUTE), 0)));
        // A count of 2 keeps only the first two of those four.
        assertEquals("0=7.0 2=7.0", minutes(tool.getVaryDataByTime("S", new DateTime(BASE), end, (int) (2 * MINUTE), 2)));
    }

    @Test
    public void varyKeepsTheStartOfTheLastRun() throws Exception {
        // Over 4, 4, 6, 6, 6 it keeps minute 0, minute 2 where the run of 6 starts, and minute 4,
        // the last sample.
        assertEquals("0=4.0 2=6.0 4=6.0", minutes(tool("Q", 4, 4, 6, 6, 6).getVaryData("Q", null, null, 0)));
    }

    @Test
    public void aRepeatedCharacteristicQueryGivesTheSameAreasAndTheStatisticsStayRight() {
        QueryTMDataTool tool = tool("P", 1, 1, 3, 3, 2, 5);
        // Runs twice to show that a second call gives the same areas as the first.
        for (int n = 0; n < 2; n++) {
            List<EigenData> areas = tool.getCharacteristicList("P", new Date(BASE), new Date(BASE + 6 * MINUTE), 3);
            double[][] expected = {{1, 1}, {3, 1}, {5, 2}};
            for (int i = 0; i < 3; i++) {
                assertEquals(expected[i][0], areas.get(i).getMax(), 0);
                assertEquals(expected[i][1], areas.get(i).getMin(), 0);
            }
        }
        assertEquals(6, tool.getFullData("P", new DateTime(BASE - 1), null, 0).size());
        Date end = new Date(BASE + 3 * MINUTE);
        tool.getCharacteristicList("P", new Date(BASE), end, 3);
        // The query leaves the caller's end date unchanged.
        assertEquals(BASE + 3 * MINUTE, end.getTime());
        StatInfoOfTimeArea stat = tool.getStatInfo("P");
        assertEquals(5, stat.getMax(), 0);
        assertEquals(1, stat.getMin(), 0);
        // The statistics still cover all six samples: 1 + 1 + 3 + 3 + 2 + 5 = 15.
        assertEquals(15, stat.getSum(), 0);
        assertEquals(6, stat.getTotalCount());
    }
}
