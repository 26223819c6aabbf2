/*
 * Mutable bean pairing a code string with an integer mid; equals and hashCode come from Object, so
 * equal fields do not make two instances equal.
 */
package com.gardelia.tmdb.clidriver.datastru;

public class SatInfo{
	  private String satCode;
	  private int mid;
	public String getSatCode() {
		return satCode;
	}
	public void setSatCode(String satCode) {
		this.satCode = satCode;
	}
	public int getMid() {
		return mid;
	}
	public void setMid(int mid) {
		this.mid = mid;
	}
	
	

}
