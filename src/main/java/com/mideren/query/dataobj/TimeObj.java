/*
 * A time constant that pairs a long timestamp with an optional DataObj value. The value stays null
 * when either of the first two constructors is used, and clear does nothing, so neither field is
 * reset.
 */
package com.mideren.query.dataobj;

public class TimeObj extends DataObj {

	private long time;
	private DataObj value;
	
	public TimeObj(){
		super();
		setObjType(ENUM_TYPE_CONST);
		setDataType(ENUM_TYPE_TIME);
		time = 0;
	}
	
	public TimeObj(long time){
		super();
		setObjType(ENUM_TYPE_CONST);
		setDataType(ENUM_TYPE_TIME);
		this.time = time;
	}
	
	public TimeObj(long time, DataObj value){
		super();
		setObjType(ENUM_TYPE_CONST);
		setDataType(ENUM_TYPE_TIME);
		this.time = time;
		this.value = value;
	}
	
	public void clear(){
		
	}
	
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}

	public DataObj getValue() {
		return value;
	}

	public void setValue(DataObj value) {
		this.value = value;
	}
}
