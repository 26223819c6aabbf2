/*
 * Combines the telemetry and common-data query interfaces with engine identity and listings of
 * devices, parameters, data types and fields.
 */
package com.mideren.query.engine;

import com.mideren.query.engine.data.CommonField;
import com.mideren.query.engine.data.DataType;
import com.mideren.query.engine.data.Device;
import com.mideren.query.engine.data.Parameter;
import com.mideren.query.engine.dataquery.ICommonDataQuery;
import com.mideren.query.engine.dataquery.ITMDataQuery;

import java.util.List;

public interface IEngine extends ITMDataQuery, ICommonDataQuery {
	
	
	public String getEngineName();
	public String getVersion();
	public List<Device> getDeviceList();
	public List<Parameter> getTMParamList(int mid);
	public List<DataType> getCommonDataList(int mid);
	/**
	 * Field lookup is keyed by both mid and the data type name.
	 */
	public List<CommonField> getDataFieldsList(int mid, String dataTypeName);
}
