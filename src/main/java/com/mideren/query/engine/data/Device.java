/*
 * Plain holder for one device: its key, the owning engine name, the numeric mid, a code and a
 * name. toCopy and toString cover only the four fields other than the key.
 */
package com.mideren.query.engine.data;

/***
 * 设备对象
 *
 */
public class Device {
    /** 主键*/
    private String pk_id;
	/**所属引擎名称*/
	private String engineName;
	/**设备号码*/
	private int mid;
	/**设备编码*/
	private String deviceCode;
	/**设备名称*/
	private String deviceName;
	
	/**
	 * Copies the source's field values but not pk_id, so the target keeps its own key. A null
	 * source throws NullPointerException.
	 */
	public void toCopy(Device device){
		this.engineName = device.getEngineName();
		this.mid = device.getMid();
		this.deviceCode = device.getDeviceCode();
		this.deviceName = device.getDeviceName();
	}
	
	/**打印基础类属信息*/
	@Override
	public String toString() {
		// Fields are run together with no separators, as in
		// engineName=[a]mid=[1]deviceCode=[b]deviceName=[c].
		String resultStr = 
		                    "engineName=[" + engineName + "]" +
		                    "mid=[" + mid + "]" +
		        			"deviceCode=[" + deviceCode + "]" +
		        			"deviceName=[" + deviceName + "]";
		return resultStr;
	}
	
	public String getDeviceCode() {
		return deviceCode;
	}
	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getEngineName() {
		return engineName;
	}

	public void setEngineName(String engineName) {
		this.engineName = engineName;
	}

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

    public String getPk_id() {
        return pk_id;
    }

    public void setPk_id(String pk_id) {
        this.pk_id = pk_id;
    }
}
