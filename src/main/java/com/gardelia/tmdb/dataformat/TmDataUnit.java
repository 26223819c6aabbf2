/*
 * Holds one telemetry value with its factor Cf, the raw long it came from, a type tag and a
 * telemetry number id. Each typed setter stores into the single Data slot and sets the matching
 * tag. Each typed getter only casts Data, so reads must use the getter that matches TmDataType or
 * a ClassCastException follows. getAsLongNoCareType turns any tag into one 64-bit long, and dump
 * renders the factor and value as tagged text.
 */
package com.gardelia.tmdb.dataformat;

import java.nio.ByteBuffer;

public class TmDataUnit {

	// 因子
	private float Cf;

	// 数据
	private Object Data;

	// 原始数据
	private long RawData;

	// 数据值类型
	private EnumTmDataType TmDataType;

	// 遥测号ID
	private int TmNumId;

	public TmDataUnit(float Cf, Object Data, long RawData, EnumTmDataType TmValueType, int TmNumId) {
		super();
		this.Cf = Cf;
		this.Data = Data;
		this.RawData = RawData;
		this.TmDataType = TmValueType;
		this.TmNumId = TmNumId;
	}

	public TmDataUnit() {
		super();

	}

	public float getCf() {
		return Cf;
	}

	public long getRawData() {
		return RawData;
	}

	public void setRawData(long rawData) {
		RawData = rawData;
	}

	public EnumTmDataType getTmDataType() {
		return TmDataType;
	}

	public void setCf(float cf) {
		Cf = cf;
	}

	public int getTmNumId() {
		return TmNumId;
	}

	public void setTmNumId(int TmNumId) {
		this.TmNumId = TmNumId;
	}

	public Object getData() {
		return Data;
	}
	
	/**
	 * 获取使用8个byte字节表示的long值，不关改变什么数据类型
	 */
	public Long getAsLongNoCareType(){
		
		// String and Bytes copy at most the first 8 bytes into a zeroed big-endian buffer, so
		// shorter input is padded on the right: bytes b0,b1,b2 give b0<<56 | b1<<48 | b2<<40, and
		// bytes past the eighth are dropped.
		if(TmDataType == EnumTmDataType.String){
			byte[] val = this.getStringValue().getBytes();
			ByteBuffer bf = ByteBuffer.allocate(8);
			bf.put(val, 0, val.length > 8 ? 8 : val.length);
			bf.rewind();
			return bf.getLong();
		}else if(TmDataType==EnumTmDataType.Bytes){
			byte[] val = this.getBytesValue();
			ByteBuffer bf = ByteBuffer.allocate(8);
			bf.put(val, 0, val.length > 8 ? 8 : val.length);
			bf.rewind();
			return bf.getLong();
		}else if(TmDataType==EnumTmDataType.Double){
			// A Double yields its IEEE 754 bit pattern, not a rounded number: 1.0 gives
			// 0x3FF0000000000000.
			ByteBuffer bf = ByteBuffer.allocate(8).putDouble(this.getDoubleValue());
			bf.rewind();
			return bf.getLong();
		}
		
		// Every other tag falls back to a cast, returning null when Data is null.
		return (Long) Data;

	}
	
	public Long getLongValue() {
		return (Long) Data;
	}

	public void setLongValue(Long val) {
		this.Data = val;
		this.TmDataType = EnumTmDataType.Int64;
	}

	public Double getDoubleValue() {
		return (Double) Data;
	}

	public void setDoubleValue(Double val) {
		this.Data = val;
		this.TmDataType = EnumTmDataType.Double;
	}

	public String getStringValue() {
		return (String) Data;
	}

	public void setStringValue(String val) {
		this.Data = val;
		this.TmDataType = EnumTmDataType.String;
	}

	public byte[] getBytesValue() {
		return (byte[]) Data;
	}

	public void setBytesValue(byte[] val) {
		this.Data = val;
		this.TmDataType = EnumTmDataType.Bytes;
	}

	@Override
	public String toString() {
		return Data.toString();
	}

	/**
	 * Cf 1.5 with Data 42L gives <CF>1.5</CF><D>42</D>; because toString is used, a null Data
	 * throws NullPointerException.
	 */
	public String dump() {
		String str = new StringBuilder("").append("<CF>").append(Cf).append("</CF>").append("<D>").append(toString())
				.append("</D>").toString();
		return str;
	}
	
	

}
