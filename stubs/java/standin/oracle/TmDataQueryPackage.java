/*
 * Stand-in for the Oracle package pkg_tmdata_query_engine and for Oracle's lenient
 * to_timestamp, as Java functions of the H2 database behind OracleStandInDriver (declared in
 * standin/oracle/data.sql). Each function reads the samples of one parameter from tm.t<tm.id>,
 * the table of the tm row with that satellite mid and tm_param_num, and computes its rows.
 * Times arrive as "yyyy-MM-dd HH:mm:ss.SSS" text; includes as "start,end,low,high~..." (a sample
 * counts when one of these time and value ranges holds it; empty means all samples).
 */
package standin.oracle;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.tools.SimpleResultSet;

import standin.Samples;
import standin.Samples.Sample;

public class TmDataQueryPackage {

    private static final Pattern NUMBER = Pattern.compile("\\d+");

    /** Oracle's to_timestamp reads the digit groups of the text in the order of the format. */
    public static Timestamp toTimestamp(String text, String format) {
        if (text == null) {
            return null;
        }
        // The format argument is ignored. The first six digit groups are always read as year,
        // month, day, hour, minute and second, and a seventh as the fraction. Oracle's
        // to_timestamp instead reads the text by the format it is given.
        Matcher m = NUMBER.matcher(text);
        int[] parts = new int[6];
        int millis = 0;
        for (int i = 0; i < 7 && m.find(); i++) {
            if (i < 6) {
                parts[i] = Integer.parseInt(m.group());
            } else {
                millis = Integer.parseInt((m.group() + "00").substring(0, 3));
            }
        }
        return new Timestamp(new java.util.GregorianCalendar(parts[0], parts[1] - 1, parts[2], parts[3],
                parts[4], parts[5]).getTimeInMillis() + millis);
    }

    public static ResultSet queryFull(Connection conn, Integer mid, Integer tmid, String begin, String end,
            Integer recordCount, String includes) throws SQLException {
        SimpleResultSet rs = timeValueColumns();
        if (isColumnList(conn)) {
            return rs;
        }
        return addRows(rs, cap(samples(conn, mid, tmid, begin, end, includes), recordCount));
    }

    /** The samples whose value differs from the one before, and the last sample. */
    public static ResultSet queryVary(Connection conn, Integer mid, Integer tmid, String begin, String end,
            Integer recordCount, String includes) throws SQLException {
        SimpleResultSet rs = timeValueColumns();
        if (isColumnList(conn)) {
            return rs;
        }
        return addRows(rs, cap(Samples.vary(samples(conn, mid, tmid, begin, end, includes), 0), recordCount));
    }

    /** As queryVary, and a sample at least every timeSpan milliseconds. */
    public static ResultSet queryVaryByTime(Connection conn, Integer mid, Integer tmid, String begin, String end,
            Integer timeSpan, Integer totalRecords, String includes) throws SQLException {
        SimpleResultSet rs = timeValueColumns();
        if (isColumnList(conn)) {
            return rs;
        }
        return addRows(rs, cap(Samples.vary(samples(conn, mid, tmid, begin, end, includes), timeSpan), totalRecords));
    }

    /** Two rows: the least and the greatest value. */
    public static ResultSet queryMinMax(Connection conn, Integer mid, Integer tmid, String begin, String end,
            String includes) throws SQLException {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("VAL", Types.VARCHAR, 64, 0);
        if (isColumnList(conn)) {
            return rs;
        }
        List<Sample> samples = samples(conn, mid, tmid, begin, end, includes);
        if (!samples.isEmpty()) {
            Sample[] minMax = Samples.minMax(samples);
            rs.addRow(minMax[0].val);
            rs.addRow(minMax[1].val);
        }
        return rs;
    }

    /** One row: the mean of the values. */
    public static ResultSet queryStatFull(Connection conn, Integer mid, Integer tmid, String begin, String end,
            String includes) throws SQLException {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("VAL", Types.VARCHAR, 64, 0);
        if (isColumnList(conn)) {
            return rs;
        }
        List<Sample> samples = samples(conn, mid, tmid, begin, end, includes);
        if (!samples.isEmpty()) {
            double sum = 0;
            for (Sample s : samples) {
                sum += s.number();
            }
            rs.addRow(String.valueOf(sum / samples.size()));
        }
        return rs;
    }

    /**
     * The range cut into recordCount equal parts, one row (num, max, min) for each part that
     * holds values (Samples.characteristic).
     */
    public static ResultSet queryCharacteristic(Connection conn, Integer mid, Integer tmid, String begin,
            String end, Integer recordCount, String includes, Integer queryMode) throws SQLException {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("NUM", Types.INTEGER, 10, 0);
        rs.addColumn("MAX", Types.VARCHAR, 64, 0);
        rs.addColumn("MIN", Types.VARCHAR, 64, 0);
        if (isColumnList(conn)) {
            return rs;
        }
        List<Sample> samples = samples(conn, mid, tmid, begin, end, includes);
        for (Map.Entry<Integer, Sample[]> part : Samples.characteristic(samples, toTimestamp(begin, null).getTime(),
                toTimestamp(end, null).getTime(), recordCount, queryMode).entrySet()) {
            rs.addRow(part.getKey(), part.getValue()[1].val, part.getValue()[0].val);
        }
        return rs;
    }

    /**
     * The samples of every <list> of the request, with their mid and tmid. downloadMode is
     * DownloadMode's ordinal: Full 0 and Pipe 3 give every sample; Vary 1 and Step 2 give the
     * change points, which draw the step line completely.
     */
    public static ResultSet queryFullFileDownload(Connection conn, String request, Integer downloadMode,
            Integer downloadOpt) throws SQLException {
        SimpleResultSet rs = timeValueColumns();
        rs.addColumn("MID", Types.INTEGER, 10, 0);
        rs.addColumn("TMID", Types.INTEGER, 10, 0);
        if (isColumnList(conn)) {
            return rs;
        }
        Matcher list = Pattern.compile("<list>(.*?)</list>").matcher(request);
        while (list.find()) {
            String entry = list.group(1);
            int mid = Integer.parseInt(element(entry, "mid"));
            int tmid = Integer.parseInt(element(entry, "tmid"));
            List<Sample> samples = samples(conn, mid, tmid, element(entry, "start"), element(entry, "end"),
                    element(entry, "includes"));
            if (downloadMode == 1 || downloadMode == 2) {
                samples = Samples.vary(samples, 0);
            }
            for (Sample s : samples) {
                rs.addRow(new Timestamp(s.time), s.val, mid, tmid);
            }
        }
        return rs;
    }

    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private static boolean isColumnList(Connection conn) throws SQLException {
        return conn.getMetaData().getURL().startsWith("jdbc:columnlist:");
    }

    private static SimpleResultSet timeValueColumns() {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("TIME", Types.TIMESTAMP, 23, 3);
        rs.addColumn("VAL", Types.VARCHAR, 64, 0);
        return rs;
    }

    private static SimpleResultSet addRows(SimpleResultSet rs, List<Sample> samples) {
        for (Sample s : samples) {
            rs.addRow(new Timestamp(s.time), s.val);
        }
        return rs;
    }

    private static List<Sample> cap(List<Sample> samples, Integer count) {
        return (count != null && count > 0 && samples.size() > count) ? samples.subList(0, count) : samples;
    }

    private static List<Sample> samples(Connection conn, int mid, int tmid, String begin, String end,
            String includes) throws SQLException {
        List<Sample> ret = new ArrayList<Sample>();
        String table = null;
        try (PreparedStatement ps = conn.prepareStatement(
                "select t.id from tm t join satellite s on t.sat_id = s.id where s.mid = ? and t.tm_param_num = ?")) {
            ps.setInt(1, mid);
            ps.setInt(2, tmid);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return ret;
                }
                table = "tm.t" + rs.getLong(1);
            }
        }
        try (PreparedStatement ps = conn.prepareStatement(
                "select time, data from " + table + " where time between ? and ? order by time")) {
            ps.setTimestamp(1, toTimestamp(begin, null));
            ps.setTimestamp(2, toTimestamp(end, null));
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Object data = rs.getObject(2);
                    String val = data instanceof BigDecimal
                            ? ((BigDecimal) data).stripTrailingZeros().toPlainString() : String.valueOf(data);
                    Sample s = new Sample(rs.getTimestamp(1).getTime(), val);
                    if (included(s, includes)) {
                        ret.add(s);
                    }
                }
            }
        }
        return ret;
    }

    private static boolean included(Sample s, String includes) {
        if (includes == null || includes.isEmpty()) {
            return true;
        }
        for (String rect : includes.split("~")) {
            String[] f = rect.split(",");
            if (s.time >= toTimestamp(f[0], null).getTime() && s.time <= toTimestamp(f[1], null).getTime()
                    && s.number() >= Double.parseDouble(f[2]) && s.number() <= Double.parseDouble(f[3])) {
                return true;
            }
        }
        return false;
    }
}
