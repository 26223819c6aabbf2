/*
 * Declares the lookups that engine interfaces use to resolve devices, data types, data fields and
 * parameters. Lookups are keyed either by device code and data type code, or by an integer mid.
 * Because it extends IRegister, one implementation both serves these lookups and accepts engine
 * registration, removal and update calls.
 */
package com.mideren.query.engine.internal;

import com.mideren.query.engine.data.CommonField;
import com.mideren.query.engine.data.DataType;
import com.mideren.query.engine.data.Device;
import com.mideren.query.engine.data.Parameter;
import com.mideren.query.engine.register.IRegister;

import java.util.List;

/**
 * 设备和参数信息，供各个引擎接口类调用
 *
 */
public interface IDeviceInternal extends IRegister{

	//基本设备信息，可供各个引擎调用
	public Device getDevice(String deviceCode);
	//查询device
	public  Device getDeviceByMID(int mid);
	
	//获取设备的数据类型
	public DataType getDataType(String deviceCode, String dataTypeCode);
	
	
	//数据字段相关查询
	public CommonField getCommonField(String deviceCode, String dataTypeCode, String fieldCode);
	public CommonField getBaseTimeField(String deviceCode, String dataTypeCode);
	public List<CommonField> getCommonFieldList(String deviceCode, String dataTypeCode);
	public List<CommonField> getTimeRangeField(String deviceCode, String dataTypeCode);
	public boolean isTimeRangeType(String deviceCode, String dataTypeCode);
	

	//参数相关查询(方便查询参数标识，名称等)
	public Parameter getParameter(String deviceCode, String parameterCode);
	/**
	 * Looks a parameter up by mid and parameter number, unlike getParameter, which takes the
	 * device and parameter codes.
	 */
	public Parameter getParameterByNum(int mid,int num);
	public List<Parameter> getParameterListByNum(int mid);
	
}
