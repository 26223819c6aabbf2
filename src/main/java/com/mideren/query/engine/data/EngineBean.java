/*
 * Holds an engine name and two more text settings, driveName and dbSource, through plain getters
 * and setters. Nothing here reads or checks them.
 */
package com.mideren.query.engine.data;

public class EngineBean {
	private String engineName;
	private String driveName;
	private String dbSource;
	public String getEngineName() {
		return engineName;
	}
	public void setEngineName(String engineName) {
		this.engineName = engineName;
	}
	public String getDriveName() {
		return driveName;
	}
	public void setDriveName(String driveName) {
		this.driveName = driveName;
	}
	public String getDbSource() {
		return dbSource;
	}
	public void setDbSource(String dbSource) {
		this.dbSource = dbSource;
	}
	
	

}
