/*
 * Runs CliInvoker against a local server that is started once for the whole class on a free port
 * and shared by the tests through one client, which is closed before the server stops. The tests
 * cover: the main entry's CSV download, a query that ends at the read timeout against a socket
 * that never answers, every query kind against the values the server holds for code 182,
 * per-parameter file download, and the null, false or -1 answers to refused orders.
 */
package com.gardelia.tmdb.clidriver;

import static org.junit.Assert.*;
import static testsupport.Values.doubles;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;
import org.joda.time.DateTime;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.gardelia.tmdb.clidriver.datastru.DownloadBasic;
import com.gardelia.tmdb.clidriver.datastru.DownloadMode;
import com.gardelia.tmdb.clidriver.datastru.DownloadOpt;
import com.gardelia.tmdb.clidriver.datastru.Value;
import com.gardelia.tmdb.clidriver.order.QueryMode;
import com.gardelia.tmdb.clidriver.order.RectIncludes;

import standin.tmdb.TmdbStandInServer;
import testsupport.Mains;

public class CliInvokerTest {

    private static final DateTime JAN = new DateTime(2014, 1, 1, 0, 0);
    private static final DateTime FEB = new DateTime(2014, 2, 1, 0, 0);

    private static TmdbStandInServer server;
    private static CliInvoker invoker;
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new TmdbStandInServer();
        // Port 0 lets the system pick a free port; start returns the bound port, which both the
        // shared client and the main entry test use.
        port = server.start(0);
        invoker = new CliInvoker("127.0.0.1", port);
    }

    @AfterClass
    public static void stopServer() {
        invoker.close();
        server.stop();
    }

    @Test
    public void mainDownloadsItsTwoParameters() throws Exception {
        // These properties point the main entry at the local server; finally clears them so that
        // later tests run without them.
        System.setProperty("tmdb.host", "127.0.0.1");
        System.setProperty("tmdb.port", String.valueOf(port));
        String path;
        try {
            // The trimmed output of the main entry is the path of the written CSV file.
            path = Mains.run(CliInvoker.class, "").trim();
        } finally {
            System.clearProperty("tmdb.host");
            System.clearProperty("tmdb.port");
        }
        List<String> lines = Files.readAllLines(new File(path).toPath());
        // The header is "time" followed by one column per parameter, written as code(id). Eight
        // lines means the header plus seven data rows.
        assertEquals("time,182(3),182(8193)", lines.get(0));
        // Passing lines.toString() as the message shows the whole file if the row is missing.
        assertTrue(lines.toString(), lines.contains("2014-01-05 06:00:00.000,2.5,12"));
        assertEquals(8, lines.size());
    }

    @Test(timeout = 30000)
    public void aServerThatDoesNotAnswerEndsTheQueryAtTheReadTimeout() throws Exception {
        // With backlog 1 on loopback, the connection can be accepted but nothing is ever answered.
        // The query can therefore end only at the client's read timeout, which must come within
        // the 30 s test limit, and a timed-out query returns null.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CliInvoker client = new CliInvoker("127.0.0.1", silent.getLocalPort());
            try {
                assertNull(client.queryMinMax(182, 3, JAN, FEB, null));
            } finally {
                client.close();
            }
        }
    }

    @Test
    public void queriesGiveWhatTheSamplesGive() throws Exception {
        // queryFull gives every sample (1.5, 1.5, 2.5, 4.25, 3); queryVary drops the repeated 1.5
        // and keeps only changes.
        assertArrayEquals(new double[] {1.5, 1.5, 2.5, 4.25, 3}, doubles(invoker.queryFull(182, 3, JAN, FEB, 0, null)), 0);
        assertArrayEquals(new double[] {1.5, 2.5, 4.25, 3}, doubles(invoker.queryVary(182, 3, JAN, FEB, 0, null)), 0);
        assertArrayEquals(new double[] {1.5, 1.5, 2.5}, doubles(invoker.queryVaryByTime(182, 3, JAN, FEB, 1800000, 3, null)), 0);
        assertArrayEquals(new double[] {1.5, 2.5}, doubles(invoker.queryExample(182, 3, JAN, FEB, 2, null)), 0);
        assertArrayEquals(new double[] {1.5, 2.5}, doubles(invoker.queryPoints(182, 3, JAN, FEB, 2, null)), 0);
        // Index 0 holds the least sample and index 1 the greatest: 1.5 and 4.25 of the five.
        Value[] minMax = invoker.queryMinMax(182, 3, JAN, FEB, null);
        assertEquals(1.5, minMax[0].getDouble(), 0);
        assertEquals(4.25, minMax[1].getDouble(), 0);
        // 2.55 is the mean of the five samples: 12.75 / 5. The 1e-9 delta allows for floating
        // rounding.
        assertEquals(2.55, invoker.queryStatFull(182, 3, JAN, FEB, null)[0], 1e-9);
        assertEquals(12, invoker.queryMinMax(182, 8193, JAN, FEB, null)[1].getLong());
        // trim drops any trailing \0 padding, since String.trim removes every char up to U+0020.
        assertEquals("OFF", invoker.queryFull(182, 5, JAN, FEB, 0, null).get(new DateTime(2014, 1, 3, 0, 0)).getString().trim());
        RectIncludes includes = new RectIncludes();
        // Excluding this rectangle removes three of the five samples and leaves 2.5 and 4.25.
        includes.addExcludeRect(JAN, JAN.plusDays(15), 2, 5);
        assertArrayEquals(new double[] {2.5, 4.25}, doubles(invoker.queryFull(182, 3, JAN, FEB, 0, includes)), 0);

        // In the first pair, the left value is the larger (2.5) and the right the smaller (1.5).
        Pair<Value, Value> part = invoker.queryCharacteristic(182, 3, JAN, FEB, 4, null, QueryMode.Dots_Full).get(0);
        assertEquals(2.5, part.getLeft().getDouble(), 0);
        assertEquals(1.5, part.getRight().getDouble(), 0);

        // Putting the ids into a TreeSet sorts them, so the check does not depend on the order the
        // server sends them in.
        assertEquals("[3, 5, 8193]", new java.util.TreeSet<Integer>(invoker.qryTmids(182)).toString());
        assertTrue(invoker.qryIsGeo(182));
        assertFalse(invoker.qryIsGeo(20));
        assertEquals(new DateTime(2010, 6, 1, 8, 0), invoker.qryLanchTime(182));
        assertEquals(1, invoker.qryDataType(182, 8193));
    }

    @Test
    public void multiFileDownloadWritesAFilePerParameter() throws Exception {
        // Multi_Files writes one file per parameter, named code(id).csv, in the returned
        // directory.
        String path = invoker.queryFullFileDownload(Arrays.asList(new DownloadBasic(182, 8193, JAN, FEB, 5, 1, new RectIncludes())),
                DownloadMode.Full, DownloadOpt.Multi_Files);
        assertEquals(5, Files.readAllLines(new File(path, "182(8193).csv").toPath()).size());
    }

    @Test
    public void refusedOrdersGiveNullFalseOrMinusOne() throws Exception {
        // Code 999 and id 77 are ones the server refuses, so each call gets its failure value
        // instead of data.
        assertNull(invoker.queryFull(999, 3, JAN, FEB, 0, null));
        assertNull(invoker.queryMinMax(182, 77, JAN, FEB, null));
        assertNull(invoker.qryTmids(999));
        assertFalse(invoker.qryIsGeo(999));
        assertEquals(-1, invoker.qryDataType(182, 77));
        assertNull(invoker.queryFullFileDownload(Arrays.asList(new DownloadBasic(999, 1, JAN, FEB, 5, 1, new RectIncludes())),
                DownloadMode.Full, DownloadOpt.One_Blank_Unfilled));
    }
}
