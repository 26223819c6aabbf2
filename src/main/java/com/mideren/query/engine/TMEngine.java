/*
 * Serves telemetry and common-data queries for the engine named TMEngine, drawing on two back
 * ends. Device lists, parameter lists and telemetry values come from the client returned by
 * getCliQuery, with timestamps parsed by fmt1 and raw data type codes folded into double, long or
 * string by one rule: 0 is double, 1 and 2 are long, anything else is string. Common data comes
 * over JDBC from the lv_db source, from a table named by the data type code, an underscore and the
 * mid. The table and any requested columns are checked through database metadata before the
 * prepared statement runs. Failed common-data queries are logged and reported as null, or as -1
 * for the count, rather than thrown.
 */
package com.mideren.query.engine;

import com.gardelia.tmdb.clidriver.datastru.SatInfo;
import com.gardelia.tmdb.clidriver.datastru.TmInfo;
import com.gardelia.tmdb.clidriver.datastru.Value;
import com.gardelia.tmdb.clidriver.exception.TmDataTypeException;
import com.google.common.collect.Lists;
import com.mideren.query.engine.data.CommonDataBean;
import com.mideren.query.engine.data.CommonField;
import com.mideren.query.engine.data.DataType;
import com.mideren.query.engine.data.Device;
import com.mideren.query.engine.data.MutilResultObj;
import com.mideren.query.engine.data.Parameter;
import com.mideren.query.engine.data.QueryContidion;
import com.mideren.query.engine.data.TMBean;
import com.mideren.query.engine.data.TMResult;
import com.mideren.query.engine.data.TimeResult;
import com.mideren.query.engine.db.DBConnect;
import com.mideren.query.engine.db.DBParameter;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TMEngine extends AbstractEngine implements IDBEngine {

    private static Log log = LogFactory.getLog(TMEngine.class);

    /**
     * Format of the timestamp strings taken by the telemetry queries, down to milliseconds; a
     * string that does not match makes DateTime.parse throw.
     */
    private final static DateTimeFormatter fmt1 = DateTimeFormat
            .forPattern("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * Asks the client for the raw data type of parameter num on mid on every call, then folds it
     * with convertDataType; callers use the result to decide how each Value is stored in a TMBean.
     */
    private int getParamDataType(int mid, int num) {
        int ret = getCliQuery().qryDataType(mid, num);
        return ret = convertDataType(ret);
    }

    /**
     * 转换数据类型 0 double 1,2 long 其它string
     * @param rawType
     * @return
     */
    private int convertDataType(int rawType) {
        // The null type is only a starting value; every branch of the switch replaces it, so any
        // code other than 0, 1 or 2 ends up as string.
        int ret = DataType.VALUE_TYPE_NULL;
        switch (rawType) {
        case 0:
            ret = DataType.VALUE_TYPE_DOUBLE;
            break;
        case 1:
        case 2:
            ret = DataType.VALUE_TYPE_LONG;
            break;
        default:
            ret = DataType.VALUE_TYPE_STRING;
            break;
        }
        return ret;
    }

    @Override
    public String getEngineName() {
        return "TMEngine";
    }

    /** {@inheritDoc} */
    @Override
    public List<Device> getDeviceList() {
        // Builds one Device per SatInfo, in the set's iteration order; the satellite code fills
        // both the device code and the device name.
        Set<SatInfo> setSatInfo = getCliQuery().qrySatInfo();
        List<Device> listDevices = Lists.newArrayList();

        Iterator<SatInfo> it = setSatInfo.iterator();
        while (it.hasNext()) {
            SatInfo satInfo = it.next();
            Device device = new Device();
            device.setMid(satInfo.getMid());
            device.setEngineName(getEngineName());
            device.setDeviceCode(satInfo.getSatCode());
            device.setDeviceName(satInfo.getSatCode());

            listDevices.add(device);
        }
        return listDevices;
    }

    /** {@inheritDoc} */
    @Override
    public List<Parameter> getTMParamList(int mid) {
        Set<TmInfo> setTmInfo = getCliQuery().qryTmInfo(mid);
        List<Parameter> listParameter = Lists.newArrayList();
        Iterator<TmInfo> it = setTmInfo.iterator();
        while (it.hasNext()) {
            TmInfo tmInfo = it.next();
            // Entries with a non-positive id are dropped, so they never become parameters.
            if (tmInfo.getTmid() <= 0)
                continue;

            Parameter parameter = new Parameter();
            parameter.setMid(mid);
            parameter.setNum(tmInfo.getTmid());
            parameter.setEngineName(getEngineName());
            parameter.setParameterCode(tmInfo.getTmCode());
            parameter.setParameterName(tmInfo.getTmName());
            // Same mapping as convertDataType, taken from the TmInfo already in hand instead of
            // through a separate client query.
            int dt = tmInfo.getDataType();
            if (dt == 0) {
                parameter.setValueType(DataType.VALUE_TYPE_DOUBLE);
            } else if (dt == 1 || dt == 2) {
                parameter.setValueType(DataType.VALUE_TYPE_LONG);
            } else {
                parameter.setValueType(DataType.VALUE_TYPE_STRING);
            }
            listParameter.add(parameter);
        }
        return listParameter;
    }

    @Override
    public List<DataType> getCommonDataList(int mid) {
        return null;
    }

    @Override
    public List<CommonField> getDataFieldsList(int mid, String dataTypeCode) {
        return null;
    }

    @Override
    public TMResult queryTMPoint(int mid, int num, String timePoint,
            TMResult result) {

        // The window is the day that ends one millisecond after the requested point, so the end
        // bound lies past timePoint itself; for 12:00:00.000 it runs from 12:00:00.001 the day
        // before to 12:00:00.001.
        DateTime endTime = DateTime.parse(timePoint, fmt1).plus(1L);
        DateTime startTime = endTime.minusDays(1);

        SortedMap<DateTime, Value> date = getCliQuery().queryVary(mid, num,
                startTime, endTime, 0, null);
        // With no sample in that day, nothing is added and null is returned instead of the passed
        // result.
        if (date.size() == 0)
            return null;

        int datatype = getParamDataType(mid, num);

        TMBean b = new TMBean();
        // Only the latest sample, the last key of the sorted map, is kept, together with its own
        // time.
        b.setDateTime(date.lastKey().toDate());
        b.setValue(date.get(date.lastKey()), datatype);
        result.addTMBean(b);

        return result;

    }

    @Override
    public TMResult queryTMFeature(int mid, int num, String beginDate,
            String endDate, QueryContidion queryContidion, TMResult result) {

        DateTime startTime = DateTime.parse(beginDate, fmt1);
        DateTime endTime = DateTime.parse(endDate, fmt1);

        Value[] rst = null;
        // A TmDataTypeException from the client ends the call with null.
        try {
            rst = getCliQuery().queryMinMax(mid, num, startTime, endTime, null);
        } catch (TmDataTypeException e) {
            return null;
        }

        // The first two entries of the returned array each become a bean with no time set, added
        // in array order.
        if (rst != null) {
            int datatype = getParamDataType(mid, num);
            TMBean b1 = new TMBean();
            b1.setValue(rst[0], datatype);
            result.addTMBean(b1);

            TMBean b2 = new TMBean();
            b2.setValue(rst[1], datatype);
            result.addTMBean(b2);
            return result;
        }
        return null;
    }

    @Override
    public TMResult queryTMData(int mid, int num, String beginDate,
            String endDate, QueryContidion queryContidion, TMResult tmResult) {

        DateTime startTime = DateTime.parse(beginDate, fmt1);
        DateTime endTime = DateTime.parse(endDate, fmt1);

        // Every sample in the map is added in key order, that is by time, each with its time
        // stamp; the data type is looked up once for all of them.
        SortedMap<DateTime, Value> rst = getCliQuery().queryVary(mid, num,
                startTime, endTime, 0, null);
        if (rst != null) {
            int datatype = getParamDataType(mid, num);
            for (DateTime dt : rst.keySet()) {

                TMBean b1 = new TMBean();
                b1.setDateTime(dt.toDate());
                b1.setValue(rst.get(dt), datatype);
                tmResult.addTMBean(b1);
            }
            return tmResult;
        }
        return null;
    }

    @Override
    public TimeResult queryTMTimeRange(String beginDate, String endDate,
            QueryContidion queryContidion, int minTimeRangeLength,
            int minTimeRangeInterval, TimeResult result) {
        return null;
    }

    @Override
    public MutilResultObj queryCommonData(int mid, String dataTypeCode,
            String beginDate, String endDate,
            List<CommonField> queryFieldsList, QueryContidion queryContidion,
            int pageNo, int pageSize) {

        // Collects the requested field codes so they can be checked against the table's real
        // columns before any SQL runs.
        Map<String, Integer> fieldType = new HashMap<String, Integer>();
        DBParameter dbParam = new DBParameter();
        dbParam.setObject("mid", mid);
        dbParam.setObject("jsjg_code", dataTypeCode);
        // The table name is the data type code, an underscore and the mid, so code ABC and mid 7
        // give ABC_7; a null code becomes the text null.
        String tableName = new StringBuilder(String.valueOf(dataTypeCode)).append("_")
                .append(mid).toString();
        StringBuilder sqlBf = new StringBuilder();
        sqlBf.append("select ");
        if (queryFieldsList != null && queryFieldsList.size() > 0) {

            Iterator<CommonField> it = queryFieldsList.iterator();
            while (it.hasNext()) {
                CommonField f = it.next();
                fieldType.put(f.getFieldCode(), f.getFieldValueType());
                sqlBf.append(f.getFieldCode());
                sqlBf.append(", ");
            }

            // Removes only the comma after the last field, so fields a and b give "select a, b "
            // followed by " from".
            sqlBf.deleteCharAt(sqlBf.lastIndexOf(","));
        } else {
            sqlBf.append(" * ");
        }

        sqlBf.append(new StringBuilder(" from ").append(tableName).toString());
        sqlBf.append(" where 1 = 1 ");

        // time bounds are bound as statement parameters
        List<String> sqlParams = Lists.newArrayList();
        // Dates are bound as text and converted by to_timestamp with slashes and four fractional
        // digits, not parsed with fmt1, so callers must pass that format here; a null or empty
        // date drops that bound.
        if (beginDate != null && !"".equals(beginDate)) {
            sqlBf.append(" and time >= to_timestamp(?,'yyyy/MM/dd HH24:mi:ss.ff4')");
            sqlParams.add(beginDate);
        }

        if (endDate != null && !"".equals(endDate)) {
            sqlBf.append(" and time <= to_timestamp(?,'yyyy/MM/dd HH24:mi:ss.ff4')");
            sqlParams.add(endDate);
        }
        sqlBf.append(" order by time");
        sqlBf.append(createQuery(queryContidion));

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet resultSet = null;
        try {
            conn = DBConnect.getDBConnect().getConnect(getDbSource());
            // The table name and the requested fields go into the SQL text, so they are first
            // matched against database metadata; an empty column set means no such table was
            // found.
            Set<String> columns = tableColumns(conn, tableName);
            if (columns.isEmpty()) {
                throw new SQLException("unknown table: " + tableName);
            }
            for (String field : fieldType.keySet()) {
                // Metadata names are stored lower case, so the field code is lowered before the
                // lookup; any field that isn't a column fails the whole call with null.
                if (!columns.contains(String.valueOf(field).toLowerCase())) {
                    throw new SQLException("unknown column: " + field);
                }
            }
            pstmt = conn.prepareStatement(sqlBf.toString());
            for (int p = 0; p < sqlParams.size(); p++) {
                pstmt.setString(p + 1, sqlParams.get(p));
            }
            resultSet = pstmt.executeQuery();
            MutilResultObj rsObj = new MutilResultObj();
            ResultSetMetaData rsetMD = resultSet.getMetaData();
            // With pageSize > 0 only page pageNo (from 1) of pageSize rows is kept.
            int row = 0;
            // With pageNo 2 and pageSize 10, rows with counter 0 to 9 are skipped, rows 10 to 19
            // are added, and later rows are skipped once ten are held; every row is still read.
            // With pageSize 0 or less the counter never moves and all rows are kept.
            while (resultSet.next()) {
                if (pageSize > 0 && (row++ < (pageNo - 1) * pageSize
                        || rsObj.getDataContext().size() >= pageSize)) {
                    continue;
                }
                Map<String, CommonDataBean> map = new HashMap<String, CommonDataBean>();
                // Column names as the database gives them are the map keys. JDBC types not listed
                // below are left out of the row map.
                for (int i = 1; i <= rsetMD.getColumnCount(); i++) {
                    CommonDataBean cbean = new CommonDataBean();
                    String c = rsetMD.getColumnName(i);
                    // 对JDBC的类型进行通用类型化
                    switch (rsetMD.getColumnType(i)) {
                    case Types.NVARCHAR:
                    case Types.VARCHAR:
                        cbean.setValueType(Parameter.VALUE_TYPE_STRING);
                        cbean.setValue(resultSet.getString(i));
                        map.put(c, cbean);
                        break;
                    // NUMERIC columns are read with getDouble, so whole numbers stored as NUMERIC
                    // arrive as doubles, and a SQL NULL reads as 0.0.
                    case Types.NUMERIC:
                    case Types.FLOAT:
                    case Types.DOUBLE:
                        cbean.setValueType(Parameter.VALUE_TYPE_DOUBLE);
                        cbean.setValue(resultSet.getDouble(i));
                        map.put(c, cbean);
                        break;
                    case Types.INTEGER:
                        cbean.setValueType(Parameter.VALUE_TYPE_LONG);
                        cbean.setValue(resultSet.getLong(i));
                        map.put(c, cbean);
                        break;
                    case Types.DATE:
                        // A null date still puts a bean under the column name, but one with no
                        // type or value set.
                        if (resultSet.getDate(i) != null) {
                            cbean.setValueType(Parameter.VALUE_TYPE_DATE);
                            cbean.setValue(new Date(resultSet.getDate(i).getTime()));
                        }
                        map.put(c, cbean);
                        break;
                    case Types.TIMESTAMP:
                        if (resultSet.getTimestamp(i) != null) {
                            Date date = new Date(resultSet.getTimestamp(i)
                                    .getTime());
                            cbean.setValueType(Parameter.VALUE_TYPE_DATE);
                            cbean.setValue(date);
                        }
                        map.put(c, cbean);
                        break;
                    default:
                        break;
                    }
                }
                // Each kept row becomes its own map, added in the order of the time column.
                rsObj.addCommonData(map);
            }

            return rsObj;
        } catch (Exception e) {
            // Any failure, including the table and column checks above, is logged and turned into
            // null.
            if (log.isErrorEnabled()) {
                log.error("获取通用数据内容发生异常", e);
            }
            return null;
        } finally {
            // Closes in reverse order of opening; an error while closing is ignored so that it
            // does not stop the other closes.
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch (SQLException e) {
                }
            }
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException e) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                }
            }
        }
    }

    /**
     * Returns the lower-cased column names of the table, trying the name as given, then upper
     * case, then lower case, and stopping at the first form the database reports columns for; an
     * empty set means none of the three matched.
     */
    private static Set<String> tableColumns(Connection conn, String table)
            throws SQLException {
        Set<String> columns = new HashSet<String>();
        DatabaseMetaData md = conn.getMetaData();
        String esc = md.getSearchStringEscape();
        for (String name : new String[] { table, table.toUpperCase(), table.toLowerCase() }) {
            String pattern = name;
            if (esc != null && !esc.isEmpty()) {
                // Escapes the escape string first, then _ and %, so the metadata search matches
                // the name literally; without this, the _ in every built table name would match
                // any character.
                pattern = name.replace(esc, esc + esc).replace("_", esc + "_")
                        .replace("%", esc + "%");
            }
            ResultSet rs = md.getColumns(null, null, pattern, "%");
            try {
                while (rs.next()) {
                    String col = rs.getString("COLUMN_NAME");
                    // Rows are kept only when the reported table name equals the searched form
                    // exactly, which guards against pattern matches on other tables.
                    if (name.equals(rs.getString("TABLE_NAME")) && col != null) {
                        columns.add(col.toLowerCase());
                    }
                }
            } finally {
                rs.close();
            }
            if (!columns.isEmpty()) {
                break;
            }
        }
        return columns;
    }

    private String createQuery(QueryContidion queryContidion) {
        StringBuilder where = new StringBuilder();
        where.append(" ");

        return where.toString();
    }

    @Override
    public int queryCommonDataCount(int mid, String dataTypeCode,
            String beginDate, String endDate, QueryContidion queryContidion) {
        // As in queryCommonData, the table name is the data type code followed by "_" and the mid.
        String tableName = new StringBuilder(String.valueOf(dataTypeCode)).append("_")
                .append(mid).toString();
        StringBuilder sqlBf = new StringBuilder();
        // count(1) counts the matching rows; the result is read by position, not by the tt alias.
        sqlBf.append(new StringBuilder("select count(1) as tt from ")
                .append(tableName).toString());

        sqlBf.append(" where 1 = 1 ");

        // time bounds are bound as statement parameters
        List<String> sqlParams = Lists.newArrayList();
        if (beginDate != null && !"".equals(beginDate)) {
            sqlBf.append(" and time >= to_timestamp(?,'yyyy/MM/dd HH24:mi:ss.ff4')");
            sqlParams.add(beginDate);
        }

        if (endDate != null && !"".equals(endDate)) {
            sqlBf.append(" and time <= to_timestamp(?,'yyyy/MM/dd HH24:mi:ss.ff4')");
            sqlParams.add(endDate);
        }
        sqlBf.append(createQuery(queryContidion));
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet resultSet = null;
        int count = 0;
        try {
            conn = DBConnect.getDBConnect().getConnect(getDbSource());
            // Only the table's existence is checked here, since no field names enter this SQL.
            if (tableColumns(conn, String.valueOf(tableName)).isEmpty()) {
                throw new SQLException("unknown table: " + tableName);
            }
            pstmt = conn.prepareStatement(sqlBf.toString());
            for (int p = 0; p < sqlParams.size(); p++) {
                pstmt.setString(p + 1, sqlParams.get(p));
            }
            resultSet = pstmt.executeQuery();
            // A count query yields one row; if more came back, the value from the last row would
            // be kept.
            while (resultSet.next()) {
                count = resultSet.getInt(1);
            }
            return count;
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("queryCommonDataCount发生异常", e);
            }
        } finally {
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch (SQLException e) {
                }
            }
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException e) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                }
            }
        }
        // Reached only when the try block threw, so -1 marks a failure, distinct from a real count
        // of 0.
        return -1;
    }

    @Override
    public String getDbSource() {
        // Name of the data source handed to DBConnect by both common-data queries.
        return "lv_db";
    }
}
