/*
 * Answers telemetry and common-data queries against one SQL data source, named by getDbSource,
 * using JDBC connections from DBConnect and catalog lookups through DBTools. Metadata methods read
 * data types, fields and devices from joined catalog tables. getParameterId maps a device serial
 * and a parameter number to the id that names a per-parameter sample table tm.t<id>. queryTMData
 * and queryTMTimeRange first read the samples inside the date range, then call a fill helper that
 * looks up the latest sample at or before a range bound to cover the edges. Conditions are applied
 * either as a SQL clause or as a text expression evaluated row by row by the Fel engine, and each
 * query opens and closes its own connection.
 */
package com.mideren.query.engine;

import com.greenpineyu.fel.FelEngine;
import com.greenpineyu.fel.FelEngineImpl;
import com.mideren.query.engine.Constant.EngineConstant;
import com.mideren.query.engine.data.CommonDataBean;
import com.mideren.query.engine.data.CommonField;
import com.mideren.query.engine.data.DataType;
import com.mideren.query.engine.data.Device;
import com.mideren.query.engine.data.MutilResultObj;
import com.mideren.query.engine.data.Parameter;
import com.mideren.query.engine.data.QueryContidion;
import com.mideren.query.engine.data.TMBean;
import com.mideren.query.engine.data.TMResult;
import com.mideren.query.engine.data.TimeArea;
import com.mideren.query.engine.data.TimeResult;
import com.mideren.query.engine.db.DBConnect;
import com.mideren.query.engine.db.DBParameter;
import com.mideren.query.engine.db.DBResult;
import com.mideren.query.engine.db.DBTools;
import com.mideren.query.engine.internal.IDeviceInternal;
import com.mideren.query.engine.register.RegisterManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * 查询引擎，数据存储使用oracle数据库<br>
 * 
 */
public class JSJGEngine extends AbstractEngine implements IDBEngine {
    
    /**
     * Messages are built only after an isDebugEnabled or isErrorEnabled check, so the
     * StringBuilder work is skipped when that level is off.
     */
    private static Log log = LogFactory.getLog(JSJGEngine.class);

    /**
     * queryTMData checks the condition operator against this set before it puts the operator into
     * its SQL text. The check uses the trimmed operator, so " > " passes as ">". Anything else,
     * such as "like" or "between", makes queryTMData return without querying.
     */
    private static final Set<String> SQL_COMPARE_OPERATORS = new HashSet<String>(
            Arrays.asList("=", "<>", "!=", "^=", "<", "<=", ">", ">="));

    /**
     * Runs the data-type catalog query for the device on every call and matches the code exactly,
     * with case. A null code is false without any query. queryCommonData and queryCommonDataCount
     * call this before using the code as a table name, so only codes listed for that device reach
     * their SQL text.
     */
    private boolean isDataTypeCode(int mid, String dataTypeCode) {
        if (dataTypeCode == null) {
            return false;
        }
        for (DataType t : getCommonDataList(mid)) {
            if (dataTypeCode.equals(t.getDataTypeCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search by exact, case-sensitive field code. A null code is false and an empty list
     * matches nothing.
     */
    private boolean isDataFieldCode(List<CommonField> fields, String fieldCode) {
        if (fieldCode == null) {
            return false;
        }
        for (CommonField f : fields) {
            if (fieldCode.equals(f.getFieldCode())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getEngineName() {
         return "JSJGEngine";
    }

    /**
     * Every DBTools and DBConnect call in this class passes this name, so changing it moves all of
     * the queries to another source.
     */
    @Override
    public String getDbSource() {
        return "lv_db";
    }

    /**
     * Lists the data types of the device whose satellite serial equals mid, joining data_type to
     * satellite through device_id. A null DBResult and a query with no rows both give an empty
     * list.
     */
    @Override
    public List<DataType> getCommonDataList(int mid) {
        List<DataType> list = new ArrayList<DataType>();
        String sql = "select a.type_code,a.type_name,a.is_time_range,a.start_time,a.end_time from data_type a left join satellite b on a.device_id = b.id  where b.serial = ?";
        DBParameter para = new DBParameter();
        para.setObject("serial", mid);
        DBResult dbResult = DBTools.queryInfo(this.getDbSource(), sql, para);
        DataType dataType;
        if (dbResult != null){
            for(int i=0;i<(dbResult.getRows());i++){
                dataType = new DataType();
                dataType.setDataTypeCode(dbResult.getString(i, "type_code"));
                dataType.setDataTypeName(dbResult.getString(i, "type_name"));
                // is_time_range has no blank check, so a null or non-numeric value makes parseInt
                // throw, and this method does not catch it.
                int isTimeRange = Integer.parseInt(dbResult.getString(i, "is_time_range"));
                // The flag is true when the column holds 0. For example, "0" gives isTimeRange
                // true and "1" gives false.
                dataType.setTimeRange(isTimeRange==0);
                // The start_time column serves as both the base time field code and the start time
                // field code.
                dataType.setBaseTimeFieldCode(dbResult.getString(i, "start_time"));
                dataType.setStartTimeFieldCode(dbResult.getString(i, "start_time"));
                dataType.setEndTimeFieldCode(dbResult.getString(i, "end_time"));
                if(log.isDebugEnabled()){
                    log.debug(new StringBuilder().append("getCommonDataList,type_name=[").append(dataType.getDataTypeName()).append("]")
                            .append("isTimeRange=[").append(dataType.isTimeRange()).append("]")
                            .append("BaseTimeFieldCode=[").append(dataType.getBaseTimeFieldCode())
                            .append("start_time=[").append(dataType.getStartTimeFieldCode()).append("]")
                            .append("end_time=[").append(dataType.getEndTimeFieldCode()).append("]")
                            .toString());
                }
                list.add(dataType);
            }
            return list;
        } else {
            return list;
        }
    }

    /**
     * Lists the fields of one data type on one device, matching satellite serial to mid and
     * data_type.type_code to dataTypeCode. Fields are joined to their type through both device_id
     * and data_type_id.
     */
    @Override
    public List<CommonField> getDataFieldsList(int mid, String dataTypeCode) {
        List<CommonField> list = new ArrayList<CommonField>();
        String sql = "select a.field_code, a.field_name, a.field_value_type,a.field_length, a.field_scale from common_field a  left join data_type b on a.device_id = b.device_id and a.data_type_id = b.pk_id  left join satellite c on a.device_id = c.id  where c.serial = ? and b.type_code=?";
        DBParameter para = new DBParameter();
        para.setObject("mid", mid);
        para.setObject("dataTypeCode", dataTypeCode);
        DBResult dbResult = DBTools.queryInfo(this.getDbSource(), sql, para);
        CommonField commonField;
        if (dbResult != null){
            for(int i=0;i<(dbResult.getRows());i++){
                commonField = new CommonField();
                commonField.setFieldCode(dbResult.getString(i, "field_code"));
                commonField.setFieldName(dbResult.getString(i, "field_name"));
                // The value type has no blank check, unlike length and scale below, so it must
                // always hold an integer or parseInt throws.
                commonField.setFieldValueType(Integer.parseInt(dbResult.getString(i, "field_value_type")));
                String field_length = dbResult.getString(i, "field_length");
                // A null or empty length becomes 0 instead of failing parseInt. Scale is handled
                // the same way below.
                if(field_length==null||"".equals(field_length)){
                    commonField.setFieldLength(0);
                } else {
                    commonField.setFieldLength(Integer.parseInt(field_length));
                }
                String field_scale = dbResult.getString(i, "field_scale");
                if(field_scale==null||"".equals(field_scale)){
                    commonField.setFieldScale(0);
                } else {
                    commonField.setFieldScale(Integer.parseInt(field_scale));
                }
                
                list.add(commonField);
            }
            return list;
        } else {
            return list;
        }
    }

    /**
     * Builds Device objects from satellite rows. Each one is tagged with this engine's name so
     * that callers can route later queries back here.
     */
    @Override
    public List<Device> getDeviceList() {
        List<Device> deviceList = new ArrayList<Device>();
        // Only satellite rows with this one fixed id are listed, so the list has as many entries
        // as rows carry that id.
        String sql = "select serial,code,name from satellite where id=17546";
        DBParameter para = new DBParameter();
        DBResult dbResult = DBTools.queryInfo(this.getDbSource(), sql, para);
        if (dbResult != null){
            Device device;
            for(int i=0;i<(dbResult.getRows());i++){
                device = new Device();
                device.setEngineName(getEngineName());
                // The serial is trimmed before parsing, so a padded " 12 " gives mid 12. A
                // non-numeric serial throws out of this method.
                device.setMid(Integer.parseInt(dbResult.getString(i, "serial").trim()));
                // The device code is the same fixed literal for every device, not taken from the
                // row.
                device.setDeviceCode("AB-1001");
                device.setDeviceName(dbResult.getString(i, "name"));
                deviceList.add(device);
            }
            return deviceList;
        } else {
            return deviceList;
        }
    }

    /**
     * Always returns a new empty list for any mid.
     */
    @Override
    public List<Parameter> getTMParamList(int mid) {
        return new ArrayList<Parameter>();
    }

    /**
     * Returns the samples of one parameter between beginDate and endDate in ascending time, added
     * to the caller's tmResult. A condition is applied only when both of its sides are expression
     * units, and then it becomes an extra SQL clause comparing the data column with an integer
     * threshold. Returns null when no parameter id is found. Returns tmResult untouched when the
     * operator is refused. Exceptions are logged, and any samples added before the failure are
     * kept.
     */
    @Override
    public TMResult queryTMData(int mid, int num, String beginDate, String endDate, QueryContidion contidion, TMResult tmResult) {
        long queryBeginTime = System.currentTimeMillis();
        String contidionWhere = "";
        // When contidion is not null, getData1 and getData2 are called without null checks, so
        // both sides must be present.
        if(contidion!=null&&contidion.getData1().isExpUnit()&&contidion.getData2().isExpUnit()){
            String operator = contidion.getOperator();
            // A null operator is refused as well. The unchanged tmResult goes back before any
            // database work.
            if(operator==null||!SQL_COMPARE_OPERATORS.contains(operator.trim())){
                if(log.isErrorEnabled())
                    log.error(new StringBuilder().append("queryTMData不支持的比较运算符[").append(operator).append("]").toString());
                return tmResult;
            }
            int data;
            // Whichever side of the condition has data type ENUM_TYPE_DATAOBJ is taken as the
            // parameter side. The first unit of the other side supplies the integer threshold. The
            // same rule is repeated in queryTMDataFillData, queryTMTimeRangeFillData and
            // resultSetToTimeResult, so they must change together.
            if(contidion.getData1().getDataType() == QueryContidion.ENUM_TYPE_DATAOBJ){
                // parseInt runs before the try block, so a non-integer threshold such as "5.5"
                // throws NumberFormatException out of queryTMData instead of being logged.
                data = Integer.parseInt(contidion.getData2().getUnitContext().get(0));
            } else {
                data = Integer.parseInt(contidion.getData1().getUnitContext().get(0));
            }
            // The operator and threshold are joined with no space between them. For example, ">"
            // and 5 give " and data >5", which is placed after the time-range clause.
            contidionWhere = new StringBuilder().append(" and data ").append(operator).append(data).toString();
        }
        // The id is resolved before the SQL is built because it forms part of the table name
        // tm.t<id>. With no id there is no table to query, so null is returned.
        String paramId = getParameterId(mid,num);
        if(paramId==null)
            return null;
        // Both bounds are bound as strings and parsed by to_timestamp with the shown pattern, so
        // beginDate and endDate must match it. Because between includes both ends, a sample
        // exactly on a bound can come back, and the fill step checks for that.
        String sql = new StringBuilder().append("select time,data from tm.t").append(paramId).append(" where time between to_timestamp(?,'yyyy-mm-dd- hh24:mi:ss.ff4') and to_timestamp(?,'yyyy-mm-dd- hh24:mi:ss.ff4') ")
                .append(contidionWhere)
                     .append(" order by time asc").toString();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet resultSet = null;
        try{
            conn = DBConnect.getDBConnect().getConnect(this.getDbSource());
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, beginDate);
            pstmt.setString(2, endDate);
            resultSet = pstmt.executeQuery();
            // The rows are converted first so that the fill step sees the in-range samples,
            // already in ascending order, and can judge whether the range edges are covered.
            tmResult = this.resultSetToTMResult(resultSet,tmResult);
            tmResult = this.queryTMDataFillData(paramId, beginDate, endDate,tmResult,contidion);
        } catch(Exception e){
            if(log.isErrorEnabled())
                log.error("queryTMData方法执行发生异常",e);
        } finally {
            // Resources are closed in reverse order of opening. Close failures are swallowed so
            // that the remaining resources still get closed.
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
        // The elapsed time covers the parameter-id lookup, the range query and the fill lookups.
        if(log.isDebugEnabled()){
            log.debug(new StringBuilder().append("queryTMData查询结束,查询耗费时间为[").append(System.currentTimeMillis()-queryBeginTime).append("]ms").toString());
        }
        return tmResult;
    }
    
    /**
     * Adds one TMBean per row, with the time column as its timestamp and a value chosen by the
     * JDBC type of column 2, the data column. INTEGER maps to long; NUMERIC, DOUBLE and FLOAT map
     * to double; NVARCHAR and VARCHAR map to string. Any other type still adds the bean, with only
     * its time set. An exception stops the loop and keeps the beans added so far.
     */
    private TMResult resultSetToTMResult(ResultSet rset,TMResult tmResult){
        try {
            TMBean bean;
            ResultSetMetaData rsetMD = rset.getMetaData();
            while (rset.next()) {
                bean = new TMBean();
                bean.setDateTime(rset.getTimestamp("time"));
                // The column type comes from the result-set metadata, so it is the same for every
                // row and all beans from one call share one value type.
                switch (rsetMD.getColumnType(2)){
                case Types.INTEGER:
                    bean.setValueType(Parameter.VALUE_TYPE_LONG);
                    bean.setValue(rset.getLong("data"));
                    break;
                case Types.NUMERIC:
                    bean.setValueType(Parameter.VALUE_TYPE_DOUBLE);
                    bean.setValue(rset.getDouble("data"));
                    break;
                case Types.DOUBLE:
                    bean.setValueType(Parameter.VALUE_TYPE_DOUBLE);
                    bean.setValue(rset.getDouble("data"));
                    break;
                case Types.FLOAT:
                    bean.setValueType(Parameter.VALUE_TYPE_DOUBLE);
                    bean.setValue(rset.getDouble("data"));
                    break;
                case Types.NVARCHAR:
                    bean.setValueType(Parameter.VALUE_TYPE_STRING);
                    bean.setValue(rset.getString("data"));
                    break;
                case Types.VARCHAR:
                    bean.setValueType(Parameter.VALUE_TYPE_STRING);
                    bean.setValue(rset.getString("data"));
                    break;
                default:
                    break;
                }
                tmResult.addTMBean(bean);
            }
            return tmResult;
        } catch (Exception e) {
            if(log.isErrorEnabled())
                log.error("resultSetToTMResult发生异常异常",e);
        }
        return tmResult;
    }
    
    /**
     * Maps a device serial and a parameter number to the tm.id that names the per-parameter table.
     * When several rows match, only the first is used. With no rows, or a null DBResult, it logs
     * an error and returns null.
     */
    private String getParameterId(int mid,int num){
        String paramId = null;
        String sql = "select a.id from tm a left join satellite b on a.sat_id = b.id where b.serial = ? and a.num=?";
        DBParameter para = new DBParameter();
        para.setObject("serial", mid);
        para.setObject("num", num);
        DBResult dbResult = DBTools.queryInfo(this.getDbSource(), sql, para);
        if (dbResult != null&&dbResult.getRows()>0){
            paramId = dbResult.getString(0,"id");
            
        } else {
            if(log.isErrorEnabled())
                log.error("paramId查询出错");
        }
        return paramId;
    }
    
    /**
     * Makes sure the result covers both bounds. start and end record whether the first or last
     * sample already sits exactly on beginDate or endDate, compared as strings, so the bounds must
     * be formatted the way getDateTimeStr formats times. For each uncovered bound it reads the
     * latest sample at or before that bound and adds it, stamped with the bound: at the front for
     * beginDate, at the end for endDate. With a condition, such a sample is added only if it
     * passes the condition in the Fel engine.
     */
    private TMResult queryTMDataFillData(String paraId,String beginDate,String endDate,TMResult tmResult,QueryContidion contidion){
        // A null result is passed straight back. queryTMData never reaches this with null, because
        // resultSetToTMResult returns the TMResult it was given.
        if(tmResult==null){
            return tmResult;
        }
        boolean start = false,end = false;
        TMBean oneBean = null;
        TMBean lastBean = null;
        if(tmResult.getGroup().size()>0){
            oneBean = tmResult.getGroup().get(0);
            if(beginDate.equals(oneBean.getDateTimeStr())){
                start = true;
            }
        }
        if(tmResult.getGroup().size()>0){
            lastBean = tmResult.getGroup().get(tmResult.getGroup().size()-1);
            if(endDate.equals(lastBean.getDateTimeStr())){
                end = true;
            }
        }
        // Without a condition, a missing end sample is copied from the last in-range sample, and
        // end becomes true so that the end lookup below is skipped. For example, a last sample at
        // 10:00 with value 3 and an endDate of 12:00 add a sample at 12:00 with value 3. An empty
        // result copies nothing and leaves end false for the lookup.
        if(contidion==null){
            if(end){
                //填充完毕，不需要再处理了
            } else {
                //未填充，用最后一条数据进行填充
                if(tmResult.getGroup().size()>0){
                    TMBean bean = new TMBean();
                    bean.setDateTimeStr(endDate);
                    bean.setValueType(lastBean.getValueType());
                    bean.setValue(lastBean.getValue());
                    tmResult.getGroup().add(bean);
                    end = true;
                }
            }
        }
        
        // Fel evaluates text such as "7>5" to a Boolean. Without a condition, operator and data
        // stay null and 0, and only the condition branches use them.
        FelEngine fel = new FelEngineImpl();
        String operator = null;
        int data = 0;
        if(contidion!=null){
            operator = contidion.getOperator();
            if(contidion.getData1().getDataType() == QueryContidion.ENUM_TYPE_DATAOBJ){
                // Here a non-integer threshold throws before any fill query runs. The exception
                // reaches queryTMData's catch, which keeps the in-range samples already added.
                data = Integer.parseInt(contidion.getData2().getUnitContext().get(0));
            } else {
                data = Integer.parseInt(contidion.getData1().getUnitContext().get(0));
            }
        }
        
        // The latest sample at or before beginDate is the value in force when the range starts.
        // Ordering descending inside the subquery and then taking rownum = 1 outside it picks
        // exactly that row.
        if(!start){
            String sql = new StringBuilder().append("select time,data from (select time,data from tm.t").append(paraId).append(" where time <= to_timestamp(?,'yyyy-mm-dd- hh24:mi:ss.ff4') order by time desc) where rownum = 1 ").toString();
            Connection conn = null;
            PreparedStatement pstmt = null;
            ResultSet resultSet = null;
            try{
                conn = DBConnect.getDBConnect().getConnect(this.getDbSource());
                pstmt = conn.prepareStatement(sql);
                pstmt.setString(1, beginDate);
                resultSet = pstmt.executeQuery();
                ResultSetMetaData rsetMD = resultSet.getMetaData();
                // When no sample exists at or before beginDate, the front stays uncovered and
                // nothing is added.
                if(resultSet.next()){
                    if(contidion==null){
                        TMBean bean = new TMBean();
                        bean.setDateTimeStr(beginDate);
                        switch (rsetMD.getColumnType(2)){
                        case Types.INTEGER:
                            bean.setValueType(Parameter.VALUE_TYPE_LONG);
                            bean.setValue(resultSet.getLong("data"));
                            break;
                        case Types.NUMERIC:
                            bean.setValueType(Parameter.VALUE_TYPE_DOUBLE);
                            bean.setValue(resultSet.getDouble("data"));
                            break;
                        case Types.DOUBLE:
                            bean.setValueType(Parameter.VALUE_TYPE_DOUBLE);
                            bean.setValue(resultSet.getDouble("data"));
                            break;
                        case Types.FLOAT:
                            bean.setValueType(Parameter.VALUE_TYPE_DOUBLE);
                            bean.setValue(resultSet.getDouble("data"));
                            break;
                        case Types.NVARCHAR:
                            bean.setValueType(Parameter.VALUE_TYPE_STRING);
                            bean.setValue(resultSet.getString("data"));
                            break;
                        case Types.VARCHAR:
                            bean.setValueType(Parameter.VALUE_TYPE_STRING);
                            bean.setValue(resultSet.getString("data"));
                            break;
                        default:
                            break;
                        }
                        // Inserted at index 0 so that the list stays in ascending time.
                        tmResult.getGroup().add(0,bean);
                    } else {
                        // The value is turned into text to build the Fel expression. For example,
                        // 7.5 with ">" and 5 gives "7.5>5", which is true.
                        String value = null;
                        switch (rsetMD.getColumnType(2)){
                        case Types.INTEGER:
                            value = String.valueOf(resultSet.getLong("data"));
                            break;
                        case Types.NUMERIC:
                            value = String.valueOf(resultSet.getDouble("data"));
                            break;
                        case Types.DOUBLE:
                            value = String.valueOf(resultSet.getDouble("data"));
                            break;
                        case Types.FLOAT:
                            value = String.valueOf(resultSet.getDouble("data"));
                            break;
                        case Types.NVARCHAR:
                            value = resultSet.getString("data");
                            break;
                        case Types.VARCHAR:
                            value = resultSet.getString("data");
                            break;
                        default:
                            break;
                        }
                        String felEval = new StringBuilder().append(value).append(operator).append(data).toString();
                        Object result = fel.eval(felEval);
                        // Only a passing value is inserted. A failing value leaves the front
                        // uncovered, because the condition did not hold at beginDate.
                        if((Boolean)result){
                            TMBean bean = new TMBean();
                            bean.setDateTimeStr(beginDate);
                            switch (rsetMD.getColumnType(2)){
                            case Types.INTEGER:
                                bean.setValueType(Parameter.VALUE_TYPE_LONG);
                                bean.setValue(resultSet.getLong("data"));
                                break;
                            case Types.NUMERIC:
                                bean.setValueType(Parameter.VALUE_TYPE_DOUBLE);
                                bean.setValue(resultSet.getDouble("data"));
                                break;
                            case Types.DOUBLE:
                                bean.setValueType(Parameter.VALUE_TYPE_DOUBLE);
                                bean.setValue(resultSet.getDouble("data"));
                                break;
                            case Types.FLOAT:
                                bean.setValueType(Parameter.VALUE_TYPE_DOUBLE);
                                bean.setValue(resultSet.getDouble("data"));
                                break;
                            case Types.NVARCHAR:
                                bean.setValueType(Parameter.VALUE_TYPE_STRING);
                                bean.setValue(resultSet.getString("data"));
                                break;
                            case Types.VARCHAR:
                                bean.setValueType(Parameter.VALUE_TYPE_STRING);
                                bean.setValue(resultSet.getString("data"));
                                break;
                            default:
                                break;
                            }
                            tmResult.getGroup().add(0,bean);
                        }
                    }
                }
            } catch(Exception e){
                if(log.isErrorEnabled())
                    log.error("queryTMData方法执行发生异常",e);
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
        }
        
        // This is the same lookup as for the front, bound to endDate, so it finds the value in
        // force at the end of the range. It runs only when no sample sits on endDate and none was
        // copied above.
        if(!end){
            String sql = new StringBuilder().append("select time,data from (select time,data from tm.t").append(paraId).append(" where time <= to_timestamp(?,'yyyy-mm-dd- hh24:mi:ss.ff4') order by time desc) where rownum = 1 ").toString();
            Connection conn = null;
            PreparedStatement pstmt = null;
            ResultSet resultSet = null;
            try {
                conn = DBConnect.getDBConnect().getConnect(this.getDbSource());
                pstmt = conn.prepareStatement(sql);
                pstmt.setString(1, endDate);
                resultSet = pstmt.executeQuery();
                ResultSetMetaData rsetMD = resultSet.getMetaData();
                if (resultSet.next()){
                    if(contidion==null){
                        TMBean bean = new TMBean();
                        // Stamped with endDate rather than the sample's own time, so it marks the
                        // value that holds at the end of the range.
                        bean.setDateTimeStr(endDate);
                        switch (rsetMD.getColumnType(2)){
                        case Types.INTEGER:
                            bean.setValueType(Parameter.VALUE_TYPE_LONG);
                            bean.setValue(resultSet.getLong("data"));
                            break;
                        case Types.NUMERIC:
                            bean.setValueType(Parameter.VALUE_TYPE_DOUBLE);
                            bean.setValue(resultSet.getDouble("data"));
                            break;
                        case Types.DOUBLE:
                            bean.setValueType(Parameter.VALUE_TYPE_DOUBLE);
                            bean.setValue(resultSet.getDouble("data"));
                            break;
                        case Types.FLOAT:
                            bean.setValueType(Parameter.VALUE_TYPE_DOUBLE);
                            bean.setValue(resultSet.getDouble("data"));
                            break;
                        case Types.NVARCHAR:
                            bean.setValueType(Parameter.VALUE_TYPE_STRING);
                            bean.setValue(resultSet.getString("data"));
                            break;
                        case Types.VARCHAR:
                            bean.setValueType(Parameter.VALUE_TYPE_STRING);
                            bean.setValue(resultSet.getString("data"));
                            break;
                        default:
                            break;
                        }
                        tmResult.addTMBean(bean);
                    } else {
                        String value = null;
                        switch (rsetMD.getColumnType(2)){
                        case Types.INTEGER:
                            value = String.valueOf(resultSet.getLong("data"));
                            break;
                        case Types.NUMERIC:
                            value = String.valueOf(resultSet.getDouble("data"));
                            break;
                        case Types.DOUBLE:
                            value = String.valueOf(resultSet.getDouble("data"));
                            break;
                        case Types.FLOAT:
                            value = String.valueOf(resultSet.getDouble("data"));
                            break;
                        case Types.NVARCHAR:
                            value = resultSet.getString("data");
                            break;
                        case Types.VARCHAR:
                            value = resultSet.getString("data");
                            break;
                        default:
                            break;
                        }
                        String felEval = new StringBuilder().append(value).append(operator).append(data).toString();
                        Object result = fel.eval(felEval);
                        // As at the front, a failing value adds nothing, so a conditional result
                        // can end before endDate.
                        if((Boolean)result){
                            TMBean bean = new TMBean();
                            bean.setDateTimeStr(endDate);
                            switch (rsetMD.getColumnType(2)){
                            case Types.INTEGER:
                                bean.setValueType(Parameter.VALUE_TYPE_LONG);
                                bean.setValue(resultSet.getLong("data"));
                                break;
                            case Types.NUMERIC:
                                bean.setValueType(Parameter.VALUE_TYPE_DOUBLE);
                                bean.setValue(resultSet.getDouble("data"));
                                break;
                            case Types.DOUBLE:
                                bean.setValueType(Parameter.VALUE_TYPE_DOUBLE);
                                bean.setValue(resultSet.getDouble("data"));
                                break;
                            case Types.FLOAT:
                                bean.setValueType(Parameter.VALUE_TYPE_DOUBLE);
                                bean.setValue(resultSet.getDouble("data"));
                                break;
                            case Types.NVARCHAR:
                                bean.setValueType(Parameter.VALUE_TYPE_STRING);
                                bean.setValue(resultSet.getString("data"));
                                break;
                            case Types.VARCHAR:
                                bean.setValueType(Parameter.VALUE_TYPE_STRING);
                                bean.setValue(resultSet.getString("data"));
                                break;
                            default:
                                break;
                            }
                            tmResult.addTMBean(bean);
                        }
                    }
                }
            } catch(Exception e){
                if(log.isErrorEnabled())
                    log.error("queryTMData方法执行发生异常",e);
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
        }
        
        return tmResult;
    }
    
    /**
     * Always returns null and ignores the passed result, whatever the arguments.
     */
    @Override
    public TMResult queryTMFeature(int mid, int num, String beginDate, String endDate, QueryContidion queryContidion, TMResult result) {
        return null;
    }

    /**
     * Returns the samples whose time equals timePoint exactly, added to tmResult through
     * resultSetToTMResult. No fill step runs, so a timePoint that falls between two samples adds
     * nothing. Exceptions are logged and tmResult is returned as it stands.
     */
    @Override
    public TMResult queryTMPoint(int mid, int num, String timePoint, TMResult tmResult) {
        long queryBeginTime = System.currentTimeMillis();
        String paramId = getParameterId(mid,num);
        // Matching uses equality after to_timestamp, so timePoint must carry the same fractional
        // seconds as the stored sample.
        String sql = new StringBuilder().append("select time,data from tm.t").append(paramId).append(" where time = to_timestamp(?,'yyyy-mm-dd- hh24:mi:ss.ff4') ").toString();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet resultSet = null;
        try{
            conn = DBConnect.getDBConnect().getConnect(this.getDbSource());
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, timePoint);
            resultSet = pstmt.executeQuery();
            tmResult = this.resultSetToTMResult(resultSet,tmResult);
        } catch(Exception e){
            if(log.isErrorEnabled())
                log.error("queryTMPoint方法执行发生异常",e);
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
        if(log.isDebugEnabled()){
            log.debug(new StringBuilder().append("queryTMPoint查询结束,查询耗费时间为[").append(System.currentTimeMillis()-queryBeginTime).append("]ms").toString());
        }
        return tmResult;
    }

    /**
     * Finds the time areas in which one parameter meets a condition between beginDate and endDate.
     * The parameter is named inside the condition: the DATAOBJ side's unit context supplies a
     * device code and a parameter code, which the registered IDeviceInternal component turns into
     * a Parameter whose mid and num lead to the table id. Rows are read unfiltered in ascending
     * time and split into areas by resultSetToTimeResult. queryTMTimeRangeFillData may then extend
     * the first area back to beginDate.
     */
    @Override
    public TimeResult queryTMTimeRange(String beginDate, String endDate, QueryContidion contidion,int minTimeRangeLength,int minTimeRangeInterval,
            TimeResult result) {
        long queryBeginTime = System.currentTimeMillis();
        
        // contidion must not be null. When either side is not an expression unit, no query runs
        // and result is returned unchanged.
        if(contidion.getData1().isExpUnit()&&contidion.getData2().isExpUnit()){
            List<String> context = null;
            if(contidion.getData1().getDataType() == QueryContidion.ENUM_TYPE_DATAOBJ){
                context = contidion.getData1().getUnitContext();
            } else {
                context = contidion.getData2().getUnitContext();
            }
            // The context needs at least three entries: index 0 is the device code and index 2 the
            // parameter code.
            String sateCode = context.get(0);
            String paraCode = context.get(2);
            
            // A parameter that the registry does not know ends the query, and result is returned
            // unchanged.
            Parameter para = ((IDeviceInternal)RegisterManager.getRegisterComponent()).getParameter(sateCode, paraCode);
            if(para==null){
                if(log.isErrorEnabled()){
                    log.error(new StringBuilder().append("根据设备编号[").append(sateCode).append("]参数编号[").append(paraCode).append("]没有查找到注册的参数对象").toString());
                }
                return result;
            }
            String paraId = getParameterId(para.getMid(),para.getNum());
            
            // No condition clause is added here, unlike in queryTMData, because the condition is
            // evaluated on each row in Java to find where areas start and end.
            String sql = new StringBuilder().append("select time,data from tm.t").append(paraId).append(" where time between to_timestamp(?,'yyyy-mm-dd- hh24:mi:ss.ff4') and to_timestamp(?,'yyyy-mm-dd- hh24:mi:ss.ff4') ")
                    .append(" order by time asc").toString();
            Connection conn = null;
            PreparedStatement pstmt = null;
            ResultSet resultSet = null;
            try{
                conn = DBConnect.getDBConnect().getConnect(this.getDbSource());
                pstmt = conn.prepareStatement(sql);
                pstmt.setString(1, beginDate);
                pstmt.setString(2, endDate);
                resultSet = pstmt.executeQuery();
                // resultSetToTimeResult reads from this result set while the connection is still
                // open, so it must finish before the finally block closes them.
                result = this.resultSetToTimeResult(paraId,beginDate, endDate,resultSet,result,contidion);
                //增加对是否跨时间段进行的处理
                result = this.queryTMTimeRangeFillData(paraId, beginDate, endDate,result,contidion);
            } catch(Exception e){
                if(log.isErrorEnabled())
                    log.error("queryTMTimeRange方法执行发生异常",e);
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
        }
        if(log.isDebugEnabled()){
            log.debug(new StringBuilder().append("queryTMTimeRange查询结束,查询耗费时间为[").append(System.currentTimeMillis()-queryBeginTime).append("]ms").toString());
        }
        return result;
    }
    
    /**
     * Extends coverage back to beginDate when the first area does not already start there,
     * comparing the strings. It evaluates the condition on the latest sample at or before
     * beginDate. A pass means the condition already held when the range began. With an existing
     * first area, that area's begin is moved to beginDate. With no area at all, a new one runs
     * from beginDate to the next sample after beginDate, capped at endDate. Failures are logged
     * and the result is kept.
     */
    private TimeResult queryTMTimeRangeFillData(String paraId,String beginDate,String endDate,TimeResult timeResult,QueryContidion contidion){
        if(timeResult==null){
            return timeResult;
        }
        boolean start = false,end = false;
        TimeArea oneArea = null;
        if(timeResult.getGroup().size()>0){
            oneArea = timeResult.getGroup().get(0);
            if(beginDate.equals(oneArea.getBeginTimeStr())){
                start = true;
            }
        }
        
        FelEngine fel = new FelEngineImpl();
        // contidion is dereferenced without a null check. queryTMTimeRange has already used it, so
        // it cannot be null here.
        String operator = contidion.getOperator();
        int data;
        if(contidion.getData1().getDataType() == QueryContidion.ENUM_TYPE_DATAOBJ){
            // A non-integer threshold throws here, outside this method's try block, and lands in
            // queryTMTimeRange's catch.
            data = Integer.parseInt(contidion.getData2().getUnitContext().get(0));
        } else {
            data = Integer.parseInt(contidion.getData1().getUnitContext().get(0));
        }
        
        if(!start){
            // Ordering descending inside the subquery and then taking rownum = 1 gives the latest
            // sample at or before beginDate, which is the value in force when the range opens.
            String sql = new StringBuilder().append("select time,data from (select time,data from tm.t").append(paraId).append(" where time <= to_timestamp(?,'yyyy-mm-dd- hh24:mi:ss.ff4') order by time desc) where rownum = 1 ").toString();
            Connection conn = null;
            PreparedStatement pstmt = null;
            ResultSet resultSet = null;
            // The second statement and result set share the one connection and are closed in the
            // same finally block.
            PreparedStatement pstmt2 = null;
            ResultSet resultSet2 = null;
            try{
                conn = DBConnect.getDBConnect().getConnect(this.getDbSource());
                pstmt = conn.prepareStatement(sql);
                pstmt.setString(1, beginDate);
                resultSet = pstmt.executeQuery();
                ResultSetMetaData rsetMD = resultSet.getMetaData();
                if(resultSet.next()){
                    String value = null;
                    switch (rsetMD.getColumnType(2)){
                    case Types.INTEGER:
                        value = String.valueOf(resultSet.getLong("data"));
                        break;
                    case Types.NUMERIC:
                        value = String.valueOf(resultSet.getDouble("data"));
                        break;
                    case Types.DOUBLE:
                        value = String.valueOf(resultSet.getDouble("data"));
                        break;
                    case Types.FLOAT:
                        value = String.valueOf(resultSet.getDouble("data"));
                        break;
                    case Types.NVARCHAR:
                        value = resultSet.getString("data");
                        break;
                    case Types.VARCHAR:
                        value = resultSet.getString("data");
                        break;
                    default:
                        break;
                    }
                    // For example, a value of 8 with ">" and 5 gives "8>5", which is true, so the
                    // condition held at beginDate.
                    String felEval = new StringBuilder().append(value).append(operator).append(data).toString();
                    Object result = fel.eval(felEval);
                    if((Boolean)result){
                        if(oneArea==null){
                            // This picks the next sample after beginDate, because of the ascending
                            // order with rownum = 1. The new area ends at that sample's time or at
                            // endDate, whichever is earlier.
                            sql = new StringBuilder().append("select time,data from (select time,data from tm.t").append(paraId).append(" where time > to_timestamp(?,'yyyy-mm-dd- hh24:mi:ss.ff4') order by time asc) where rownum = 1 ").toString();
                            pstmt2 = conn.prepareStatement(sql);
                            pstmt2.setString(1, beginDate);
                            resultSet2 = pstmt2.executeQuery();
                            if(resultSet2.next()){
                                TimeArea area = new TimeArea();
                                area.setBeginTimeStr(beginDate);
                                Date date = resultSet2.getTimestamp("time");
                                // The next sample's time ends the area unless it is at or past
                                // endDate. For example, endDate 12:00 with a next sample at 11:30
                                // gives an area ending at 11:30, while a next sample at 13:00
                                // gives an area ending at 12:00.
                                if(EngineConstant.strToDate(endDate).getTime()>date.getTime()){
                                    area.setEndTime(date);
                                } else {
                                    area.setEndTimeStr(endDate);
                                }
                                timeResult.addTimeArea(area);
                            }
                            start = true;
                            end = true;
                        } else {
                            // For example, a first area beginning at 10:05, a beginDate of 10:00
                            // and a passing sample before 10:00 give an area that now begins at
                            // 10:00. Its end is left as it was.
                            oneArea.setBeginTimeStr(beginDate);
                            start = true;
                        }
                    }
                }
            } catch(Exception e){
                if(log.isErrorEnabled())
                    log.error("补开始时间段发生异常",e);
            } finally {
                if (resultSet != null) {
                    try {
                        resultSet.close();
                    } catch (SQLException e) {
                        
                    }
                }
                if (resultSet2 != null) {
                    try {
                        resultSet2.close();
                    } catch (SQLException e) {
                        
                    }
                }
                if (pstmt != null) {
                    try {
                        pstmt.close();
                    } catch (SQLException e) {
                        
                    }
                }
                if (pstmt2 != null) {
                    try {
                        pstmt2.close();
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
        
        return timeResult;
    }
    
    /**
     * Turns the ordered samples into areas. The first row that passes the condition sets the
     * area's begin time, and the first row after it that fails sets its end time. Once both are
     * set, the area is stored and a fresh one is started. For example, with ">5" and values 7, 8,
     * 2, begin is row 1's time and end is row 3's time.
     */
    private TimeResult resultSetToTimeResult(String paraId,String beginDate,String endDate,ResultSet rset,TimeResult timeResult,QueryContidion contidion){
        try {
            String operator = contidion.getOperator();
            int data;
            if(contidion.getData1().getDataType() == QueryContidion.ENUM_TYPE_DATAOBJ){
                data = Integer.parseInt(contidion.getData2().getUnitContext().get(0));
            } else {
                data = Integer.parseInt(contidion.getData1().getUnitContext().get(0));
            }
            // The column count is read before the loop. With no columns, no rows are scanned and
            // timeResult comes back unchanged.
            int iCols = rset.getMetaData().getColumnCount();
            boolean beginTime = false, endTime = false;
            TimeArea bean = new TimeArea();
            if (iCols > 0) {
                FelEngine fel = new FelEngineImpl();
                ResultSetMetaData rsetMD = rset.getMetaData();
                while (rset.next()) {
                    String value = null;
                    switch (rsetMD.getColumnType(2)) {
                    case Types.INTEGER:
                        value = String.valueOf(rset.getLong("data"));
                        break;
                    case Types.NUMERIC:
                        value = String.valueOf(rset.getDouble("data"));
                        break;
                    case Types.DOUBLE:
                        value = String.valueOf(rset.getDouble("data"));
                        break;
                    case Types.FLOAT:
                        value = String.valueOf(rset.getDouble("data"));
                        break;
                    case Types.NVARCHAR:
                        value = rset.getString("data");
                        break;
                    case Types.VARCHAR:
                        value = rset.getString("data");
                        break;
                    default:
                        break;
                    }
                    // The expression text is rebuilt for every row, for example "2>5" for a value
                    // of 2, which is false and closes an open area.
                    String felEval = new StringBuilder().append(value).append(operator).append(data).toString();
                    Object result = fel.eval(felEval);
                    if ((Boolean) result) {
                        if (!beginTime) {
                            bean.setBeginTime(rset.getTimestamp("time"));
                            beginTime = true;
                        }
                    } else {
                        // A failing row closes an area only after one has begun. Failing rows
                        // before any passing row are ignored.
                        if (beginTime && !endTime) {
                            bean.setEndTime(rset.getTimestamp("time"));
                            endTime = true;
                        }
                    }
                    // The completed area is stored and replaced by a new TimeArea, so each stored
                    // area is a separate object.
                    if (beginTime && endTime) {
                        timeResult.addTimeArea(bean);
                        bean = new TimeArea();
                        beginTime = false;
                        endTime = false;
                    }
                }
                
                // An area still open after the last row ran to the end of the fetched data. A
                // count of samples after beginDate decides its end: any sample gives endDate as
                // the end, and none gives a zero-length area ending at its own begin time. Because
                // the area began at a row inside the range, the count is 0 only when that row sits
                // exactly on beginDate and no later sample exists.
                if (beginTime&&!endTime) {
                    String sql = new StringBuilder().append("select count(1) as tt from tm.t").append(paraId).append(" where time > to_timestamp(?,'yyyy-mm-dd- hh24:mi:ss.ff4') ").toString();
                    Connection conn = null;
                    PreparedStatement pstmt = null;
                    ResultSet resultSet = null;
                    try {
                        // This step gets a connection of its own from DBConnect while the caller's
                        // result set is still open. A failure here is logged and the open area is
                        // not stored.
                        conn = DBConnect.getDBConnect().getConnect(this.getDbSource());
                        pstmt = conn.prepareStatement(sql);
                        pstmt.setString(1, beginDate);
                        resultSet = pstmt.executeQuery();
                        if (resultSet.next()) {
                            int count = resultSet.getInt(1);
                            if (count > 0) {
                                bean.setEndTimeStr(endDate);
                                timeResult.addTimeArea(bean);
                            } else {
                                bean.setEndTimeStr(bean.getBeginTimeStr());
                                timeResult.addTimeArea(bean);
                            }
                        }
                    } catch (Exception e) {
                        if (log.isErrorEnabled())
                            log.error("补结束时间发生异常", e);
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
                }
            }
        } catch (Exception e) {
            if(log.isErrorEnabled())
                log.error("resultSetToTimeResult发生异常异常",e);
        }
        return timeResult;
    }
    
    /**
     * Reads rows from the table named by the data-type code, optionally limited to listed fields
     * and a time window, ordered by time. Each row becomes a map from column name to a typed
     * value. An unknown type code, or any unknown field code, returns null before any SQL runs.
     * Exceptions are logged and also give null, while no matching rows give an empty
     * MutilResultObj.
     */
    @Override
    public MutilResultObj queryCommonData(int mid,String dataTypeCode,String beginDate,String endDate,List<CommonField> queryFieldsList,QueryContidion queryContidion,int pageNo,int pageSize){
        if(!isDataTypeCode(mid, dataTypeCode)){
            if(log.isErrorEnabled()){
                log.error(new StringBuilder().append("获取通用数据内容,未找到数据类型[").append(dataTypeCode).append("]").toString());
            }
            return null;
        }
        Map<String,Integer> fieldType = new HashMap<String,Integer>();
        // The type code is used directly as the table name, which is why it is checked against the
        // device's catalog above.
        String tableName = dataTypeCode;
        StringBuilder sqlBf = new StringBuilder();
        List<String> dateParams = new ArrayList<String>();
        sqlBf.append("select ");
        if(queryFieldsList!=null&&queryFieldsList.size()>0){
            List<CommonField> dataFields = getDataFieldsList(mid, dataTypeCode);
            // Every field is checked before any is appended, so a single unknown code rejects the
            // whole request.
            for(CommonField f:queryFieldsList){
                if(!isDataFieldCode(dataFields, f.getFieldCode())){
                    if(log.isErrorEnabled()){
                        log.error(new StringBuilder().append("获取通用数据内容,未找到字段[").append(f.getFieldCode()).append("]").toString());
                    }
                    return null;
                }
            }
            for(CommonField f:queryFieldsList){
                fieldType.put(f.getFieldCode(),f.getFieldValueType());
                sqlBf.append(f.getFieldCode());
                sqlBf.append(", ");
            }
            // Removes the last comma. For example, "select a, b, " becomes "select a, b ", so only
            // a space precedes " from".
            sqlBf.deleteCharAt(sqlBf.lastIndexOf(","));
        } else {
            // With a null or empty field list, every column of the table is selected.
            sqlBf.append(" * ");
        }
        sqlBf.append(new StringBuilder().append(" from ").append(tableName).toString());
        sqlBf.append(" where 1 = 1 ");
        // Each bound is optional. A null or empty bound skips both its clause and its bind value,
        // so dateParams stays aligned with the placeholders. For example, with only endDate given,
        // one placeholder is bound at index 1. These bounds use a slash pattern, unlike the
        // telemetry queries.
        if(beginDate!=null&&!"".equals(beginDate)){
            sqlBf.append(" and time >= to_timestamp(?,'yyyy/MM/dd HH24:mi:ss.ff4')");
            dateParams.add(beginDate);
        }
        if(endDate!=null&&!"".equals(endDate)){
            sqlBf.append(" and time <= to_timestamp(?,'yyyy/MM/dd HH24:mi:ss.ff4')");
            dateParams.add(endDate);
        }
        sqlBf.append(" order by time");
        // The condition text is appended after the order by clause, so anything createQuery
        // returns must fit at the end of the statement.
        sqlBf.append(this.createQuery(queryContidion));
        
        
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet resultSet = null;
        try {
            conn = DBConnect.getDBConnect().getConnect(this.getDbSource());
            pstmt = conn.prepareStatement(sqlBf.toString());
            for(int p=0;p<dateParams.size();p++){
                pstmt.setString(p+1, dateParams.get(p));
            }
            resultSet = pstmt.executeQuery();
            MutilResultObj rsObj = new MutilResultObj();
            ResultSetMetaData rsetMD = resultSet.getMetaData();
            // With pageSize > 0 only page pageNo (from 1) of pageSize rows is kept.
            int row = 0;
            while (resultSet.next()) {
                // For example, pageNo 2 and pageSize 10 skip rows 0 to 9 by the counter, keep rows
                // 10 to 19, and skip the rest once ten are held. The cursor is still read to its
                // end. A pageSize of 0 or less keeps every row.
                if(pageSize > 0 && (row++ < (pageNo - 1) * pageSize || rsObj.getDataContext().size() >= pageSize)){
                    continue;
                }
                Map<String,CommonDataBean> map = new HashMap<String, CommonDataBean>();
                // JDBC columns are 1-based. A column of any type not listed below, such as CLOB,
                // is left out of the row map.
                for(int i=1;i<=rsetMD.getColumnCount();i++){
                    CommonDataBean cbean = new CommonDataBean();
                    // Keys are the column names from the metadata, so when two columns share a
                    // name only the later one stays in the map.
                    String c = rsetMD.getColumnName(i);
                    switch(rsetMD.getColumnType(i)){
                    case Types.INTEGER:
                        cbean.setValueType(Parameter.VALUE_TYPE_LONG);
                        cbean.setValue(resultSet.getLong(i));
                        map.put(c, cbean);
                        break;
                    case Types.NUMERIC:
                        cbean.setValueType(Parameter.VALUE_TYPE_DOUBLE);
                        cbean.setValue(resultSet.getDouble(i));
                        map.put(c, cbean);
                        break;
                    case Types.DOUBLE:
                        cbean.setValueType(Parameter.VALUE_TYPE_DOUBLE);
                        cbean.setValue(resultSet.getDouble(i));
                        map.put(c, cbean);
                        break;
                    case Types.FLOAT:
                        cbean.setValueType(Parameter.VALUE_TYPE_DOUBLE);
                        cbean.setValue(resultSet.getDouble(i));
                        map.put(c, cbean);
                        break;
                    case Types.NVARCHAR:
                        cbean.setValueType(Parameter.VALUE_TYPE_STRING);
                        cbean.setValue(resultSet.getString(i));
                        map.put(c, cbean);
                        break;
                    case Types.VARCHAR:
                        cbean.setValueType(Parameter.VALUE_TYPE_STRING);
                        cbean.setValue(resultSet.getString(i));
                        map.put(c, cbean);
                        break;
                    case Types.DATE:
                        // A null DATE or TIMESTAMP puts a bean with no value type and no value.
                        if(resultSet.getDate(i) != null){
                            cbean.setValueType(Parameter.VALUE_TYPE_DATE);
                            cbean.setValue(new Date(resultSet.getDate(i).getTime()));
                        }
                        map.put(c, cbean);
                        break;
                    case Types.TIMESTAMP:
                        if(resultSet.getTimestamp(i) != null){
                            // Copying the millisecond time into a plain Date drops any fraction of
                            // the Timestamp finer than a millisecond.
                            Date date = new Date(resultSet.getTimestamp(i).getTime());
                            cbean.setValueType(Parameter.VALUE_TYPE_DATE);
                            cbean.setValue(date);
                        }
                        map.put(c, cbean);
                        break;
                    default:
                        break;
                    }
                }
                rsObj.addCommonData(map);
            }
            return rsObj; 
        } catch(Exception e){
            if(log.isErrorEnabled()){
                log.error("获取通用数据内容发生异常",e);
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
        return null;
    }
    
    /**
     * Returns a single space for any input, including null. Both common-data queries append its
     * result to their SQL.
     */
    private String createQuery(QueryContidion queryContidion){
        StringBuilder where = new StringBuilder();
        where.append(" ");
        return where.toString();
    }

    /**
     * Counts the rows in the same table and time window as queryCommonData, without field
     * selection or paging, so for the same arguments it gives the number of rows queryCommonData
     * scans. An unknown type code and any exception both give 0.
     */
    @Override
    public int queryCommonDataCount(int mid,String dataTypeCode,String beginDate,String endDate,QueryContidion queryContidion){
        if(!isDataTypeCode(mid, dataTypeCode)){
            if(log.isErrorEnabled()){
                log.error(new StringBuilder().append("queryCommonDataCount未找到数据类型[").append(dataTypeCode).append("]").toString());
            }
            return 0;
        }
        String tableName = dataTypeCode;
        StringBuilder sqlBf = new StringBuilder();
        List<String> dateParams = new ArrayList<String>();
        sqlBf.append(new StringBuilder().append("select count(1) as tt from ").append(tableName).toString());
        sqlBf.append(" where 1 = 1 ");
        if(beginDate!=null&&!"".equals(beginDate)){
            sqlBf.append(" and time >= to_timestamp(?,'yyyy/MM/dd HH24:mi:ss.ff4')");
            dateParams.add(beginDate);
        }
        if(endDate!=null&&!"".equals(endDate)){
            sqlBf.append(" and time <= to_timestamp(?,'yyyy/MM/dd HH24:mi:ss.ff4')");
            dateParams.add(endDate);
        }
        // No order by is added here, since a count needs none. The createQuery text goes directly
        // after the time clauses.
        sqlBf.append(this.createQuery(queryContidion));
        
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet resultSet = null;
        int count = 0;
        try {
            conn = DBConnect.getDBConnect().getConnect(this.getDbSource());
            pstmt = conn.prepareStatement(sqlBf.toString());
            for(int p=0;p<dateParams.size();p++){
                pstmt.setString(p+1, dateParams.get(p));
            }
            resultSet = pstmt.executeQuery();
            // count(1) returns a single row. The loop keeps the last value read.
            while (resultSet.next()) {
                count = resultSet.getInt(1);
            }
            return count; 
        } catch(Exception e){
            if(log.isErrorEnabled()){
                log.error("queryCommonDataCount发生异常",e);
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
        // Reached only when the try block threw. count then holds 0, or the value read before the
        // failure.
        return count;
    }
}
