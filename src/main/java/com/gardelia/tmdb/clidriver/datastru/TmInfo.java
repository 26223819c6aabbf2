/*
 * Mutable bean holding a code, a name, a tmid and an integer data type. It inherits equals and
 * hashCode from Object, so two instances with identical fields still count as different objects.
 */
package com.gardelia.tmdb.clidriver.datastru;

public class TmInfo{
	 private String TmCode;
	  private String TmName;
	  private int tmid;
	  private int dataType;;
	public String getTmCode() {
		return TmCode;
	}
	public void setTmCode(String tmCode) {
		TmCode = tmCode;
	}
	public String getTmName() {
		return TmName;
	}
	public void setTmName(String tmName) {
		TmName = tmName;
	}
	public int getTmid() {
		return tmid;
	}
	public void setTmid(int tmid) {
		this.tmid = tmid;
	}
	public int getDataType() {
		return dataType;
	}
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	 
	  


}
