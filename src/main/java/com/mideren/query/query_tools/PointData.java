/*
 * One time–value point for plotting. setTime copies the given instant into this point's own Date,
 * so the caller may go on changing the Date it passed.
 */
package com.mideren.query.query_tools;

import java.util.Date;

public class PointData {
	private Date time=new Date();
	public PointData(){
		
	}
	public PointData(Date aTime,Double aVal){
		// Unlike setTime, this keeps the caller's Date object itself.
		this.time=aTime;
		this.val=aVal;
	}
	/*这个是毫秒数，方便绘图*/
	public long getTime() {
		return this.time.getTime();
	}
	/*返回一个日期对象*/
	public Date getDate(){
		return this.time;
	}
	public void setTime(Date time) {
		this.time.setTime(time.getTime());
	}
	/*返回一个封装类对象，方便存储，各有优劣*/
	public Object getObjVal(){
		return this.val;
	};
	public double getVal(){
		return this.val;
	};
	public void setVal(Double val) {
		this.val = val;
	}
	private Double val;
}
