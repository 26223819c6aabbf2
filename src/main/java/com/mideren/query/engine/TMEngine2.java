/*
 * Reads telemetry and generic data from the database named by getDbSource and turns rows into the
 * engine's result beans. Metadata methods map DBResult rows from DBTools into DataType,
 * CommonField, Device and Parameter lists, and each returns an empty list when the query yields no
 * DBResult. Telemetry queries resolve a parameter's table suffix with getParameterId, read table
 * tm.t<id> in ascending time order, and convert rows with resultSetToTMResult or
 * resultSetToTimeResult. A fill step then adds boundary points from the latest row at or before a
 * boundary time. Conditions are applied either as a SQL comparison or by evaluating a "value
 * operator literal" string with the Fel engine. Each query opens its own connection and closes
 * result set, statement and connection in finally.
 */
package com.mideren.query.engine;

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
 * 遥测插件实现
 * */
public class TMEngine2 extends AbstractEngine implements IDBEngine {

	private static Log log = LogFactory.getLog(TMEngine2.class);

	/**
	 * Operators queryTMData accepts before it splices the operator into SQL text. The operator is
	 * trimmed before the lookup, so " > " passes as ">"; any other operator, or null, makes
	 * queryTMData return null.
	 */
	private static final Set<String> SQL_COMPARISON_OPERATORS = new HashSet<String>(
			Arrays.asList("=", "!=", "<>", "^=", "<", ">", "<=", ">="));

	/**
	 * Runs the getDataFieldsList metadata query on every call and keeps only the codes, so
	 * duplicate codes collapse. queryCommonData uses this set to reject column names it does not
	 * know before they reach the SELECT list.
	 */
	private Set<String> getDataFieldCodes(int mid, String dataTypeCode) {
		Set<String> codes = new HashSet<String>();
		for (CommonField f : getDataFieldsList(mid, dataTypeCode)) {
			codes.add(f.getFieldCode());
		}
		return codes;
	}

	/**
	 * Null is rejected first so equals is never called on null. Otherwise this runs
	 * getCommonDataList and matches the code exactly, case included. A match is required because
	 * the code is later used directly as a table name.
	 */
	private boolean isKnownDataType(int mid, String dataTypeCode) {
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
	
	@Override
	public String getEngineName() {
		return "TMEngine2";
	}

	@Override
	public String getDbSource() {
		// Every query in this class passes this name to DBTools.queryInfo or DBConnect.getConnect,
		// so changing it moves all reads to another source.
		return "lv_db";
	}

	@Override
	public List<DataType> getCommonDataList(int mid) {
		List<DataType> list = new ArrayList<DataType>();
		String sql = "select a.type_code,a.type_name,a.is_time_range,a.start_time,a.end_time from data_type a ";
		DBParameter para = new DBParameter();
		DBResult dbResult = DBTools.queryInfo(this.getDbSource(), sql, para);
		if (dbResult != null) {
			for (int i = 0; i < dbResult.getRows(); i++) {
				DataType dataType = new DataType();
				dataType.setDataTypeCode(dbResult.getString(i, "type_code"));
				dataType.setDataTypeName(dbResult.getString(i, "type_name"));
				// parseInt throws NumberFormatException on a null or non-numeric is_time_range,
				// and nothing here catches it, so the exception reaches the caller.
				int isTimeRange = Integer.parseInt(dbResult.getString(i, "is_time_range"));
				// A stored 0 means a time range and any other value means none: "0" gives true,
				// "1" gives false.
				dataType.setTimeRange(isTimeRange == 0 ? true : false);
				// The base time field and the start time field are both read from the start_time
				// column, so the two always hold the same code.
				dataType.setBaseTimeFieldCode(dbResult.getString(i, "start_time"));
				dataType.setStartTimeFieldCode(dbResult.getString(i, "start_time"));
				dataType.setEndTimeFieldCode(dbResult.getString(i, "end_time"));
				if(log.isDebugEnabled()){
					log.debug(new StringBuilder("getCommonDataList,type_name=[").append(dataType.getDataTypeName())
							.append("]isTimeRange=[").append(dataType.isTimeRange())
							.append("]BaseTimeFieldCode=[").append(dataType.getBaseTimeFieldCode())
							.append("start_time=[").append(dataType.getStartTimeFieldCode())
							.append("]end_time=[").append( dataType.getEndTimeFieldCode()).append("]")
							.toString());
				}
				list.add(dataType);
			}
			return list;
		} else {
			return list;
		}
	}
	
	@Override
	public List<CommonField> getDataFieldsList(int mid,String dataTypeCode) {
		// Only fields of the type whose type_code matches are returned, because the where clause
		// on b.type_code drops rows that have no matching data_type. The code is bound as a
		// parameter, not spliced into the SQL.
		List<CommonField> list = new ArrayList<CommonField>();
		String sql = "select a.field_code, a.field_name, a.field_value_type,a.field_length, a.field_scale from common_field a "
			+ " left join data_type b on a.device_id = b.device_id and a.data_type_id = b.pk_id "
			+ " where b.type_code=?";
		DBParameter para = new DBParameter();
		para.setObject("dataTypeCode", dataTypeCode);
		DBResult dbResult = DBTools.queryInfo(this.getDbSource(), sql, para);
		if (dbResult != null) {
			for (int i = 0; i < dbResult.getRows(); i++) {
				CommonField commonField = new CommonField();
				commonField.setFieldCode(dbResult.getString(i, "field_code"));
				commonField.setFieldName(dbResult.getString(i, "field_name"));
				// field_value_type must parse as an integer; a null or blank value throws here.
				commonField.setFieldValueType(Integer.parseInt(dbResult.getString(i, "field_value_type")));
				String field_length = dbResult.getString(i, "field_length");
				// A null or empty length becomes 0 instead of failing, so "" gives 0 and "12"
				// gives 12.
				if(field_length!= null && !"".equals(field_length)){
					commonField.setFieldLength(Integer.parseInt(field_length));
				}else{
					commonField.setFieldLength(0);
				}
				String field_scale = dbResult.getString(i, "field_scale");
				// Scale follows the same rule as length: null or empty gives 0.
				if(field_scale!= null && !"".equals(field_scale)){
					commonField.setFieldScale(Integer.parseInt(field_scale));
				}else{
					commonField.setFieldScale(0);
				}
				list.add(commonField);
			}
			return list;
		} else {
			return list;
		}
	}
	
	@Override
	public List<Device> getDeviceList() {
		List<Device> deviceList = new ArrayList<Device>();
		// The query filters on a fixed id, so the list holds only the satellite rows with that id.
		// Every device is tagged with this engine's name.
		String sql = "select serial,code,name from satellite where id=30080";

		DBParameter para = new DBParameter();
		DBResult dbResult = DBTools.queryInfo(this.getDbSource(), sql, para);
		if (dbResult != null) {
			for (int i = 0; i < dbResult.getRows(); i++) {
				Device device = new Device();
				device.setEngineName(this.getEngineName());
				// serial is trimmed before parsing because parseInt rejects surrounding spaces; "
				// 12 " becomes mid 12. A null serial throws here.
				device.setMid(Integer.parseInt(dbResult.getString(i, "serial").trim()));
				device.setDeviceCode(dbResult.getString(i, "code").trim());
				device.setDeviceName(dbResult.getString(i, "name"));
				deviceList.add(device);
			}
			return deviceList;
		} else {
			return deviceList;
		}
	}

	@Override
	public List<Parameter> getTMParamList(int mid) {
		// All rows of tm are returned whatever the mid. num is trimmed and parsed, and data_type
		// must also parse as an integer.
		List<Parameter> paraList = new ArrayList<Parameter>();
		String sql = "select a.num,a.code,a.name,a.data_type from tm a";
		
		DBParameter para = new DBParameter();
		DBResult dbResult = DBTools.queryInfo(this.getDbSource(), sql, para);
		if (dbResult != null) {
			for (int i = 0; i < dbResult.getRows(); i++) {
				Parameter parameter = new Parameter();
				parameter.setNum(Integer.parseInt(dbResult.getString(i, "num").trim()));
				parameter.setParameterCode(dbResult.getString(i, "code").trim());
				parameter.setParameterName(dbResult.getString(i, "name"));
				parameter.setValueType(Integer.parseInt(dbResult.getString(i, "data_type")));
				paraList.add(parameter);
			}
			return paraList;
		} else {
			return paraList;
		}
	}

	/**
	 * 查询遥测参数
	 * */
	@Override
	public TMResult queryTMData(int mid, int num, String beginDate,
			String endDate, QueryContidion contidion, TMResult tmResult) {
		// Start time in milliseconds, used only for the elapsed-time debug message at the end.
		long queryBeginTime = System.currentTimeMillis();
		//表达式逻辑符
		String contidionWhere = "";
		// A SQL filter is built only when a condition is given and both of its sides are
		// expression units. Otherwise every row in the time window is read.
		if(contidion != null && contidion.getData1().isExpUnit() && contidion.getData2().isExpUnit()){
			String operator = contidion.getOperator();
			if (operator == null || !SQL_COMPARISON_OPERATORS.contains(operator.trim())) {
				if (log.isErrorEnabled()) {
					log.error(new StringBuilder("不支持的比较运算符[").append(operator).append("]").toString());
				}
				return null;
			}
			// The side whose data type is ENUM_TYPE_DATAOBJ is the parameter reference, so the
			// other side holds the literal. It must parse as an int. For example, operator ">" with
			// literal "5" produces " and data > 5". A non-integer literal throws here, before the
			// try block, so the exception reaches the caller.
			int data = 0;
			if (contidion.getData1().getDataType() == QueryContidion.ENUM_TYPE_DATAOBJ) {
				data = Integer.parseInt(contidion.getData2().getUnitContext().get(0));
			} else {
				data = Integer.parseInt(contidion.getData1().getUnitContext().get(0));
			}
			contidionWhere = new StringBuilder(" and data ").append(operator.trim())
					.append(" ").append(data).toString();
		}
		// getParameterId gives the numeric suffix of the per-parameter table. When no tm row has
		// this num it returns null, and this method then returns null without touching tmResult.
		String paramId = getParameterId(mid,num);
		if(paramId == null){
			return null;
		}
		// For paramId "17" the statement reads table tm.t17 between the two bound timestamps, adds
		// the optional filter such as " and data > 5", and sorts by ascending time. The fill step
		// relies on that order because it treats the first and last beans as the window's edges.
		String sql = new StringBuilder("select time,data from tm.t").append(paramId)
	  		.append(" where time between to_timestamp(?,'yyyy-mm-dd- hh24:mi:ss.ff4') and to_timestamp(?,'yyyy-mm-dd- hh24:mi:ss.ff4') ")
	  		.append(contidionWhere)
	  		.append(" order by time asc").toString();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		try {
			conn = DBConnect.getDBConnect().getConnect(this.getDbSource());  
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1,beginDate );
			pstmt.setString(2, endDate);
			resultSet = pstmt.executeQuery();
			// The order matters: rows are appended first, and queryTMDataFillData then inspects
			// the first and last beans to decide which boundary rows to add.
			tmResult = resultSetToTMResult(resultSet,tmResult);
			queryTMDataFillData(paramId, beginDate, endDate, tmResult,contidion);
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("queryTMData方法执行发生异常", e);
			}
		} finally{
			// Resources close in reverse order of opening. Each close failure is swallowed so the
			// later closes still run.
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
			log.debug(new StringBuilder("queryTMData查询结束,查询耗费时间为[")
					.append((System.currentTimeMillis() - queryBeginTime))
					.append("]ms").toString());
		}
		return tmResult;
	}

	private TMResult resultSetToTMResult(ResultSet rset,
			TMResult tmResult) {
		try {
			// The value type comes from the SQL type of column 2 (data). String types give a
			// string value, NUMERIC, FLOAT or DOUBLE give a double, and INTEGER gives a long. Any
			// other type still adds a bean, with its time but no value or value type.
			ResultSetMetaData rsetMD = rset.getMetaData();
			while(rset.next()){
				TMBean bean = new TMBean();
				bean.setDateTime(rset.getTimestamp("time"));
				int type = rsetMD.getColumnType(2);
		        switch (type) {
		        case java.sql.Types.NVARCHAR:
		        case java.sql.Types.VARCHAR:
		        	bean.setValueType(Parameter.VALUE_TYPE_STRING);
		        	bean.setValue(rset.getString("data")); 
		        	break;
		        case java.sql.Types.NUMERIC:
		        case java.sql.Types.FLOAT:
		        case java.sql.Types.DOUBLE:
		        	bean.setValueType(Parameter.VALUE_TYPE_DOUBLE);
					bean.setValue(rset.getDouble("data")); 
					break;
		        case java.sql.Types.INTEGER:
		        	bean.setValueType(Parameter.VALUE_TYPE_LONG);
					bean.setValue(rset.getLong("data")); 
					break;
		        default:
		        	break;
		        }
		        // Beans are appended in result-set order, so the ascending time order of the query
		        // carries over to the group.
		        tmResult.addTMBean(bean);
			}
			return tmResult;
		} catch (Exception e) {
			if(log.isErrorEnabled()){
				log.error("resultSetToTMResult发生异常异常", e);
			}
		}
		return tmResult;
	}

	private String getParameterId(int mid, int num) {
		String paramId = null;
		// Only num is matched; mid does not take part in the lookup. If several rows match, the id
		// of the first row returned is used.
		String sql = "select a.id from tm a where a.num=?";
		DBParameter para = new DBParameter();
		para.setObject("num", num);
		DBResult dbResult = DBTools.queryInfo(this.getDbSource(), sql, para);
		// A null DBResult, from a failed query, and an empty result are both logged and give null.
		if (dbResult != null && dbResult.getRows() > 0) {
			paramId = dbResult.getString(0, "id"); 
		} else {
			if (log.isErrorEnabled()) {
				log.error("paramId查询出错");
			}
		}
		return paramId;
	}
	
	/**
	 * 补充数据
	 * @param beginDate 开始时间
	 * @param endDate 结束时间
	 * @param tmResult 返回结果
	 * @return
	 */
	private TMResult queryTMDataFillData(String paraId,String beginDate,String endDate,TMResult tmResult,QueryContidion contidion){
		// A null result is passed straight back with no database access.
		if(tmResult == null){
			return tmResult;
		}
		// start and end record whether the data already has a point exactly at beginDate or
		// endDate. When one does, the boundary query for that side is skipped.
		boolean start = false;//开始时间是否已填写
		boolean end = false;//结束时间是否已填写
		TMBean oneBean = null;
		TMBean lastBean = null;
		// The match compares the first bean's time string with beginDate as strings, so the same
		// instant written in a different format counts as a mismatch and triggers the boundary
		// query.
		if(tmResult.getGroup().size() > 0){//判断第一个值
			oneBean = tmResult.getGroup().get(0);
			if(beginDate.equals(oneBean.getDateTimeStr())){
				start = true;
			}
		}
		if(tmResult.getGroup().size() > 0){
			lastBean = tmResult.getGroup().get(tmResult.getGroup().size()-1);
			if(endDate.equals(lastBean.getDateTimeStr())){
				end = true;
			}
		}
		// Fel evaluates the text "value operator literal". For example, value 12.0 with operator
		// ">" and literal 5 gives "12.0>5", which evaluates to true.
		FelEngineImpl impl = new FelEngineImpl();
		String operator = null;
		int data = 0;
		if(contidion == null){
			// Without a condition, the last bean's value is repeated at endDate, and end is set so
			// the end query below is skipped.
			if(!end){//已开始时间至结束时间连续，无需补充
				// With an empty group there is no last bean to copy, so end stays false and the
				// end query below looks up the value instead.
				if(tmResult.getGroup().size() > 0){//无历史数据时，此时为空，无需补充最后一条记录
					TMBean bean = new TMBean();
					bean.setDateTimeStr(endDate);
					bean.setValueType(lastBean.getValueType());
					bean.setValue(lastBean.getValue());
					tmResult.getGroup().add(bean);
					end = true;
				}
			}
		}else{
			// The operator and integer literal are taken with the same side rule as in
			// queryTMData. The operator is not trimmed here. A parse failure throws, and since
			// this method runs inside queryTMData's try block it is logged there.
			operator = contidion.getOperator();
			if (contidion.getData1().getDataType() == QueryContidion.ENUM_TYPE_DATAOBJ) {
				data = Integer.parseInt(contidion.getData2().getUnitContext().get(0));
			} else {
				data = Integer.parseInt(contidion.getData1().getUnitContext().get(0));
			}
		}
		if(!start){
			// Fetches the latest row at or before beginDate: rows are sorted newest first and
			// rownum = 1 keeps only the first. That row's value is what held when the window
			// opened.
			String sql = new StringBuilder("select time,data from (select time,data from tm.t")
			.append(paraId)
			.append(" where time <= to_timestamp(?,'yyyy-mm-dd- hh24:mi:ss.ff4') ")
			.append("order by time desc) where rownum = 1 ").toString();
			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet resultSet = null;
			try {
				conn = DBConnect.getDBConnect().getConnect(this.getDbSource());  
				pstmt = conn.prepareStatement(sql);
				pstmt.setString(1,beginDate );
				resultSet = pstmt.executeQuery();
				ResultSetMetaData rsetMD = resultSet.getMetaData();
				if (resultSet.next()) {
					// Without a condition, the boundary value is inserted at index 0 with
					// beginDate as its time, so the group still starts with the earliest point.
					if(contidion == null){
						TMBean bean = new TMBean();
						bean.setDateTimeStr(beginDate);
						int type = rsetMD.getColumnType(2);
				        switch (type) {
				        case java.sql.Types.NVARCHAR:
				        case java.sql.Types.VARCHAR:
				        	bean.setValueType(Parameter.VALUE_TYPE_STRING);
				        	bean.setValue(resultSet.getString("data")); 
				        	break;
				        case java.sql.Types.NUMERIC:
				        case java.sql.Types.FLOAT:
				        case java.sql.Types.DOUBLE:
				        	bean.setValueType(Parameter.VALUE_TYPE_DOUBLE);
							bean.setValue(resultSet.getDouble("data")); 
							break;
				        case java.sql.Types.INTEGER:
				        	bean.setValueType(Parameter.VALUE_TYPE_LONG);
							bean.setValue(resultSet.getLong("data")); 
							break;
				        default:
				        	break;
				        }
				        tmResult.getGroup().add(0, bean);
					}else{
						// With a condition, the boundary value is turned into text and tested with
						// Fel, and it is inserted only if it passes. For example, stored NUMERIC 3
						// with ">" and literal 5 gives "3.0>5", which is false, so no point is
						// added.
						String value = null;
						int type = rsetMD.getColumnType(2);
				        switch (type) {
				        case java.sql.Types.NVARCHAR:
				        case java.sql.Types.VARCHAR:
				        	value = resultSet.getString("data");
				        	break;
				        case java.sql.Types.NUMERIC:
				        case java.sql.Types.FLOAT:
				        case java.sql.Types.DOUBLE:
				        	value = String.valueOf(resultSet.getDouble("data"));
							break;
				        case java.sql.Types.INTEGER:
				        	value = String.valueOf(resultSet.getLong("data"));
							break;
				        default:
				        	break;
				        }
				        String felEval = new StringBuilder(value).append(operator).append(data).toString();
						Object result = impl.eval(felEval);
						if((Boolean)result){
							TMBean bean = new TMBean();
							bean.setDateTimeStr(beginDate);
							type = rsetMD.getColumnType(2);
					        switch (type) {
					        case java.sql.Types.NVARCHAR:
					        case java.sql.Types.VARCHAR:
					        	bean.setValueType(Parameter.VALUE_TYPE_STRING);
					        	bean.setValue(resultSet.getString("data")); 
					        	break;
					        case java.sql.Types.NUMERIC:
					        case java.sql.Types.FLOAT:
					        case java.sql.Types.DOUBLE:
					        	bean.setValueType(Parameter.VALUE_TYPE_DOUBLE);
								bean.setValue(resultSet.getDouble("data")); 
								break;
					        case java.sql.Types.INTEGER:
					        	bean.setValueType(Parameter.VALUE_TYPE_LONG);
								bean.setValue(resultSet.getLong("data")); 
								break;
					        default:
					        	break;
					        }
					        tmResult.getGroup().add(0, bean);
						}
					}
				}
			} catch (Exception e) {
				if (log.isErrorEnabled()) {
					log.error("queryTMData方法执行发生异常", e);
				}
			} finally{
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
		// Takes the latest row at or before endDate as the value in effect at the end of the
		// window, and appends it with endDate as its time under the same condition rules as the
		// start side.
		if(!end){
			String sql = new StringBuilder("select time,data from (select time,data from tm.t")
			.append(paraId)
			.append(" where time <= to_timestamp(?,'yyyy-mm-dd- hh24:mi:ss.ff4') ")
			.append("order by time desc) where rownum = 1 ").toString();
			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet resultSet = null;
			try {
				conn = DBConnect.getDBConnect().getConnect(this.getDbSource());  
				pstmt = conn.prepareStatement(sql);
				pstmt.setString(1,endDate);
				resultSet = pstmt.executeQuery();
				ResultSetMetaData rsetMD = resultSet.getMetaData();
				if (resultSet.next()) {
					if(contidion == null){
						TMBean bean = new TMBean();
						bean.setDateTimeStr(endDate);
						int type = rsetMD.getColumnType(2);
				        switch (type) {
				        case java.sql.Types.NVARCHAR:
				        case java.sql.Types.VARCHAR:
				        	bean.setValueType(Parameter.VALUE_TYPE_STRING);
				        	bean.setValue(resultSet.getString("data")); 
				        	break;
				        case java.sql.Types.NUMERIC:
				        case java.sql.Types.FLOAT:
				        case java.sql.Types.DOUBLE:
				        	bean.setValueType(Parameter.VALUE_TYPE_DOUBLE);
							bean.setValue(resultSet.getDouble("data")); 
							break;
				        case java.sql.Types.INTEGER:
				        	bean.setValueType(Parameter.VALUE_TYPE_LONG);
							bean.setValue(resultSet.getLong("data")); 
							break;
				        default:
				        	break;
				        }
				        // addTMBean appends the boundary point after all in-window beans, so it
				        // stays last.
				        tmResult.addTMBean(bean);
					}else{
						String value = null;
						int type = rsetMD.getColumnType(2);
				        switch (type) {
				        case java.sql.Types.NVARCHAR:
				        case java.sql.Types.VARCHAR:
				        	value = resultSet.getString("data");
				        	break;
				        case java.sql.Types.NUMERIC:
				        case java.sql.Types.FLOAT:
				        case java.sql.Types.DOUBLE:
				        	value = String.valueOf(resultSet.getDouble("data"));
							break;
				        case java.sql.Types.INTEGER:
				        	value = String.valueOf(resultSet.getLong("data"));
							break;
				        default:
				        	break;
				        }
				        String felEval = new StringBuilder(value).append(operator).append(data).toString();
						Object result = impl.eval(felEval);
						if((Boolean)result){
							TMBean bean = new TMBean();
							bean.setDateTimeStr(endDate);
							type = rsetMD.getColumnType(2);
					        switch (type) {
					        case java.sql.Types.NVARCHAR:
					        case java.sql.Types.VARCHAR:
					        	bean.setValueType(Parameter.VALUE_TYPE_STRING);
					        	bean.setValue(resultSet.getString("data")); 
					        	break;
					        case java.sql.Types.NUMERIC:
					        case java.sql.Types.FLOAT:
					        case java.sql.Types.DOUBLE:
					        	bean.setValueType(Parameter.VALUE_TYPE_DOUBLE);
								bean.setValue(resultSet.getDouble("data")); 
								break;
					        case java.sql.Types.INTEGER:
					        	bean.setValueType(Parameter.VALUE_TYPE_LONG);
								bean.setValue(resultSet.getLong("data")); 
								break;
					        default:
					        	break;
					        }
					        tmResult.addTMBean(bean);
						}
					}
				}
			} catch (Exception e) {
				if (log.isErrorEnabled()) {
					log.error("queryTMData方法执行发生异常", e);
				}
			} finally{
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
	 * 查询参数特征
	 * */
	@Override
	public TMResult queryTMFeature(int mid, int num, String beginDate, String endDate, QueryContidion queryContidion, TMResult result){
		return null;
	}
	
	/**
	 * 查询某个时间点的参数值
	 * */
	@Override
	public TMResult queryTMPoint(int mid, int num, String timePoint, TMResult tmResult){
		long queryBeginTime = System.currentTimeMillis();
		// A single timestamp is looked up by exact match. No boundary filling is done, so an
		// instant with no stored row leaves tmResult unchanged.
		String paramId = getParameterId(mid,num);
		String sql = new StringBuilder("select time,data from tm.t").append(paramId)
	  		.append(" where time = to_timestamp(?,'yyyy-mm-dd- hh24:mi:ss.ff4') ").toString();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		try {
			conn = DBConnect.getDBConnect().getConnect(this.getDbSource());  
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, timePoint);
			resultSet = pstmt.executeQuery();
			tmResult = resultSetToTMResult(resultSet,tmResult);
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("queryTMPoint方法执行发生异常", e);
			}
		} finally{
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
			log.debug(new StringBuilder("queryTMPoint查询结束,查询耗费时间为[")
					.append((System.currentTimeMillis() - queryBeginTime))
					.append("]ms").toString());
		}
		return tmResult;
	}
	
	/**
	 * 查询时间段
	 * */
	@Override
	public TimeResult queryTMTimeRange(String beginDate, String endDate, QueryContidion contidion, int minTimeRangeLength,int minTimeRangeInterval, TimeResult result){
		long queryBeginTime = System.currentTimeMillis();
		// contidion is dereferenced without a null check, so it must be non-null. When either side
		// is not an expression unit, no query runs and result comes back unchanged.
		if(contidion.getData1().isExpUnit() && contidion.getData2().isExpUnit()){
			// The side whose type is ENUM_TYPE_DATAOBJ names the parameter: index 0 of its unit
			// context is the device code and index 2 is the parameter code. The other side
			// supplies the literal used later.
			List<String> context = null;
			if (contidion.getData1().getDataType() == QueryContidion.ENUM_TYPE_DATAOBJ) {
				context = contidion.getData1().getUnitContext();
			} else {
				context = contidion.getData2().getUnitContext();
			}
			String sateCode = context.get(0);
			String paraCode = context.get(2);
			// The parameter is found through the registered component, cast to IDeviceInternal.
			// When nothing is registered under the two codes, result is returned unchanged.
			Parameter para = ((IDeviceInternal)RegisterManager.getRegisterComponent()).getParameter(sateCode, paraCode);
			if(para == null){
				if(log.isErrorEnabled()){
					log.error(new StringBuilder("根据设备编号[")
						.append(sateCode).append("]参数编号[")
						.append(paraCode)
						.append("]没有查找到注册的参数对象")
						.toString());
				}
				return result;
			}
			// The registered parameter's num decides which tm.t<id> table is read.
			String paraId = getParameterId(para.getMid(),para.getNum());
			// No SQL filter is added here. The condition is tested row by row in
			// resultSetToTimeResult, because intervals depend on where the test changes from true
			// to false.
			String sql = new StringBuilder("select time,data from tm.t").append(paraId)
		  		.append(" where time between to_timestamp(?,'yyyy-mm-dd- hh24:mi:ss.ff4') and to_timestamp(?,'yyyy-mm-dd- hh24:mi:ss.ff4') ")
		  		.append(" order by time asc").toString();
			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet resultSet = null;
			try {
				conn = DBConnect.getDBConnect().getConnect(this.getDbSource());  
				pstmt = conn.prepareStatement(sql);
				pstmt.setString(1, beginDate);
				pstmt.setString(2, endDate);
				resultSet = pstmt.executeQuery();
				// Intervals are built from the in-window rows first. queryTMTimeRangeFillData then
				// extends the first interval back to beginDate when the value before the window
				// already met the condition.
				result = resultSetToTimeResult(paraId, beginDate, endDate, resultSet,result,contidion);
				result = queryTMTimeRangeFillData(paraId, beginDate, endDate, result,contidion);
			} catch (Exception e) {
				if (log.isErrorEnabled()) {
					log.error("queryTMTimeRange方法执行发生异常", e);
				}
			} finally{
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
			log.debug(new StringBuilder("queryTMTimeRange查询结束,查询耗费时间为[")
					.append((System.currentTimeMillis() - queryBeginTime))
					.append("]ms").toString());
		}
		return result;
	}
	
	/**
	 * 补充数据
	 * @param beginDate 开始时间
	 * @param endDate 结束时间
	 * @param timeResult 返回结果
	 * @return
	 */
	private TimeResult queryTMTimeRangeFillData(String paraId,String beginDate,String endDate,TimeResult timeResult,QueryContidion contidion){
		if(timeResult == null){
			return timeResult;
		}
		boolean start = false;//开始时间是否已填写
		boolean end = false;//结束时间是否已填写
		TimeArea oneArea = null;
		// start is true only when the first interval already begins exactly at beginDate, compared
		// as strings. In that case no boundary query runs.
		if(timeResult.getGroup().size() > 0){
			oneArea = timeResult.getGroup().get(0);
			if(beginDate.equals(oneArea.getBeginTimeStr())){
				start = true;
			}
		}
		FelEngineImpl impl = new FelEngineImpl();
		// The operator and literal follow the same side rule as the other methods. contidion must
		// be non-null here.
		String operator = contidion.getOperator();
		int data = 0;
		if (contidion.getData1().getDataType() == QueryContidion.ENUM_TYPE_DATAOBJ) {
			data = Integer.parseInt(contidion.getData2().getUnitContext().get(0));
		} else {
			data = Integer.parseInt(contidion.getData1().getUnitContext().get(0));
		}
		if(!start){
			// Reads the latest row at or before beginDate. If its value meets the condition, the
			// interval was already open when the window started.
			String sql = new StringBuilder("select time,data from (select time,data from tm.t")
			.append(paraId)
			.append(" where time <= to_timestamp(?,'yyyy-mm-dd- hh24:mi:ss.ff4') ")
			.append("order by time desc) where rownum = 1 ").toString();
			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet resultSet = null;
			PreparedStatement pstmt2 = null;
			ResultSet resultSet2 = null;
			try {
				conn = DBConnect.getDBConnect().getConnect(this.getDbSource());  
				pstmt = conn.prepareStatement(sql);
				pstmt.setString(1,beginDate );
				resultSet = pstmt.executeQuery();
				ResultSetMetaData rsetMD = resultSet.getMetaData();
				if (resultSet.next()) {
					String value = null;
					int type = rsetMD.getColumnType(2);
			        switch (type) {
			        case java.sql.Types.NVARCHAR:
			        case java.sql.Types.VARCHAR:
			        	value = resultSet.getString("data");
			        	break;
			        case java.sql.Types.NUMERIC:
			        case java.sql.Types.FLOAT:
			        case java.sql.Types.DOUBLE:
			        	value = String.valueOf(resultSet.getDouble("data"));
						break;
			        case java.sql.Types.INTEGER:
			        	value = String.valueOf(resultSet.getLong("data"));
						break;
			        default:
			        	break;
			        }
			        String felEval = new StringBuilder(value).append(operator).append(data).toString();
					Object result = impl.eval(felEval);
					if((Boolean)result){
						if(oneArea == null){
							//查询时间段内无结果时，从开始时间补充到下一条记录时间或结束时间
							sql = new StringBuilder("select time,data from (select time,data from tm.t")
							.append(paraId)
							.append(" where time > to_timestamp(?,'yyyy-mm-dd- hh24:mi:ss.ff4') ")
							.append("order by time asc) where rownum = 1 ").toString();
							// The second statement reuses the same connection and fetches the
							// first row strictly after beginDate. Its time is where the condition
							// may next have changed.
							pstmt2 = conn.prepareStatement(sql);
							pstmt2.setString(1, beginDate);
							resultSet2 = pstmt2.executeQuery();
							if (resultSet2.next()) {
								TimeArea area = new TimeArea();
								area.setBeginTimeStr(beginDate);
								Date date = resultSet2.getTimestamp("time");
								if(EngineConstant.strToDate(endDate).getTime() > date.getTime()){
									//如查询时间段之外的数据小于查询结束时间，则需要补充时间段之外的数据到结束时间段
									area.setEndTime(date);
								}else{
									area.setEndTimeStr(endDate);
								}
								timeResult.addTimeArea(area);
							}
							start = true;
							end = true;
						}else{
							// An interval already exists, so its begin is moved back to beginDate
							// rather than adding a second interval. For example, a first interval
							// starting at a later in-window row now starts at beginDate.
							oneArea.setBeginTimeStr(beginDate);
							start = true;
						}
					}
				}
			} catch (Exception e) {
				if (log.isErrorEnabled()) {
					log.error("补开始时间段发生异常", e);
				}
			} finally{
				if (resultSet != null) {
					try {
						resultSet.close();
					} catch (SQLException e) {
					}
				}
				// The second statement and result set are closed only if they were created; on
				// other paths they stay null and are skipped.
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
	 * Scans rows in time order. The first satisfying row sets an interval's begin, and the first
	 * failing row after it sets its end. Once both are set, the interval is stored and a fresh one
	 * is started. Errors are logged and the intervals stored so far are returned.
	 */
	private TimeResult resultSetToTimeResult(String paraId, String beginDate, String endDate, ResultSet rset,
			TimeResult timeResult, QueryContidion contidion) {
		try {
			// The operator and literal are taken once, before the scan, with the same side rule as
			// elsewhere. A parse failure falls through to the outer catch.
			String operator = contidion.getOperator();
			int data = 0;
			if (contidion.getData1().getDataType() == QueryContidion.ENUM_TYPE_DATAOBJ) {
				data = Integer.parseInt(contidion.getData2().getUnitContext().get(0));
			} else {
				data = Integer.parseInt(contidion.getData1().getUnitContext().get(0));
			}
			int iCols = rset.getMetaData().getColumnCount();
			boolean beginTime = false;//是否已填充开始时间
			boolean endTime = false;//是否已填充结束时间
			TimeArea bean = new TimeArea();
			if (iCols > 0) {
				FelEngineImpl impl = new FelEngineImpl();
				ResultSetMetaData rsetMD = rset.getMetaData();
				// Example with operator ">" and literal 5 and values 2, 7, 8, 3 in time order. Row
				// 7 sets the begin, row 8 passes but the begin is already set, and row 3 sets the
				// end. The interval from 7's time to 3's time is then stored.
				while(rset.next()){
					String value = null;
					int type = rsetMD.getColumnType(2);
			        switch (type) {
			        case java.sql.Types.NVARCHAR:
			        case java.sql.Types.VARCHAR:
			        	value = rset.getString("data");
			        	break;
			        case java.sql.Types.NUMERIC:
			        case java.sql.Types.FLOAT:
			        case java.sql.Types.DOUBLE:
			        	value = String.valueOf(rset.getDouble("data"));
						break;
			        case java.sql.Types.INTEGER:
			        	value = String.valueOf(rset.getLong("data"));
						break;
			        default:
			        	break;
			        }
			        String felEval = new StringBuilder(value).append(operator).append(data).toString();
					Object result = impl.eval(felEval);
					if((Boolean)result){
						if(!beginTime){
							bean.setBeginTime(rset.getTimestamp("time"));
							beginTime = true;
						}
					}else{
						if(beginTime && !endTime){
							bean.setEndTime(rset.getTimestamp("time"));
							endTime = true;
						}
					}
					// After an interval is stored, a new TimeArea replaces the old one and both
					// flags reset, so a later passing row can open another interval.
					if(beginTime && endTime){
						timeResult.addTimeArea(bean);
						bean = new TimeArea();
						beginTime = false;
						endTime = false;
					}
				}
				// The last interval is still open when the rows run out. If any row exists after
				// beginDate, it closes at endDate; otherwise its end is set to its own begin,
				// giving a zero-length interval.
				if(beginTime && !endTime){//处理结束时间为空的情况
					String sql = 
							new StringBuilder("select count(1) as tt from tm.t")
							.append(paraId)
							.append(" where time > to_timestamp(?,'yyyy-mm-dd- hh24:mi:ss.ff4') ")
							.toString();
					Connection conn = null;
					PreparedStatement pstmt = null;
					ResultSet resultSet = null;
					try {
						conn = DBConnect.getDBConnect().getConnect(this.getDbSource());  
						pstmt = conn.prepareStatement(sql);
						pstmt.setString(1,beginDate );
						resultSet = pstmt.executeQuery();
						if (resultSet.next()) {
							// count(1) returns one row, read by column index 1 rather than by its
							// alias.
							int count = resultSet.getInt(1);
							if(count > 0){
								bean.setEndTimeStr(endDate);
								timeResult.addTimeArea(bean);
							}else{
								bean.setEndTimeStr(bean.getBeginTimeStr());
								timeResult.addTimeArea(bean);
							}
						}
					} catch (Exception e) {
						// A failure here is logged only, and the open interval is not added.
						if (log.isErrorEnabled()) {
							log.error("补结束时间发生异常", e);
						}
					} finally{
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
			if(log.isErrorEnabled()){
				log.error("resultSetToTimeResult发生异常异常", e);
			}
		}
		return timeResult;
	}

	/**
	 * 通用数据查询时间范围
	 * @param mid
	 * @param dataTypeCode 通用数据类型
	 * @param queryFieldsList 通用数据字段
	 * @param beginDate 开始日期
	 * @param endDate 结束日期
	 * @param queryContidion 查询条件
	 */
	@Override
	public MutilResultObj queryCommonData(int mid, String dataTypeCode,
			String beginDate, String endDate,
			List<CommonField> queryFieldsList,
			QueryContidion queryContidion, int pageNo, int pageSize) {
		Map<String,Integer> fieldType = new HashMap<String,Integer>();
		// The type code is checked against the metadata before anything is built, because it
		// becomes the table name. An unknown code returns null.
		if (!isKnownDataType(mid, dataTypeCode)) {
			if (log.isErrorEnabled()) {
				log.error(new StringBuilder("未知的通用数据类型[").append(dataTypeCode).append("]").toString());
			}
			return null;
		}
		String tableName = dataTypeCode;
		StringBuilder sqlBf = new StringBuilder();
		sqlBf.append("select ");
		// Every requested field code must exist for this type; one unknown code fails the whole
		// query with null. With no field list, every column is selected with "*".
		if(queryFieldsList != null && queryFieldsList.size() >0){
			Set<String> knownFields = getDataFieldCodes(mid, dataTypeCode);
			for (CommonField f : queryFieldsList) {
				if (!knownFields.contains(f.getFieldCode())) {
					if (log.isErrorEnabled()) {
						log.error(new StringBuilder("未知的通用数据字段[").append(f.getFieldCode()).append("]").toString());
					}
					return null;
				}
				fieldType.put(f.getFieldCode(), f.getFieldValueType());
				sqlBf.append(f.getFieldCode());
				sqlBf.append(", ");
			}
			// Removes the last comma, so "select a, b, " becomes "select a, b " with only a space
			// left before " from ".
			sqlBf.deleteCharAt(sqlBf.lastIndexOf(","));
		}else{
			sqlBf.append(" * ");
		}
		sqlBf.append(new StringBuilder(" from ").append(tableName).toString());
		sqlBf.append(" where 1 = 1 ");
		// Each date bound is added only for a non-empty string. The format mask here uses slashes
		// and HH24, unlike the telemetry queries.
		if (beginDate != null && !"".equals(beginDate)) {
			sqlBf.append(" and time >= to_timestamp(?,'yyyy/MM/dd HH24:mi:ss.ff4')");
		}
		if (endDate != null && !"".equals(endDate)) {
			sqlBf.append(" and time <= to_timestamp(?,'yyyy/MM/dd HH24:mi:ss.ff4')");
		}
		sqlBf.append(" order by time");
		// Whatever createQuery returns is appended after "order by time". It currently adds only a
		// space.
		String queryWhere = createQuery(queryContidion);
		sqlBf.append(queryWhere);
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		try {
			conn = DBConnect.getDBConnect().getConnect(this.getDbSource());  
			pstmt = conn.prepareStatement(sqlBf.toString());
			// Placeholders are bound in the order they were appended. When only endDate is given,
			// it takes index 1.
			int paramIndex = 1;
			if (beginDate != null && !"".equals(beginDate)) {
				pstmt.setString(paramIndex++, beginDate);
			}
			if (endDate != null && !"".equals(endDate)) {
				pstmt.setString(paramIndex++, endDate);
			}
			resultSet = pstmt.executeQuery();
			MutilResultObj rsObj = new MutilResultObj();
			ResultSetMetaData rsetMD = resultSet.getMetaData();
			// Each row becomes a map keyed by the column name the driver reports. Columns of other
			// types are left out of the map. With pageSize > 0 only page pageNo (from 1) is kept.
			int row = 0;
			while(resultSet.next()){
				// Example with pageNo 2 and pageSize 10: row indexes 0 to 9 are skipped because
				// row++ < 10, rows 10 to 19 are kept, and every later row is read but skipped once
				// ten are held. A pageNo of 1 or less skips nothing at the front.
				if(pageSize > 0 && (row++ < (pageNo - 1) * pageSize || rsObj.getDataContext().size() >= pageSize)){
					continue;
				}
				Map<String,CommonDataBean> map = new HashMap<String,CommonDataBean>();
				// Column indexes start at 1 in JDBC. The map key is the name the driver reports,
				// which may differ in case from the requested field code.
				for(int i =1;i<=rsetMD.getColumnCount();i++){
					CommonDataBean cbean = new CommonDataBean();
					String c = rsetMD.getColumnName(i);
					int type = rsetMD.getColumnType(i);
					switch (type) {
			        case java.sql.Types.NVARCHAR:
			        case java.sql.Types.VARCHAR:
			        	cbean.setValueType(Parameter.VALUE_TYPE_STRING);
			        	cbean.setValue(resultSet.getString(i));
			        	map.put(c, cbean);
			        	break;
			        case java.sql.Types.NUMERIC:
			        case java.sql.Types.FLOAT:
			        case java.sql.Types.DOUBLE:
			        	cbean.setValueType(Parameter.VALUE_TYPE_DOUBLE);
			        	cbean.setValue(resultSet.getDouble(i));
			        	map.put(c, cbean);
						break;
			        case java.sql.Types.INTEGER:
			        	cbean.setValueType(Parameter.VALUE_TYPE_LONG);
			        	cbean.setValue(resultSet.getLong(i));
			        	map.put(c, cbean);
						break;
			        case java.sql.Types.DATE:
			        	// A null DATE or TIMESTAMP puts a bean with no value type and no value.
			        	if(resultSet.getDate(i) != null){
			        		cbean.setValueType(Parameter.VALUE_TYPE_DATE);
			        		cbean.setValue(new Date(resultSet.getDate(i).getTime()));
			        	}
			        	map.put(c, cbean);
			        	break;
			        case java.sql.Types.TIMESTAMP:
			        	if(resultSet.getTimestamp(i) != null){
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
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("获取通用数据内容发生异常", e);
			}
			return null;
		} finally{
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
	 * 根据查询条件创建sql语句
	 * @param queryContidion 查询条件
	 * @return
	 */
	private String createQuery(QueryContidion queryContidion){

		// The condition argument is not read; the returned text is the same for every input.
		StringBuilder where = new StringBuilder();
		where.append(" ");
		return where.toString();
	}

	/**
	 * 查询在某个时间段的通用数据的条数
	 * @param mid
	 * @param dataTypeCode 数据编号
	 * @param beginDate 开始日期
	 * @param endDate 结束日期
	 * @param queryContidion 查询条件
	 */
	@Override
	public int queryCommonDataCount(int mid, String dataTypeCode,
			String beginDate, String endDate, QueryContidion queryContidion) {
		// An unknown type code returns 0, the same value as an empty match, so callers cannot tell
		// the two apart from the result.
		if (!isKnownDataType(mid, dataTypeCode)) {
			if (log.isErrorEnabled()) {
				log.error(new StringBuilder("未知的通用数据类型[").append(dataTypeCode).append("]").toString());
			}
			return 0;
		}
		String tableName = dataTypeCode;
		StringBuilder sqlBf = new StringBuilder();
		// The count uses the same table name and date filters as queryCommonData, without ordering
		// or paging, so it gives the total number of rows before paging.
		sqlBf.append(new StringBuilder("select count(1) as tt from ").append(tableName).toString());
		sqlBf.append(" where 1 = 1 ");
		if (beginDate != null && !"".equals(beginDate)) {
			sqlBf.append(" and time >= to_timestamp(?,'yyyy/MM/dd HH24:mi:ss.ff4')");
		}
		if (endDate != null && !"".equals(endDate)) {
			sqlBf.append(" and time <= to_timestamp(?,'yyyy/MM/dd HH24:mi:ss.ff4')");
		}
		String queryWhere = createQuery(queryContidion);
		sqlBf.append(queryWhere);
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		int count = 0;
		try {
			conn = DBConnect.getDBConnect().getConnect(this.getDbSource());  
			pstmt = conn.prepareStatement(sqlBf.toString());
			// Placeholders are bound in the same order as in queryCommonData, and only for the
			// non-empty dates.
			int paramIndex = 1;
			if (beginDate != null && !"".equals(beginDate)) {
				pstmt.setString(paramIndex++, beginDate);
			}
			if (endDate != null && !"".equals(endDate)) {
				pstmt.setString(paramIndex++, endDate);
			}
			resultSet = pstmt.executeQuery();
			// The count query returns a single row; if more came back, only the last value would
			// be kept.
			while(resultSet.next()){
				count = resultSet.getInt(1);
			}
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("queryCommonDataCount发生异常", e);
			}
			// On failure the count read so far is returned, normally 0, after the finally block
			// has closed the resources.
			return count;
		} finally{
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
		return count;
	}
	
}
