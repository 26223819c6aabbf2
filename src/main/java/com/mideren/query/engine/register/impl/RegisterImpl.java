/*
 * Keeps an in-memory catalogue of devices, their data types, the fields of those types and their
 * TM parameters, loaded from the "lv_db" source, and answers lookups on it. engineRegister reads
 * every device row and, for each one, calls engineAddDataType and engineAddParam to fill the other
 * maps. engineDelete removes every entry carrying the engine's name, and engineUpdate(IEngine)
 * runs a delete followed by a register. All map keys are upper-cased codes joined by SPLIT, so
 * lookups ignore case. Each parameter is stored twice, under its code and under its mid and
 * number.
 */
package com.mideren.query.engine.register.impl;

import com.mideren.query.common.FunctionInfo;
import com.mideren.query.common.IRegisterService;
import com.mideren.query.engine.IEngine;
import com.mideren.query.engine.data.CommonField;
import com.mideren.query.engine.data.DataType;
import com.mideren.query.engine.data.Device;
import com.mideren.query.engine.data.Parameter;
import com.mideren.query.engine.db.DBParameter;
import com.mideren.query.engine.db.DBResult;
import com.mideren.query.engine.db.DBTools;
import com.mideren.query.engine.internal.IDeviceInternal;
import com.mideren.query.engine.internal.IEngineInternal;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RegisterImpl implements IDeviceInternal, IEngineInternal, IRegisterService {
	
	private static Log log = LogFactory.getLog(RegisterImpl.class);
	
	// key = engineName
	private Map<String, IEngine> engineContain = new HashMap<String, IEngine>();
	
	// key = deviceCode
	private Map<String, Device> deviceContain = new HashMap<String, Device>();
	
	// key = deviceCode + "&&&" + dataTypeCode
	private Map<String, DataType> dataTypeContain = new HashMap<String, DataType>();
	
	// key = deviceCode + "&&&" + dataTypeCode + "&&&" + fieldCode
	private Map<String, CommonField> fieldContain = new HashMap<String, CommonField>();
	
	// key = deviceCode + "&&&" + parameterCode, and mid + "&&&" + num
	private Map<String, Parameter> paraContain = new HashMap<String, Parameter>();
	
	/**
	 * Joins the parts of every composite key, e.g. device "sat1" and type "ab" give "SAT1&&&AB".
	 */
	private static final String SPLIT = "&&&";
	
	/**
	 * Only rows with STATUS 0 become devices; the constant engine_id column is selected but never
	 * read.
	 */
	private static final String LOAD_DEVICE_SQL = "select '1' engine_id,a.sat_id,a.mid,a.sat_code,a.sat_name from satellite a WHERE a.STATUS = 0 ";
	
	/**
	 * Ties data types to a satellite through orbit_related_sat; the WHERE on b.sat_id keeps only
	 * linked types, so a type with no link is never loaded.
	 */
	private static final String LOAD_DATATYPE_SQL = "select a.jsjg_id,a.jsjg_code,a.jsjg_name,a.is_time_range,a.start_time,a.end_time from orbit_related a  left join orbit_related_sat b on a.jsjg_id = b.jsjg_id where b.sat_id =? ";

	/**
	 * The FIEL_DSCALE column name is used as spelled here and must match the read in
	 * engineAddDataType.
	 */
	private static final String LOAD_FIELD_SQL = "select field_name,field_comment,field_type,field_length,FIEL_DSCALE,is_display_flag from orbit_related_fields  where jsjg_id = ?";
	
	private static final String LOAD_PARAMETER_SQL = "select a.tm_param_num,a.tm_param_code,a.tm_param_name,a.tm_param_type from tm a  where a.sat_id = ? and a.STATUS = 0 ";
	
	/**
	 * Every query in this class runs against this one data source name.
	 */
	private final static String DbSource = "lv_db";

	@Override
	public boolean engineRegister(IEngine engine) {

		String engineName = engine.getEngineName();
		// The engine is stored before the device query runs, so it stays registered even when
		// false is returned below.
		engineContain.put(engineName.toUpperCase(), engine);
	
		Device device = null;
		DBParameter dbParam = new DBParameter();
		// Only a null result is treated as failure; an empty result registers the engine with no
		// devices and returns true.
		DBResult dbResult = DBTools.queryInfo(DbSource, LOAD_DEVICE_SQL, dbParam);
		if (dbResult == null) {
			if (log.isErrorEnabled()) {
				log.error(new StringBuilder("查询设备信息为null,引擎[").append(engineName).append("]注册失败").toString());
			}
			return false;
		}
		String sat_id = null;
		int rows = dbResult.getRows();
		for (int i = 0; i < rows; i++) {
			sat_id = dbResult.getString(i, "sat_id");
			device = new Device();
			device.setPk_id(sat_id);
			device.setEngineName(engineName);
			// mid must be a numeric string, or NumberFormatException ends registration partway,
			// leaving devices already added in place.
			device.setMid(Integer.parseInt(dbResult.getString(i, "mid")));
			device.setDeviceCode(dbResult.getString(i, "sat_code"));
			device.setDeviceName(dbResult.getString(i, "sat_name"));
			
			// A second row with the same code (in any case) replaces the earlier device in this
			// map, but the types and parameters loaded for the earlier one stay.
			deviceContain.put(device.getDeviceCode().toUpperCase(), device);

			// 添加业务类型
			engineAddDataType(device, sat_id);
			// 添加TM负载参数
			engineAddParam(device, sat_id);
		}
		return true;
	}
	
	
	@Override
	public boolean engineUpdate(IEngine engine){
		
		if( log.isInfoEnabled()){
			log.info("组件[RegisterImpl][engineUpdate]开始执行");
		}
		boolean status = true;
		// Registration runs only if the delete succeeds; as engineDelete always returns true, this
		// always reloads every device from the database.
		status = engineDelete(engine);
		if( status ){
			status = engineRegister(engine);
		}
		return status;
		
	}
	
	@Override
	public boolean engineUpdate( String sat_id ){
		
		boolean status = true;
		Device device = null;
		// Matches on pk_id (the sat_id column), not on device code, and stops at the first match;
		// an unknown sat_id changes nothing and still returns true.
		for(Device oenDevice : deviceContain.values()){
			if( oenDevice.getPk_id().equals(sat_id) ){
				device = oenDevice;
				if( log.isInfoEnabled()){
					log.info(new StringBuilder("组件[RegisterImpl][engineUpdate]开始执行，更新卫星[")
							.append(device.getDeviceName()).append("]").toString());
				}
				// Both add methods skip keys already present, so this only adds new types and
				// parameters; fields of a type already loaded are not re-read, while the TM data
				// type entry is replaced.
				engineAddDataType(device, sat_id);
				engineAddParam(device, sat_id);
				break;
			}
		}
		return status;
	}
	
	@Override
	public boolean engineDelete(IEngine engine) {
		
		if( log.isInfoEnabled()){
			log.info("组件[RegisterImpl][engineDelete]开始执行");
		}
		String engineName = engine.getEngineName();
		
		if( log.isDebugEnabled()){
			log.debug(new StringBuilder("engineName=[").append(engineName).append("]").toString());
		}
		
		// The engine map key is upper-cased, but the scans below compare the stored engine name
		// exactly with equals.
		engineContain.remove(engine.getEngineName().toUpperCase());
		
		// Keys are collected first and removed after the loop, because calling remove on the map
		// while iterating its entry set would throw ConcurrentModificationException.
		List<String> delDeviceList = new ArrayList<String>();
        for(Iterator<java.util.Map.Entry<String, Device>> it = deviceContain.entrySet().iterator(); it.hasNext();){
        	Entry<String, Device> entry = it.next();
        	Device device = entry.getValue();
        	if( engineName.equals(device.getEngineName()) ){
        		delDeviceList.add(entry.getKey());
        	}
        }
        for(int i = 0; i< delDeviceList.size(); i++ ){
        	deviceContain.remove(delDeviceList.get(i));
        }
		
        List<String> delDataTypeList = new ArrayList<String>();
        for(Iterator<java.util.Map.Entry<String, DataType>> it = dataTypeContain.entrySet().iterator(); it.hasNext();){
        	Entry<String, DataType> entry = it.next();
        	DataType dataType = entry.getValue();
        	if( engineName.equals(dataType.getEngineName()) ){
        		delDataTypeList.add(entry.getKey());
        	}
        }
        for(int i = 0; i< delDataTypeList.size(); i++ ){
        	dataTypeContain.remove(delDataTypeList.get(i));
        }
		
        List<String> delFieldList = new ArrayList<String>();
        for(Iterator<java.util.Map.Entry<String, CommonField>> it = fieldContain.entrySet().iterator(); it.hasNext();){
        	Entry<String, CommonField> entry = it.next();
        	CommonField field = entry.getValue();
        	if( engineName.equals(field.getEngineName()) ){
        		delFieldList.add(entry.getKey());
        	}
        }
        for(int i = 0; i< delFieldList.size(); i++ ){
        	fieldContain.remove(delFieldList.get(i));
        }
		
        // Both keys of each parameter carry the same engine name, so both are removed.
        List<String> parameterList = new ArrayList<String>();
        for(Iterator<java.util.Map.Entry<String, Parameter>> it = paraContain.entrySet().iterator(); it.hasNext();){
        	Entry<String, Parameter> entry = it.next();
        	Parameter param = entry.getValue();
        	if( engineName.equals(param.getEngineName()) ){
        		parameterList.add(entry.getKey());
        	}
        }
        for(int i = 0; i< parameterList.size(); i++ ){
        	paraContain.remove(parameterList.get(i));
        }
        
		return true;
	}
	
	@Override
	public Device getDevice(String deviceCode) {
		// deviceCode must not be null, since it is upper-cased before the lookup.
		return deviceContain.get(deviceCode.toUpperCase());
	}
	
	@Override
	public Device getDeviceByMID( int mid ){
		
		// A linear scan over all devices; if two devices share a mid, which one is returned
		// depends on HashMap order. Returns null when none matches.
		for( Iterator<Entry<String, Device>> it = deviceContain.entrySet().iterator(); it.hasNext();){
			Entry<String, Device> entry = it.next();
			Device device = entry.getValue();
			if( mid == device.getMid() ){
				return device;
			}
		}
		
		return null;
	}
	
	@Override
	public DataType getDataType(String deviceCode, String dataTypeCode) {
		// Builds the same key engineAddDataType and engineAddParam use, e.g. ("sat1", "tm") looks
		// up "SAT1&&&TM".
		return dataTypeContain.get(new StringBuilder(deviceCode.toUpperCase()).append(SPLIT)
				.append(dataTypeCode.toUpperCase()).toString());
	}
	
	@Override
	public CommonField getCommonField(String deviceCode,
			String dataTypeCode, String fieldCode) {
		return fieldContain.get(new StringBuilder(deviceCode.toUpperCase()).append(SPLIT)
				.append(dataTypeCode.toUpperCase()).append(SPLIT)
				.append(fieldCode.toUpperCase()).toString());
	}
	
	@Override
	public Parameter getParameter(String deviceCode, String parameterCode) {
		return paraContain.get(new StringBuilder(deviceCode.toUpperCase()).append(SPLIT)
				.append(parameterCode.toUpperCase()).toString());
	}
	
	@Override
	public Parameter getParameterByNum(int mid, int num) {
		// Matches the second key written in engineAddParam; mid 7 and num 3 give "7&&&3". The mid
		// part is the number as text, so it needs no upper-casing.
		return paraContain.get(new StringBuilder(String.valueOf(mid)).append(SPLIT)
				.append(num).toString());
	}
	
	@Override
	public IEngine getEngine(String engineName) {
		return engineContain.get(engineName.toUpperCase());
	}
	
	@Override
	public CommonField getBaseTimeField(String deviceCode, String dataTypeCode) {
		
		DataType datatype = getDataType(deviceCode, dataTypeCode);
		// The data type must exist, otherwise getBaseTimeField throws NullPointerException. The
		// codes are upper-cased as in getDataType and getCommonField.
		return getCommonField(deviceCode, dataTypeCode, datatype.getBaseTimeFieldCode());
	}
	
	@Override
	public List<CommonField> getTimeRangeField(String deviceCode, String dataTypeCode) {
		
		DataType datatype = getDataType(deviceCode, dataTypeCode);
		List<CommonField> list = new ArrayList<CommonField>();
		// The list always holds two entries, start then end, and either may be null when that
		// field code is not among the loaded fields; an unknown data type throws
		// NullPointerException.
		list.add(getCommonField(deviceCode, dataTypeCode, datatype.getStartTimeFieldCode()));
		list.add(getCommonField(deviceCode, dataTypeCode, datatype.getEndTimeFieldCode()));
		return list;
	}
	
	@Override
	public boolean isTimeRangeType(String deviceCode, String dataTypeCode) {
		// An unknown device/type pair gives false.
		DataType datatype = getDataType(deviceCode, dataTypeCode);
		return datatype != null && datatype.isTimeRange();
	}
	
	@Override
	public List<CommonField> getCommonFieldList(String deviceCode,
			String dataTypeCode) {
		List<CommonField> list = new ArrayList<CommonField>();
		CommonField field = null;
		// Scans every field and compares the codes stored on the field ignoring case, so the
		// result matches what getCommonField would find; it is empty when nothing matches. TM
		// parameters are never in this map.
		for( Iterator<Entry<String, CommonField>> it = fieldContain.entrySet().iterator(); it.hasNext();){
			Entry<String, CommonField> entry = it.next();
			field = entry.getValue();
			if( deviceCode.equalsIgnoreCase(field.getDeviceCode())
					&& dataTypeCode.equalsIgnoreCase(field.getDataTypeCode()) ){
				list.add(field);
			}
		}
		return list;
	}
	
	@Override
	public List<Parameter> getParameterListByNum(int mid) {
		List<Parameter> pl = new ArrayList<Parameter>();
		Parameter param = null;
		// Each Parameter is stored under two keys; only its mid + num entry is taken, so it appears
		// once.
		for(Iterator<Entry<String, Parameter>> it = paraContain.entrySet().iterator(); it.hasNext();){
			Entry<String, Parameter> entry = it.next();
			param = entry.getValue();
			// A parameter with mid 7 and num 3 is kept for its "7&&&3" entry and skipped for its
			// code entry such as "SAT1&&&T01".
			if( param.getMid() == mid && entry.getKey().equals(mid + SPLIT + param.getNum()) ){
				pl.add(param);
			}
		}
		return pl;
	}
	
	/**
	 * The external functions named in functions.properties: class.method = parameter type codes :
	 * return type code.
	 */
	@Override
	public ArrayList<FunctionInfo> GetRegisterFunctionList() {
		ArrayList<FunctionInfo> list = new ArrayList<FunctionInfo>();
		Properties prop = new Properties();
		// Property names must contain a dot, and values must hold a colon with a comma-separated
		// list of integers before it and an integer after it. Otherwise substring, the index into
		// types, or parseInt throws.
		InputStream in = RegisterImpl.class.getClassLoader().getResourceAsStream("functions.properties");
		try {
			// Only IOException is caught, and on it an empty list is returned.
			prop.load(in);
			in.close();
		} catch (IOException e) {
			log.error("加载外部函数配置functions.properties发生异常", e);
			return list;
		}
		for (String name : prop.stringPropertyNames()) {
			String[] types = prop.getProperty(name).split(":");
			String[] params = types[0].trim().split(",");
			int[] paramTypeList = new int[params.length];
			for (int i = 0; i < params.length; i++) {
				paramTypeList[i] = Integer.parseInt(params[i].trim());
			}
			FunctionInfo fun = new FunctionInfo();
			// The text before the last dot is the class and the rest the method; e.g. "pkg.Fn.max
			// = 1,1 : 2" gives exec model "pkg.Fn", name "max", parameters [1, 1] and return type
			// 2.
			fun.setExecModel(name.substring(0, name.lastIndexOf('.')));
			fun.setFunName(name.substring(name.lastIndexOf('.') + 1));
			fun.setFunType(1);
			fun.setParamTypeList(paramTypeList);
			fun.setReturnType(Integer.parseInt(types[1].trim()));
			list.add(fun);
		}
		return list;
	}

	@Override
	public String FindDeviceName(String devName) {
		Device device = getDevice(devName);
		return device == null ? null : device.getDeviceCode();
	}

	@Override
	public String FindDataType(String devName, String dataName) {
		DataType dataType = getDataType(devName, dataName);
		return dataType == null ? null : dataType.getDataTypeCode();
	}

	@Override
	public String FindFiledName(String devName, String dataName, String filedName) {
		// TM parameters live in paraContain rather than fieldContain, so a "TM" data type is
		// resolved through getParameter.
		if ("TM".equalsIgnoreCase(dataName)) {
			Parameter para = getParameter(devName, filedName);
			return para == null ? null : para.getParameterCode();
		}
		CommonField field = getCommonField(devName, dataName, filedName);
		return field == null ? null : field.getFieldCode();
	}

	/**
	 * Data objects have no properties.
	 */
	@Override
	public String FindPropName(String devName, String dataName, String filedName, String propName) {
		return null;
	}

	/**
	 * 添加业务类型
	 * 
	 * @param device
	 */
	private void engineAddDataType(Device device, String sat_id) {
		// A null result leaves the device with no data types; the TM type may still be added by
		// engineAddParam.
		DBParameter dbParam = new DBParameter();
		dbParam.setObject("sat_id", sat_id);
		DBResult dataTypeResult = DBTools.queryInfo(DbSource, LOAD_DATATYPE_SQL, dbParam);
		if (dataTypeResult == null) {
			return;
		}
		int dataTypeRows = dataTypeResult.getRows();
		DataType dataType = null;
		CommonField field = null;
		String is_time_range = null;
		String jsjg_id = null;
		String typeCode = null;
		for (int j = 0; j < dataTypeRows; j++) {

			typeCode = dataTypeResult.getString(j, "jsjg_code");
			String key = new StringBuilder(device.getDeviceCode().toUpperCase()).append(SPLIT).append(typeCode.toUpperCase())
					.toString();
			// An existing key skips the whole row, including its field query, so fields of a known
			// type are never reloaded or updated.
			if (dataTypeContain.containsKey(key)) {
				continue;
			}
			dataType = new DataType();
			dataType.toCopy(device);
			dataType.setDataTypeCode(typeCode);
			dataType.setDataTypeName(dataTypeResult.getString(j, "jsjg_name"));
			
			is_time_range=  dataTypeResult.getString(j, "is_time_range");
			jsjg_id = dataTypeResult.getString(j, "jsjg_id");
			// An is_time_range value of "0" marks a time-range type. Either way the base, start and
			// end fields are set, with base and start both read from start_time.
			if("0".equals(is_time_range)){
				dataType.setTimeRange(true);
				dataType.setBaseTimeFieldCode(dataTypeResult.getString(j, "start_time"));
				dataType.setStartTimeFieldCode(dataTypeResult.getString(j, "start_time"));
				dataType.setEndTimeFieldCode(dataTypeResult.getString(j, "end_time"));
			}else{
				dataType.setTimeRange(false);
				dataType.setBaseTimeFieldCode(dataTypeResult.getString(j, "start_time"));
				dataType.setStartTimeFieldCode(dataTypeResult.getString(j, "start_time"));
				dataType.setEndTimeFieldCode(dataTypeResult.getString(j, "end_time"));
			}
			dataTypeContain.put(key, dataType);
		
			// Fields are loaded per type row using that row's jsjg_id, after the data type is
			// already stored.
			dbParam = new DBParameter();
			dbParam.setObject("jsjg_id", jsjg_id);
			DBResult fieldResult = DBTools.queryInfo(DbSource, LOAD_FIELD_SQL, dbParam);
			if (fieldResult == null) {
				continue;
			}
			int fieldRows = fieldResult.getRows();
			for (int z = 0; z < fieldRows; z++) {
				field = new CommonField();
				// Each field takes its device and data type codes from dataType; the key below is
				// built from those copied codes.
				field.toCopy(dataType);
				field.setFieldCode(fieldResult.getString(z, "field_name"));
				field.setFieldName(fieldResult.getString(z, "field_comment"));
				// field_type and field_length must be numeric strings; only the scale is allowed
				// to be null.
				field.setFieldValueType(Integer.parseInt(fieldResult.getString(z, "field_type")));
				field.setFieldLength(Integer.parseInt(fieldResult.getString(z, "field_length")));
				if(fieldResult.getString(z, "FIEL_DSCALE") != null){
					field.setFieldScale(Integer.parseInt(fieldResult.getString(z, "FIEL_DSCALE")));
				}
				// "0" 表示不显示
				field.setDisplayFlag("1".equals((fieldResult.getString(z, "is_display_flag"))));
				// A repeated field name (in any case) within one type replaces the earlier field.
				fieldContain.put(new StringBuilder(field.getDeviceCode().toUpperCase()).append(SPLIT)
						.append(field.getDataTypeCode().toUpperCase()).append(SPLIT)
						.append(field.getFieldCode().toUpperCase()).toString(), field);
			}
		}
	}

	/**
	 * 添加TM负载参数
	 * @param device
	 */
	private void engineAddParam(Device device,String sat_id) {
		DBParameter dbParam = new DBParameter();
		dbParam.setObject("sat_id", sat_id);
		DBResult parameterResult = DBTools.queryInfo(DbSource, LOAD_PARAMETER_SQL, dbParam);
		// When the device has no parameter rows, no TM data type is created for it.
		if (parameterResult == null || parameterResult.getRows() <= 0) {
			return;
		} 

		// 设置TM负载参数的业务类型固定值"TM"
		DataType tmDataType = new DataType();
		tmDataType.toCopy(device);
		tmDataType.setDataTypeCode("TM");
		tmDataType.setDataTypeName("遥测数据");
		// Put unconditionally, so a later call replaces the TM data type object; parameters
		// already stored keep a copy of the old one.
		dataTypeContain.put(new StringBuilder(tmDataType.getDeviceCode().toUpperCase()).append(SPLIT)
				.append(tmDataType.getDataTypeCode().toUpperCase()).toString(), tmDataType);

		int paraRows = parameterResult.getRows();
		Parameter para = null;
		String num = null;
		for (int t = 0; t < paraRows; t++) {
			num = parameterResult.getString(t, "tm_param_num");
			// The mid + num key decides duplicates; a row whose number is already known is skipped
			// entirely.
			String key = new StringBuilder(String.valueOf(device.getMid())).append(SPLIT).append(num).toString();
			if (paraContain.containsKey(key)) {
				continue;
			}
			
			para = new Parameter();
			para.toCopy(tmDataType);
			// tm_param_num and tm_param_type must be numeric strings, or NumberFormatException
			// stops loading the rest of the rows.
			para.setNum(Integer.parseInt(num));
			para.setParameterCode(parameterResult.getString(t, "tm_param_code"));
			para.setParameterName(parameterResult.getString(t, "tm_param_name"));
			para.setValueType(Integer.parseInt(parameterResult.getString(t, "tm_param_type")));

			// Two parameters with different numbers but the same code (in any case) share this
			// key, so the later one wins here while both keep their number keys.
			paraContain.put(new StringBuilder(device.getDeviceCode().toUpperCase()).append(SPLIT)
					.append(para.getParameterCode().toUpperCase()).toString(), para);
			
			paraContain.put(key, para);
		}
	}
}
