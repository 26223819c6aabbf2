/*
 * Wraps one cell value with an integer type code. It reads a driver Value through the getter that
 * the code selects, and renders the cell as text or as a double.
 */
package com.mideren.query.engine.data;

import com.gardelia.tmdb.clidriver.datastru.Value;
import com.gardelia.tmdb.clidriver.exception.TmDataTypeException;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonDataBean {
	/**
	 * The code starts as Parameter's double code, so a bean filled only through setValue(Object)
	 * is rendered by the double branch.
	 */
	private int ValueType = Parameter.VALUE_TYPE_DOUBLE;
	private Object Value;
	
	
	public Object getValue() {
		return Value;
	}

	public void setValue(Object value) {
		Value = value;
	}
	
	/**
	 * The code is stored before the value is read. A TmDataTypeException leaves the value null
	 * under that code, and codes other than double, long and string keep the Value object itself.
	 */
	public void setValue(Value v,int type) {
		ValueType = type;
		try {
			if (type == DataType.VALUE_TYPE_DOUBLE) {
				setValue(v.getDouble());
			} else if (type == DataType.VALUE_TYPE_LONG) {
				setValue(v.getLong());
			} else if (type == DataType.VALUE_TYPE_STRING) {
				setValue(v.getString());
			} else {
				setValue(v);
			}
		} catch (TmDataTypeException e) {
			setValue(null);
		}
	}

	public int getValueType() {
		return ValueType;
	}

	public void setValueType(int valueType) {
		ValueType = valueType;
	}

	public String Date2String(Date date) {
		SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		return formatDate.format(date);
	}
	
	/**
	 * Every code except the date code goes through String.valueOf, so a null value gives "null". A
	 * date code needs a Date value.
	 */
	public String getBeanValueString() {
		String ret = "888.888";
		if (ValueType == Parameter.VALUE_TYPE_DOUBLE) { 
			ret =  String.valueOf(Value);
		} else if (ValueType == Parameter.VALUE_TYPE_LONG) {
			ret = String.valueOf(Value);
		} else if (ValueType == Parameter.VALUE_TYPE_DATE) {
			ret = Date2String((Date)Value);
		} else {
			ret = String.valueOf(Value);
		}
		return ret; 
	}
 
	public String getValueString() {
		return this.getBeanValueString();
	}
	
	/**
	 * The value is parsed through its text form, so a long 5 gives 5.0. Any other code returns
	 * 888.888 unchanged.
	 */
	public double getDoubleValue() {
		double ret = 888.888;
		if (ValueType == DataType.VALUE_TYPE_DOUBLE) {
			ret =  Double.parseDouble(String.valueOf(Value));
		} else if (ValueType == DataType.VALUE_TYPE_LONG) {
			ret = Long.parseLong(String.valueOf(Value));
		}
		return ret;
	}
}
