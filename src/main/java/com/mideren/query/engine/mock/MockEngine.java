/*
 * Serves fixed, hard-coded sample data in place of a real data source, so callers of the engine
 * interface can run without one. The lookup methods build a new list on every call: one device,
 * two data types, two fields and three telemetry parameters. They return the same content whatever
 * mid or code arguments are passed. The TM query methods write a device code, a parameter code and
 * sample points into the result object the caller passes, then return that same object.
 * queryTMTimeRange does the same with sample time areas, so every caller must supply a non-null
 * result object.
 */
package com.mideren.query.engine.mock;

import com.mideren.query.engine.AbstractEngine;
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

import java.util.ArrayList;
import java.util.List;

public class MockEngine extends AbstractEngine {

	@Override
	public String getEngineName() {
		// This name is also stamped on every parameter built in getTMParamList.
		return "Mock";
	}

	@Override
	public List<DataType> getCommonDataList(int mid) {
		// mid is ignored: the same two data types, TC with mid 1 and TM with mid 2, both on device
		// AB1001, come back on every call. Each call builds a fresh list, so a caller may change
		// it without affecting later calls.
		DataType dt = new DataType();
		dt.setMid(1);
		dt.setDeviceCode("AB1001");
		dt.setDataTypeCode("TC");
		dt.setDataTypeName("计算结果");
		DataType dt1 = new DataType();
		dt1.setMid(2);
		dt1.setDeviceCode("AB1001");
		dt1.setDataTypeCode("TM");
		dt1.setDataTypeName("遥测数据");
		
		List<DataType> dataTypes=new ArrayList<DataType>();
		dataTypes.add(dt);
		dataTypes.add(dt1);
		return dataTypes;
	}

	@Override
	public List<CommonField> getDataFieldsList(int mid, String dataTypeCode) {
		// Both arguments are ignored. Whatever data type is asked for, the two fields returned are
		// tagged TC, and each is a string field of length 50.
		CommonField bean=new CommonField();
		bean.setDeviceCode("AB1001");
		bean.setDataTypeCode("TC");
		bean.setFieldCode("No");
		bean.setFieldLength(50);
		bean.setFieldName("代号");
		bean.setFieldValueType(Parameter.VALUE_TYPE_STRING);
		
		CommonField bean1=new CommonField();
		bean1.setDeviceCode("AB1001");
		bean1.setDataTypeCode("TC");
		bean1.setFieldCode("Time");
		bean1.setFieldLength(50);
		bean1.setFieldName("发令时间");
		bean1.setFieldValueType(Parameter.VALUE_TYPE_STRING);
		
		List<CommonField> fields=new ArrayList<CommonField>();
		fields.add(bean);
		fields.add(bean1);
		return fields;
	}

	@Override
	public MutilResultObj queryCommonData(int mid, String dataTypeCode, String beginDate, String endDate, List<CommonField> queryFieldsList, QueryContidion queryContidion,int pageNo, int pageSize) {
		
		return null;
	}

	@Override
	public int queryCommonDataCount(int mid, String dataTypeCode, String beginDate, String endDate, QueryContidion queryContidion) {
		
		return 0;
	}

	@Override
	public List<Device> getDeviceList() {
		// A single device with mid 1 and code AB1001, the same device code used by the data types
		// and fields above.
		Device temp=new Device();
		temp.setMid(1);
		temp.setDeviceCode("AB1001");
		temp.setDeviceName("测试");
		
		List<Device> ts=new ArrayList<Device>();
		ts.add(temp);
		
		return ts;
	}

	@Override
	public List<Parameter> getTMParamList(int mid) {
		// Three parameters numbered 1, 2 and 3 in list order, each stamped with this engine's name
		// via getEngineName.
		Parameter temp1=new Parameter();
		temp1.setEngineName(getEngineName());
		temp1.setDeviceCode("AB1001");
		temp1.setNum(1);
		temp1.setParameterCode("VN1");
		temp1.setParameterName("测试");
		
		Parameter temp2=new Parameter();
		temp2.setEngineName(getEngineName());
		temp2.setDeviceCode("AB1001");
		temp2.setNum(2);
		temp2.setParameterCode("VN2");
		temp2.setParameterName("测试2");
		
		Parameter temp3=new Parameter();
		temp3.setEngineName(getEngineName());
		temp3.setDeviceCode("AB1001");
		temp3.setNum(3);
		temp3.setParameterCode("TJ6");
		temp3.setParameterName("测试3");
		
		List<Parameter> ts=new ArrayList<Parameter>();
		ts.add(temp1);
		ts.add(temp2);
		ts.add(temp3);
		
		return ts;
	}

	@Override
	public TMResult queryTMData(int mid, int num, String beginDate, String endDate, QueryContidion queryContidion, TMResult tmResult) {
		// tmResult must be non-null, because it is filled in place and then returned. The same
		// codes and points are written whatever mid, num, date range or condition is passed.
		tmResult.setDeviceCode("FB1001");
		tmResult.setParameterCode("001");
		
		// Two long-typed sample points a day apart, with values 123 and 321.
		TMBean bean1=new TMBean();
		bean1.setDateTimeStr("2014-10-01 18:37:21.105");
		bean1.setValueType(Parameter.VALUE_TYPE_LONG);
		bean1.setValue(123);
		
		TMBean bean2=new TMBean();
		bean2.setDateTimeStr("2014-10-02 19:37:21.105");
		bean2.setValueType(Parameter.VALUE_TYPE_LONG);
		bean2.setValue(321);
		
		tmResult.addTMBean(bean1);
		tmResult.addTMBean(bean2);
		return tmResult;
	}

	@Override
	public TMResult queryTMFeature(int mid, int num, String beginDate, String endDate, QueryContidion queryContidion, TMResult tmResult) {
		// Same fill as queryTMData, but only the first sample point (value 123) is added.
		tmResult.setDeviceCode("FB1001");
		tmResult.setParameterCode("001");
		
		TMBean bean1=new TMBean();
		bean1.setDateTimeStr("2014-10-01 18:37:21.105");
		bean1.setValueType(Parameter.VALUE_TYPE_LONG);
		bean1.setValue(123);
		
		tmResult.addTMBean(bean1);
		return tmResult;
	}

	@Override
	public TMResult queryTMPoint(int mid, int num, String timePoint, TMResult tmResult) {
		// timePoint is ignored: the one point added always carries the same fixed timestamp.
		tmResult.setDeviceCode("FB1001");
		tmResult.setParameterCode("001");
		
		TMBean bean1=new TMBean();
		bean1.setDateTimeStr("2014-10-01 18:37:21.105");
		bean1.setValueType(Parameter.VALUE_TYPE_LONG);
		bean1.setValue(123);
		
		tmResult.addTMBean(bean1);
		return tmResult;
	}

	@Override
	public TimeResult queryTMTimeRange(String beginDate, String endDate, QueryContidion queryContidion, int minTimeRangeLength, int minTimeRangeInterval, TimeResult timeResult) {

		// Four areas on consecutive days, each running from 18:37:21.105 to 20:21:21.105, which is
		// 1 h 44 min long. The date range, condition, minTimeRangeLength and minTimeRangeInterval
		// do not filter or change them.
		TimeArea tr1 = new TimeArea();
		tr1.setBeginTimeStr("2014-10-01 18:37:21.105");
		tr1.setEndTimeStr("2014-10-01 20:21:21.105");
		TimeArea tr2 = new TimeArea();
		tr2.setBeginTimeStr("2014-10-02 18:37:21.105");
		tr2.setEndTimeStr("2014-10-02 20:21:21.105");
		TimeArea tr3 = new TimeArea();
		tr3.setBeginTimeStr("2014-10-03 18:37:21.105");
		tr3.setEndTimeStr("2014-10-03 20:21:21.105");
		TimeArea tr4 = new TimeArea();
		tr4.setBeginTimeStr("2014-10-04 18:37:21.105");
		tr4.setEndTimeStr("2014-10-04 20:21:21.105");
		timeResult.addTimeArea(tr1);
		timeResult.addTimeArea(tr2);
		timeResult.addTimeArea(tr3);
		timeResult.addTimeArea(tr4);
		return timeResult;
	}
}
