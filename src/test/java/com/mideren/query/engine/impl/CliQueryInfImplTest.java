/*
 * Checks CliQueryInfImpl's telemetry queries over one day of samples for mid 20, tmid 70, and over
 * January samples of mid 1 whose values decode as long or string. Each query gives a map sorted by
 * time, which Values.doubles flattens for comparison. Further tests cover the include rects, the
 * per-part characteristic pairs and a CSV download written under the save path.
 */
package com.mideren.query.engine.impl;

import static org.junit.Assert.*;
import static testsupport.Values.doubles;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.SortedMap;

import org.apache.commons.lang3.tuple.Pair;
import org.joda.time.DateTime;
import org.junit.BeforeClass;
import org.junit.Test;

import com.gardelia.tmdb.clidriver.datastru.DownloadBasic;
import com.gardelia.tmdb.clidriver.datastru.DownloadMode;
import com.gardelia.tmdb.clidriver.datastru.DownloadOpt;
import com.gardelia.tmdb.clidriver.datastru.Value;
import com.gardelia.tmdb.clidriver.order.QueryMode;
import com.gardelia.tmdb.clidriver.order.RectIncludes;
import com.mideren.query.engine.test.CliQueryInfTest;

import testsupport.Mains;

public class CliQueryInfImplTest {

    private static final DateTime BEGIN = new DateTime(2009, 5, 1, 0, 0);
    private static final DateTime END = new DateTime(2009, 5, 2, 0, 0);

    private final CliQueryInfImpl impl = new CliQueryInfImpl();

    @BeforeClass
    public static void register() {
        Mains.registerTMEngine();
    }

    @Test
    public void mainQueriesItsDay() throws Exception {
        // The main prints nothing, so the day it queries is checked by repeating its queryVary
        // call here.
        assertEquals("", Mains.run(CliQueryInfTest.class, ""));
        // What the start's queryVary call gives: the change points of mid 20, tmid 70 on 2009-05-01.
        SortedMap<DateTime, Value> vary = impl.queryVary(20, 70, new DateTime("2009-5-1"), new DateTime("2009-5-2"), 1000, null);
        // queryFull over the day gives 1.5, 1.5, 2.5, 3, 2, and queryVary drops the repeated 1.5,
        // leaving four change points.
        assertArrayEquals(new double[] {1.5, 2.5, 3, 2}, doubles(vary), 0);
        assertEquals(new DateTime(2009, 5, 1, 12, 0), vary.keySet().toArray()[1]);
    }

    @Test
    public void telemetryQueriesGiveWhatTheSamplesInRangeGive() throws Exception {
        assertArrayEquals(new double[] {1.5, 1.5, 2.5, 3, 2}, doubles(impl.queryFull(20, 70, BEGIN, END, 0, null)), 0);
        // A count of 2 keeps the first two samples, while the count of 0 above returns all five.
        assertArrayEquals(new double[] {1.5, 1.5}, doubles(impl.queryFull(20, 70, BEGIN, END, 2, null)), 0);
        // For this series the change points and the points query land on the same times.
        assertEquals(impl.queryVary(20, 70, BEGIN, END, 0, null).keySet(), impl.queryPoints(20, 70, BEGIN, END, 0, null).keySet());
        // With a six-hour span the repeated 1.5 is kept, unlike queryVary, so all five samples
        // come back.
        assertArrayEquals(new double[] {1.5, 1.5, 2.5, 3, 2},
                doubles(impl.queryVaryByTime(20, 70, BEGIN, END, 6 * 3600 * 1000, 0, null)), 0);
        Value[] minMax = impl.queryMinMax(20, 70, BEGIN, END, null);
        assertEquals(1.5, minMax[0].getDouble(), 0);
        assertEquals(3, minMax[1].getDouble(), 0);
        // The first statistic, 2.1, equals the mean of the five samples: 10.5 / 5.
        assertEquals(2.1, impl.queryStatFull(20, 70, BEGIN, END, null)[0], 1e-9);
    }

    @Test
    public void valuesAreDecodedByTheParameterType() throws Exception {
        DateTime begin = new DateTime(2009, 1, 1, 0, 0);
        DateTime end = new DateTime(2009, 2, 1, 0, 0);
        SortedMap<DateTime, Value> longs = impl.queryFull(1, 2, begin, end, 0, null);
        // Parameter 2 of mid 1 is registered with a long value type, so its sample is read with
        // getLong.
        assertEquals(5, longs.get(new DateTime(2009, 1, 20, 20, 0)).getLong());
        SortedMap<DateTime, Value> strings = impl.queryVary(1, 3, begin, end, 0, null);
        assertEquals(4, strings.size());
        // Compared after trim, so trailing blanks in the stored string do not affect the match.
        assertEquals("OFF", strings.get(new DateTime(2009, 1, 15, 16, 30)).getString().trim());
    }

    @Test
    public void includesKeepTheSamplesInsideTheirRects() throws Exception {
        RectIncludes includes = new RectIncludes();
        includes.addExcludeRect(new DateTime(2009, 5, 1, 5, 0), new DateTime(2009, 5, 1, 20, 0), 2, 10);
        // Of the five samples of the day, only 2.5 and 3 remain once this rect is applied.
        assertArrayEquals(new double[] {2.5, 3}, doubles(impl.queryFull(20, 70, BEGIN, END, 0, includes)), 0);
    }

    @Test
    public void characteristicGivesMaxAndMinOfEachPart() throws Exception {
        // Splits the day into four parts; in the last part the left of the pair is the maximum 3
        // and the right is the minimum 2.
        Pair<Value, Value> part = impl.queryCharacteristic(20, 70, BEGIN, END, 4, null, QueryMode.Dots_Full).get(3);
        assertEquals(3, part.getLeft().getDouble(), 0);
        assertEquals(2, part.getRight().getDouble(), 0);
    }

    @Test
    public void fileDownloadWritesTheSamplesUnderTheSavePath() throws Exception {
        // Two requests share mid 20 and differ in tmid, so the file gets one value column for
        // each.
        String path = impl.queryFullFileDownload(Arrays.asList(
                new DownloadBasic(20, 70, BEGIN, END, 5, 1, new RectIncludes()),
                new DownloadBasic(20, 591, BEGIN, END, 5, 1, new RectIncludes())),
                DownloadMode.Full, DownloadOpt.One_Blank_Filled);
        assertTrue(path, path.startsWith("target/"));
        List<String> lines = Files.readAllLines(new File(path).toPath());
        // The header has a time column, then one column per request, named mid(tmid).
        assertEquals("time,20(70),20(591)", lines.get(0));
        // One header line plus nine data lines, five and four.
        assertEquals(1 + 5 + 4, lines.size());
        // The two lines checked here each hold a value in one column and null in the other, so
        // these samples of the two parameters fall on separate lines.
        assertTrue(lines.toString(), lines.contains("2009-05-01 12:00:00.000,2.5,null"));
        assertTrue(lines.toString(), lines.contains("2009-05-01 15:00:00.000,null,258"));
    }
}
