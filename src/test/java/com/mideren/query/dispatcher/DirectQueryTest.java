/*
 * Checks the dispatcher's direct query methods, which are called without a script, against the
 * engine data registered once per class by Mains.registerTMEngine. Common-data queries are
 * addressed by a device code and a data-type code, with an optional text time range, field list,
 * condition and two trailing integers. Telemetry queries take two numeric identifiers and a
 * DateTime range. Unknown identifiers are expected to give null, or -1 from the count method,
 * rather than an exception.
 */
package com.mideren.query.dispatcher;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.BeforeClass;
import org.junit.Test;

import com.gardelia.tmdb.clidriver.datastru.DownloadBasic;
import com.gardelia.tmdb.clidriver.datastru.DownloadMode;
import com.gardelia.tmdb.clidriver.datastru.DownloadOpt;
import com.gardelia.tmdb.clidriver.order.QueryMode;
import com.gardelia.tmdb.clidriver.order.RectIncludes;
import com.mideren.query.auth.User;
import com.mideren.query.engine.data.CommonField;
import com.mideren.query.engine.data.QueryContidion;

import testsupport.Mains;

public class DirectQueryTest {

    /**
     * The telemetry queries use the one-day DateTime range; the common-data queries take the text
     * form, JAN to FEB, in the same format the engines print.
     */
    private static final DateTime BEGIN = new DateTime(2009, 5, 1, 0, 0);
    private static final DateTime END = new DateTime(2009, 5, 2, 0, 0);
    private static final String JAN = "2009-01-01 00:00:00.000";
    private static final String FEB = "2009-02-01 00:00:00.000";

    /**
     * These are instance fields, so JUnit 4 builds them anew for each test method.
     */
    private final IDispatcher dispatcher = DispatcherFactory.getDispatcher();
    private final User user = new User();

    @BeforeClass
    public static void register() {
        Mains.registerTMEngine();
    }

    @Test
    public void commonDataOfADataType() {
        CommonField x = new CommonField();
        x.setFieldCode("X");
        CommonField time = new CommonField();
        time.setFieldCode("TIME");
        // Only TIME and X are requested; the counts below give 3 rows inside the month and 4 with
        // no range under an empty condition, which bounds what each paged call can return.
        List<CommonField> fields = Arrays.asList(time, x);
        assertEquals(2, dispatcher.queryCommonData(user, "AB-001", "GD", JAN, FEB, fields, null, 1, 2).getDataContext().size());
        assertEquals(1, dispatcher.queryCommonData(user, "AB-001", "GD", null, null, null, new QueryContidion(), 2, 3)
                .getDataContext().size());
        assertEquals(3, dispatcher.queryCommonDataCount(user, "AB-001", "GD", JAN, FEB, null));
        assertEquals(4, dispatcher.queryCommonDataCount(user, "AB-001", "GD", null, null, new QueryContidion()));
    }

    @Test
    public void telemetryQueriesOfARegisteredParameter() throws Exception {
        // Five samples lie in the day; queryVary gives one fewer, and queryVaryByTime with a step
        // of 6 * 3600 * 1000 = 21600000 ms, six hours, gives five again.
        assertEquals(5, dispatcher.queryFull(user, 20, 70, BEGIN, END, 0, null).size());
        assertEquals(4, dispatcher.queryVary(user, 20, 70, BEGIN, END, 0, null).size());
        assertEquals(5, dispatcher.queryVaryByTime(user, 20, 70, BEGIN, END, 6 * 3600 * 1000, 0, null).size());
        assertEquals(4, dispatcher.queryPoints(user, 20, 70, BEGIN, END, 0, null).size());
        // Element 1 of the returned pair must be exactly 3; the delta of 0 makes the double
        // comparison exact.
        assertEquals(3, dispatcher.queryMinMax(user, 20, 70, BEGIN, END, null)[1].getDouble(), 0);
        assertEquals(5, dispatcher.queryCharacteristic(user, 20, 70, BEGIN, END, 8, null, QueryMode.Dots_Full).size());
        assertNull(dispatcher.queryCharacteristicRT(user, 20, 70, BEGIN, 8, null, QueryMode.Dots_Full));
        // Asks for the vary form written to files; the returned path is read back as text lines.
        String path = dispatcher.queryFullFileDownload(user,
                Arrays.asList(new DownloadBasic(20, 70, BEGIN, END, 5, 1, new RectIncludes())), DownloadMode.Vary,
                DownloadOpt.Multi_Files);
        List<String> lines = Files.readAllLines(new File(path).toPath());
        // One header line plus four data lines, matching the four samples queryVary returns for
        // the same range.
        assertEquals(1 + 4, lines.size());
        assertTrue(lines.toString(), lines.contains("2009-05-01 18:00:00.000,3"));
    }

    @Test
    public void unknownDeviceOrParameterGivesNullOrMinusOne() {
        assertNull(dispatcher.queryCommonData(user, "NOPE", "GD", JAN, FEB, null, null, 1, 10));
        assertEquals(-1, dispatcher.queryCommonDataCount(user, "AB-001", "NOPE", JAN, FEB, null));
        assertNull(dispatcher.queryFull(user, 20, 9999, BEGIN, END, 0, null));
        assertNull(dispatcher.queryMinMax(user, 99, 70, BEGIN, END, null));
        assertNull(dispatcher.queryFullFileDownload(user,
                Arrays.asList(new DownloadBasic(99, 1, BEGIN, END, 5, 1, null)), DownloadMode.Full, DownloadOpt.Multi_Files));
    }
}
