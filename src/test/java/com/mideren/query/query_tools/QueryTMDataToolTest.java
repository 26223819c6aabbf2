package com.mideren.query.query_tools;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;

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
        assertEquals(23, stat.getSum(), 0);
        assertEquals(6, stat.getTotalCount());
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
        assertEquals(5, tool.getFullData("P", new DateTime(BASE), null, 0).size());
        assertEquals(2, tool.getFullData("P", new DateTime(BASE - 1), null, 2).size());
        assertEquals(6, tool.getVaryData("P", null, null, 0).size());
        assertEquals(2, tool.getVaryData("P", null, null, 2).size());
    }
}
