/*
 * Answers telemetry queries by calling table functions in a database package through DBTools on
 * one data source, then turning the rows into Value maps, arrays, sets or a CSV file. Each range
 * query formats start and end as millisecond text and flattens the Includes windows with
 * includesToString. It looks up the parameter's value type through the registered device component
 * and decodes each returned string column by that type. The download path sends every request as
 * one XML string in a single query, then pivots the rows into a CSV under the directory named in
 * download.properties. Some interface methods return a constant false or null without querying.
 */
package com.mideren.query.engine.impl;

import com.gardelia.tmdb.clidriver.datastru.DownloadBasic;
import com.gardelia.tmdb.clidriver.datastru.DownloadMode;
import com.gardelia.tmdb.clidriver.datastru.DownloadOpt;
import com.gardelia.tmdb.clidriver.datastru.SatInfo;
import com.gardelia.tmdb.clidriver.datastru.TmInfo;
import com.gardelia.tmdb.clidriver.datastru.Value;
import com.gardelia.tmdb.clidriver.exception.TmDataTypeException;
import com.gardelia.tmdb.clidriver.inf.CliQueryInf;
import com.gardelia.tmdb.clidriver.inf.Includes;
import com.gardelia.tmdb.clidriver.order.QueryMode;
import com.gardelia.tmdb.clidriver.utils.ValueConversion;
import com.mideren.query.engine.data.DataType;
import com.mideren.query.engine.data.Parameter;
import com.mideren.query.engine.db.DBParameter;
import com.mideren.query.engine.db.DBResult;
import com.mideren.query.engine.db.DBTools;
import com.mideren.query.engine.internal.IDeviceInternal;
import com.mideren.query.engine.register.RegisterManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.DynamicChannelBuffer;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CliQueryInfImpl implements CliQueryInf {

	private static Log log = LogFactory.getLog(CliQueryInfImpl.class); //日志
	
	/**
	 * Formats the start and end times placed in the download XML, and parses each row's Timestamp
	 * text back into a DateTime in every row-reading method.
	 */
	private static final DateTimeFormatter fmt1 = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss.SSS");
	
	/**
	 * Data source name passed to every DBTools.queryInfo call in this class.
	 */
	private static final String DBSource="lv_db";
	//jodatime
	private static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

	/**
	 * Reads the type code of one parameter from the tm table joined to satellite on sat_id; only
	 * row 0 is used, and a null result or zero rows gives -1.
	 */
	@Override
	public int qryDataType(int mid, int tmid) {
		DBParameter para = new DBParameter();
		para.setObject("mid", mid);
		para.setObject("tmid", tmid);
		DBResult dbResult = DBTools.queryInfo(DBSource, "select a.tm_param_type from tm a join satellite b on a.sat_id = b.id where b.mid = ? and a.tm_param_num = ?", para);
		if (dbResult == null || dbResult.getRows() == 0) {
			return -1;
		}
		return Integer.parseInt(dbResult.getString(0, "tm_param_type"));
	}

	@Override
	public boolean qryIsGeo(int mid) {
		return false;
	}

	@Override
	public DateTime qryLanchTime(int mid) {
		return null;
	}

	@Override
	public Set<Integer> qryTmids(int mid) {
		return null;
	}
	
	/**
	 * Asks the registered component, cast to IDeviceInternal, for the Parameter numbered tmid
	 * under mid; its value type decides how the range queries turn the returned strings into
	 * Values.
	 */
	private int getValueType(int mid ,int tmid){
		IDeviceInternal deviceInternal = (IDeviceInternal) RegisterManager.getRegisterComponent();
		Parameter parameter = deviceInternal.getParameterByNum(mid, tmid);
		return parameter.getValueType();
	}

	@Override
	public SortedMap<Integer, Pair<Value, Value>> queryCharacteristic(int mid, int tmid,
			DateTime start, DateTime end, int recordCount, Includes includes,
			QueryMode queryMode) throws TmDataTypeException {
		// The type is fetched before the query, so the lookup runs even when the query later
		// returns nothing.
		int valueType = getValueType(mid, tmid);
		String sql = "select * from table(pkg_tmdata_query_engine.queryCharacteristic(?,?,?,?,?,?,?))";
		// The seven setObject calls follow the order of the seven placeholders in the SQL;
		// queryMode is sent as its ordinal, so reordering that enum changes what the database
		// receives.
		DBParameter para = new DBParameter();
		para.setObject("mid", mid);
		para.setObject("tmid", tmid);
		para.setObject("beginTime", start.toString(DATETIME_FORMAT));
		para.setObject("endTime", end.toString(DATETIME_FORMAT));
		para.setObject("recordCount", recordCount);
		para.setObject("includes", includesToString(includes));
		para.setObject("queryMode", queryMode.ordinal());
		DBResult dbResult = DBTools.queryInfo(DBSource, sql, para);
		// Stays null when DBTools returns null; otherwise a TreeMap keeps the entries in ascending
		// num order.
		SortedMap<Integer, Pair<Value, Value>> resultMap = null;
		if (dbResult != null) {
			resultMap = new TreeMap<Integer, Pair<Value, Value>>();
			Value maxValue = null;
			Value minValue = null;
			for (int i = 0; i < dbResult.getRows(); i++) {
				// When max or min is null, the pair for this num holds nulls.
				maxValue = null;
				minValue = null;
				if (dbResult.getString(i, "max") != null&& dbResult.getString(i, "min") != null) {
					// Doubles are carried as their IEEE bit pattern in a long, e.g. "1.5" becomes
					// Value(0x3FF8000000000000); Long.parseLong is used for long types.
					if (valueType == DataType.VALUE_TYPE_DOUBLE) {
						maxValue = new Value(Double.doubleToLongBits(Double.parseDouble(dbResult.getString(i, "max"))));
						minValue = new Value(Double.doubleToLongBits(Double.parseDouble(dbResult.getString(i, "min"))));
					} else if (valueType == DataType.VALUE_TYPE_LONG) {
						maxValue = new Value(Long.parseLong(dbResult.getString(i, "max")));
						minValue = new Value(Long.parseLong(dbResult.getString(i, "min")));
					} else {
						// Any other type goes through ValueConversion.to8Bytes and is read back as
						// a long from offset 0.
						maxValue = new Value(ValueConversion.getLong(ValueConversion.to8Bytes(dbResult.getString(i, "max")),0));
						minValue = new Value(ValueConversion.getLong(ValueConversion.to8Bytes(dbResult.getString(i, "min")),0));
					}
				}
				// A repeated num replaces the earlier pair in the map.
				int num=Integer.parseInt(dbResult.getString(i, "num"));
				resultMap.put(num, new ImmutablePair<Value, Value>(maxValue, minValue));
			}
			return resultMap;
		}
		return resultMap;
	}

	@Override
	public SortedMap<Integer, Pair<Value, Value>> queryCharacteristicRT(int mid,
			int tmid, DateTime start, int recordCount, Includes includes,
			QueryMode queryMode) throws TmDataTypeException {
		return null;
	}

	@Override
	/**
	 * 
					<p>method name: [queryExample]</p>
	 * @param mid
	 * @param tmid
	 * @param start
	 * @param end
	 * @param recordCount 最大数据返回量
	 * @param includes 用户包含时间段
	 * @return
	 * @see com.gardelia.tmdb.clidriver.inf.CliQueryInf#queryExample(int, int, org.joda.time.DateTime, org.joda.time.DateTime, int, com.gardelia.tmdb.clidriver.inf.Includes)
	 */
	public SortedMap<DateTime, Value> queryExample(int mid, int tmid,
			DateTime start, DateTime end, int recordCount, Includes includes) {
		return null;
	}

	@Override
	/**
	 * 
	 * <p>Description:[返回全部数据]</p>
					<p>method name: [queryFull]</p>
	 * @param mid
	 * @param tmid
	 * @param start
	 * @param end
	 * @param totalRecords 最大数据返回量
	 * @param includes 用户包含时间段
	 * @return
	 * @see com.gardelia.tmdb.clidriver.inf.CliQueryInf#queryFull(int, int, org.joda.time.DateTime, org.joda.time.DateTime, int, com.gardelia.tmdb.clidriver.inf.Includes)
	 */
	public SortedMap<DateTime, Value> queryFull(int mid, int tmid,
			DateTime start, DateTime end, int totalRecords, Includes includes) {
		// Same shape as queryCharacteristic with six placeholders and no query mode; one entry is
		// made for each row holding a time and a val column.
		String sql = "select * from table(pkg_tmdata_query_engine.queryFull(?,?,?,?,?,?))";
		DBParameter para = new DBParameter();
		para.setObject("mid", mid);
		para.setObject("tmid", tmid);
		para.setObject("beginTime", start.toString(DATETIME_FORMAT));
		para.setObject("endTime", end.toString(DATETIME_FORMAT));
		para.setObject("recordCount", totalRecords);
		para.setObject("includes", includesToString(includes));
		int valueType = getValueType(mid, tmid);
		DBResult dbResult = DBTools.queryInfo(DBSource, sql, para);
		SortedMap<DateTime, Value> resultMap = null;
		if (dbResult != null) {
			// Keyed by time, so two rows with the same millisecond keep only the last value read.
			resultMap = new TreeMap<DateTime, Value>();
			Value value = null;
			for (int i = 0; i < dbResult.getRows(); i++) {
				// The time column is cast to Timestamp and its text is reparsed with fmt1.
				DateTime dateTime = DateTime.parse(((Timestamp) dbResult.getObject(i, "time")).toString(), fmt1);
				if (valueType == DataType.VALUE_TYPE_DOUBLE) {
					value = new Value(Double.doubleToLongBits(Double.parseDouble(dbResult.getString(i, "val"))));
				} else if (valueType == DataType.VALUE_TYPE_LONG) {
					value = new Value(Long.parseLong(dbResult.getString(i, "val")));
				} else {
					value = new Value(ValueConversion.getLong(ValueConversion.to8Bytes(dbResult.getString(i, "val")),0));
				}
				resultMap.put(dateTime, value);
			}
			return resultMap;
		}
		return resultMap;
	}

	@Override
	/**
	 * 
	 * <p>Description:[此接口中输入的查询条件为一系列参数组合，用以实现全量数据查询]</p>
					<p>method name: [queryFullFileDownload]</p>
	 * @param queryList
	 * @param downloadMode
	 * @param downloadOpt
	 * @return 返回打包文件的保存路径
	 * @see com.gardelia.tmdb.clidriver.inf.CliQueryInf#queryFullFileDownload(java.util.List, com.gardelia.tmdb.clidriver.datastru.DownloadMode, com.gardelia.tmdb.clidriver.datastru.DownloadOpt)
	 */
	public String queryFullFileDownload(List<DownloadBasic> queryList,
			DownloadMode downloadMode, DownloadOpt downloadOpt) {
		if (log.isDebugEnabled()) {
			log.debug("组件[CliQueryInfImpl][queryFullFileDownload]开始执行");
		}
		// The file name is the save path plus the current epoch milliseconds; it is built before
		// the empty check but a file is made only later, when rows come back.
		String filepath = getSavePath() + "/" + (new Date().getTime()) + ".csv";
		// A null or empty list returns "" without querying.
		if (queryList ==null || queryList.isEmpty()) {
			return "";
		}
		String downloadBasic = "";
		// Each DownloadBasic becomes one list element holding mid, tmid, start, end, includes,
		// timeSpan and precision, all wrapped in one root element and sent as a single string
		// parameter.
		StringBuilder xml = new StringBuilder();
		xml.append("<root>");
		for (DownloadBasic dlb : queryList) {
			xml.append("<list>");
			xml.append("<mid>");
			xml.append(dlb.getMid());
			xml.append("</mid>");
			xml.append("<tmid>");
			xml.append(dlb.getTmid());
			xml.append("</tmid>");
			xml.append("<start>");
			xml.append(dlb.getStart().toString(fmt1));
			xml.append("</start>");
			xml.append("<end>");
			xml.append(dlb.getEnd().toString(fmt1));
			xml.append("</end>");
			xml.append("<includes>");
			xml.append(includesToString(dlb.getIncludes()));
			xml.append("</includes>");
			xml.append("<timeSpan>");
			xml.append(dlb.getTimeSpan());
			xml.append("</timeSpan>");
			xml.append("<precision>");
			xml.append(dlb.getPrecision());
			xml.append("</precision>");
			xml.append("</list>");
		}
		xml.append("</root>");
		downloadBasic = xml.toString();
		String sql = "select * from table(pkg_tmdata_query_engine.queryFullFileDownload(?,?,?))";
		DBParameter para = new DBParameter();
		para.setObject("downloadBasic", downloadBasic);
		// Both enums are sent by ordinal, so the database depends on their declared order.
		para.setObject("downloadMode", downloadMode.ordinal());
		para.setObject("downloadOpt", downloadOpt.ordinal());
		DBResult dbResult = DBTools.queryInfo(DBSource, sql, para);
		// Rows are written only when at least one comes back; the path is returned either way, and
		// packageAndWriteData's boolean result is not checked.
		if (dbResult!= null && dbResult.getRows()>0) {
			packageAndWriteData(dbResult, filepath);
		}
		return filepath;
	}

	@Override
	public Value[] queryMinMax(int mid, int tmid, DateTime start, DateTime end,
			Includes includes) throws TmDataTypeException {
		if (log.isDebugEnabled()) {
			log.debug("组件[CliQueryInfImpl][queryMinMax]开始执行");
			log.debug("mid=["+mid+"]tmid=["+tmid+"]startTime=["+start.toString(DATETIME_FORMAT)+"]endTime=["+end.toString(DATETIME_FORMAT)+"]");
		}
		// Five placeholders: no record count is sent.
		String sql = "select * from table(pkg_tmdata_query_engine.queryMinMax(?,?,?,?,?))";
		DBParameter para = new DBParameter();
		para.setObject("mid", mid);
		para.setObject("tmid", tmid);
		para.setObject("beginTime", start.toString(DATETIME_FORMAT));
		para.setObject("endTime", end.toString(DATETIME_FORMAT));
		para.setObject("includes", includesToString(includes));
		int valueType = getValueType(mid, tmid);
		DBResult dbResult = DBTools.queryInfo(DBSource, sql, para);
		// Row i fills slot i, so the two slots are filled in the order the rows arrive; a null
		// result or fewer than two rows leaves nulls in the array.
		Value[] array=new Value[2];
		if (dbResult != null) {
			Value value = null;
			for (int i = 0; i < dbResult.getRows(); i++) {
				if (valueType == DataType.VALUE_TYPE_DOUBLE) {
					value = new Value(Double.doubleToLongBits(Double
							.parseDouble(dbResult.getString(i, "val"))));
				} else if (valueType == DataType.VALUE_TYPE_LONG) {
					value = new Value(Long.parseLong(dbResult.getString(i,
							"val")));
				} else {
					value = new Value(ValueConversion.getLong(ValueConversion
							.to8Bytes(dbResult.getString(i, "val")), 0));
				}
				array[i]= value;
			}
			return array;
		}
		return array;
	}

	@Override
	public SortedMap<DateTime, Value> queryPoints(int mid, int tmid,
			DateTime start, DateTime end, int totalRecords, Includes includes) {
		// Delegates with the same arguments, so points and vary queries give the same result.
		return queryVary(mid, tmid, start, end, totalRecords, includes);
	}

	@Override
	public double[] queryStatFull(int mid, int tmid, DateTime start,
			DateTime end, Includes includes) throws TmDataTypeException {
		if (log.isDebugEnabled()) {
			log.debug("组件[CliQueryInfImpl][queryStatFull]开始执行");
			log.debug("mid=["+mid+"]tmid=["+tmid+"]startTime=["+start.toString(DATETIME_FORMAT)+"]endTime=["+end.toString(DATETIME_FORMAT)+"]");
		}
		// Five placeholders, like queryMinMax.
		String sql = "select * from table(pkg_tmdata_query_engine.queryStatFull(?,?,?,?,?))";
		DBParameter para = new DBParameter();
		para.setObject("mid", mid);
		para.setObject("tmid", tmid);
		para.setObject("beginTime", start.toString(DATETIME_FORMAT));
		para.setObject("endTime", end.toString(DATETIME_FORMAT));
		para.setObject("includes", includesToString(includes));
		int valueType = getValueType(mid, tmid);
		DBResult dbResult = DBTools.queryInfo(DBSource, sql, para);
		// Null when DBTools returns null; otherwise the array has one double for each row, in row
		// order.
		double[] result=null;
		if (dbResult != null) {
			double value = 0;
			result=new double[dbResult.getRows()];
			for (int i = 0; i < dbResult.getRows(); i++) {
				// Each branch parses val with Double.parseDouble, so the value type does not
				// change the result.
				if (valueType == DataType.VALUE_TYPE_DOUBLE) {
					value = Double.parseDouble(dbResult.getString(i, "val"));
				} else if (valueType == DataType.VALUE_TYPE_LONG) {
					value = Double.parseDouble(dbResult.getString(i, "val"));
				} else {
					value = Double.parseDouble(dbResult.getString(i, "val"));
				}
				result[i]=value;
			}
			return result;
		}
		return result;
	}

	@Override
	public SortedMap<DateTime, Value> queryVary(int mid, int tmid,
			DateTime start, DateTime end, int totalRecords, Includes includes) {
		if (log.isDebugEnabled()) {
			log.debug("组件[CliQueryInfImpl][queryVary]开始执行");
			log.debug("mid=["+mid+"]tmid=["+tmid+"]startTime=["+start.toString(DATETIME_FORMAT)+"]endTime=["+end.toString(DATETIME_FORMAT)+"]");
		}
		// Six placeholders, the same as queryFull but calling the queryVary function; rows are
		// decoded and keyed by time in the same way.
		String sql = "select * from table(pkg_tmdata_query_engine.queryVary(?,?,?,?,?,?))";
		DBParameter para = new DBParameter();
		para.setObject("mid", mid);
		para.setObject("tmid", tmid);
		para.setObject("beginTime", start.toString(DATETIME_FORMAT));
		para.setObject("endTime", end.toString(DATETIME_FORMAT));
		para.setObject("recordCount", totalRecords);
		para.setObject("includes", includesToString(includes));
		int valueType = getValueType(mid, tmid);
		DBResult dbResult = DBTools.queryInfo(DBSource, sql, para);
		SortedMap<DateTime, Value> resultMap = null;
		if (dbResult != null) {
			resultMap = new TreeMap<DateTime, Value>();
			Value value = null;
			for (int i = 0; i < dbResult.getRows(); i++) {
				DateTime dateTime = DateTime.parse(((Timestamp) dbResult.getObject(i, "time")).toString(), fmt1);
				if (valueType == DataType.VALUE_TYPE_DOUBLE) {
					value = new Value(Double.doubleToLongBits(Double.parseDouble(dbResult.getString(i, "val"))));
				} else if (valueType == DataType.VALUE_TYPE_LONG) {
					value = new Value(Long.parseLong(dbResult.getString(i, "val")));
				} else {
					value = new Value(ValueConversion.getLong(ValueConversion.to8Bytes(dbResult.getString(i, "val")),0));
				}
				resultMap.put(dateTime, value);
			}
			return resultMap;
		}
		return resultMap;
	}

	@Override
	public SortedMap<DateTime, Value> queryVaryByTime(int mid, int tmid,
			DateTime start, DateTime end, int timeSpan, int totalRecords,
			Includes includes) {
		if (log.isDebugEnabled()) {
			log.debug("组件[CliQueryInfImpl][queryVary]开始执行");
			log.debug("mid=["+mid+"]tmid=["+tmid+"]startTime=["+start.toString(DATETIME_FORMAT)+"]endTime=["+end.toString(DATETIME_FORMAT)+"]");
		}
		// Adds timeSpan before totalRecords, giving seven placeholders; decoding and keying match
		// queryVary.
		String sql = "select * from table(pkg_tmdata_query_engine.queryVaryByTime(?,?,?,?,?,?,?))";
		DBParameter para = new DBParameter();
		para.setObject("mid", mid);
		para.setObject("tmid", tmid);
		para.setObject("beginTime", start.toString(DATETIME_FORMAT));
		para.setObject("endTime", end.toString(DATETIME_FORMAT));
		para.setObject("timeSpan", timeSpan);
		para.setObject("totalRecords", totalRecords);
		para.setObject("includes", includesToString(includes));
		int valueType = getValueType(mid, tmid);
		DBResult dbResult = DBTools.queryInfo(DBSource, sql, para);
		SortedMap<DateTime, Value> resultMap = null;
		if (dbResult != null) {
			resultMap = new TreeMap<DateTime, Value>();
			Value value = null;
			for (int i = 0; i < dbResult.getRows(); i++) {
				DateTime dateTime = DateTime.parse(((Timestamp) dbResult.getObject(i, "time")).toString(), fmt1);
				if (valueType == DataType.VALUE_TYPE_DOUBLE) {
					value = new Value(Double.doubleToLongBits(Double.parseDouble(dbResult.getString(i, "val"))));
				} else if (valueType == DataType.VALUE_TYPE_LONG) {
					value = new Value(Long.parseLong(dbResult.getString(i, "val")));
				} else {
					value = new Value(ValueConversion.getLong(ValueConversion.to8Bytes(dbResult.getString(i, "val")),0));
				}
				resultMap.put(dateTime, value);
			}
			return resultMap;
		}
		return resultMap;
	}

	@Override
	public Set<SatInfo> qrySatInfo() {
		// Lists the satellites whose status is 0 as mid and code pairs; a null result gives null,
		// not an empty set.
		DBResult dbResult = DBTools.queryInfo(DBSource, "select mid,sat_code from satellite where status = 0", new DBParameter());
		if (dbResult == null) {
			return null;
		}
		Set<SatInfo> result = new HashSet<SatInfo>();
		for (int i = 0; i < dbResult.getRows(); i++) {
			SatInfo satInfo = new SatInfo();
			satInfo.setMid(Integer.parseInt(dbResult.getString(i, "mid")));
			satInfo.setSatCode(dbResult.getString(i, "sat_code"));
			result.add(satInfo);
		}
		return result;
	}

	@Override
	public Set<TmInfo> qryTmInfo(int mid) {
		DBParameter para = new DBParameter();
		para.setObject("mid", mid);
		// Lists the status 0 parameters of the satellite with this mid, with number, code, name
		// and type code; a null result gives null.
		DBResult dbResult = DBTools.queryInfo(DBSource, "select a.tm_param_num,a.tm_param_code,a.tm_param_name,a.tm_param_type from tm a join satellite b on a.sat_id = b.id where b.mid = ? and a.status = 0", para);
		if (dbResult == null) {
			return null;
		}
		Set<TmInfo> result = new HashSet<TmInfo>();
		for (int i = 0; i < dbResult.getRows(); i++) {
			TmInfo tmInfo = new TmInfo();
			tmInfo.setTmid(Integer.parseInt(dbResult.getString(i, "tm_param_num")));
			tmInfo.setTmCode(dbResult.getString(i, "tm_param_code"));
			tmInfo.setTmName(dbResult.getString(i, "tm_param_name"));
			tmInfo.setDataType(Integer.parseInt(dbResult.getString(i, "tm_param_type")));
			result.add(tmInfo);
		}
		return result;
	}
	
	/**
	 * 将includes转为字符串
	 * @param includes
	 * @return
	 */
	private String includesToString(Includes includes){
		// A local SimpleDateFormat is made on each call, so no formatter instance is shared
		// between callers.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		StringBuilder sb=new StringBuilder();
		if(includes != null &&includes.getLen()>0){
			int length = includes.getLen();
			// Initial capacity is the reported length; writeBuf fills the buffer from its start,
			// and the reads then consume it in that order.
			ChannelBuffer cb=new DynamicChannelBuffer(length);
			includes.writeBuf(cb);
			for(int i=0;i<length/32;i++){
				Date s=new Date(cb.readLong());
				sb.append(df.format(s));
				sb.append(",");
				Date e=new Date(cb.readLong());
				sb.append(df.format(e));
				sb.append(",");
				sb.append(cb.readDouble());
				sb.append(",");
				sb.append(cb.readDouble());
				sb.append("~");
			}
			cb.clear();
			// This drops the separator after the last segment, when a segment was written. A null
			// or empty Includes yields "".
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.lastIndexOf("~"));
			}
		}
		return sb.toString();
	}
	
	private static String getSavePath(){
		// Loads download.properties from the classpath on every call and returns its savepath
		// entry; an IOException is printed and gives null.
		Properties prop = new Properties();
		try {
			InputStream in = CliQueryInfImpl.class.getClassLoader().getResourceAsStream("download.properties");
			prop.load(in);
			in.close();
			return prop.getProperty("savepath");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Pivots the download rows into a CSV with one row per time and one column per parameter. It
	 * returns false only when the file cannot be opened; errors while writing are logged and it
	 * still returns true.
	 */
	private boolean packageAndWriteData(DBResult dbResult,String filePath){
        File dfile=new File(filePath);
        BufferedWriter fw =null;
        try {
        	// createNewFile runs only when the file is absent; opening the FileOutputStream then
        	// writes from the start of the file, replacing any earlier content.
        	if(!dfile.exists()){
        		dfile.createNewFile();
        	}
        	// OutputStreamWriter without a charset uses the platform default encoding.
        	fw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dfile)));
		}  catch (FileNotFoundException e) {
			log.error("写入下载文件"+filePath+"失败！");
			log.error(e);
			return false;
		} catch (IOException e) {
			log.error("创建下载文件"+filePath+"失败！");
			log.error(e);
			return false;
		}
        // Columns appear in the order their keys are first seen, and the header is built in step
        // with headlist, so header and value columns stay aligned.
        ArrayList<String> headlist = new ArrayList<String>();
        StringBuilder sbhead = new StringBuilder();
        sbhead.append("time");
        Map<String,Map<String, String>> allData = new HashMap<String, Map<String,String>>();
		for (int i = 0; i < dbResult.getRows(); i++) {
			// Parsing and reformatting with fmt1 gives rows of the same instant the same text key,
			// so their values fall into one CSV row.
			String dateTime = DateTime.parse(((Timestamp) dbResult.getObject(i, "time")).toString(), fmt1).toString(fmt1);
			String value = dbResult.getString(i, "val");
			String mid = dbResult.getString(i, "mid");
			String tmid = dbResult.getString(i, "tmid");
			// Column key for a parameter, e.g. mid 3 and tmid 12 give "3(12)".
			String key = mid+"("+tmid+")";
			// indexOf scans the list for every row, so each key is added only once.
			if (headlist.indexOf(key)<0) {
				headlist.add(key);
				sbhead.append(",");
				sbhead.append(key);
			}
			// values of all parameters at the same time share one row
			Map<String, String> valueData = allData.get(dateTime);
			if (valueData == null) {
				valueData = new HashMap<String,String>();
				allData.put(dateTime, valueData);
			}
			// A second value for the same time and key replaces the first.
			valueData.put(key, value);
		}
		try {
			fw.write(sbhead.toString());
			// Each line is flushed as it is written, so the lines written before an error remain
			// in the file.
			fw.newLine();
			fw.flush();
			// allData is a HashMap, so the CSV rows come out in no defined time order.
			for (String timekey : allData.keySet()) {
				StringBuilder sbvalue = new StringBuilder();
				sbvalue.append(timekey);
				Map<String,String> valueData = allData.get(timekey);
				for (String key : headlist) {
					sbvalue.append(",");
					// A parameter with no value at this time gives the text "null" in its cell
					// through StringBuilder.append.
					sbvalue.append(valueData.get(key));
				}
				fw.write(sbvalue.toString());
				fw.newLine();
				fw.flush();
			}
		} catch (Exception e) {
			log.error("写入下载文件"+filePath+"失败！");
			log.error(e);
		}finally {
			// The writer is closed whether or not writing failed; a failure to close is only
			// logged.
			try {
				fw.close();
			} catch (IOException e) {
				log.error("写入下载文件"+filePath+"失败！");
				log.error(e);
			}
		}
		return true;
	}
}
