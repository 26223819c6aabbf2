/*
 * Holds one download query: a mid, a tmid, a start and end instant, a time span, a precision and
 * an include filter. There are no setters, and OrderFullFile reads each getter when it serializes
 * a list of these.
 */
package com.gardelia.tmdb.clidriver.datastru;

import com.gardelia.tmdb.clidriver.inf.Includes;
import com.gardelia.tmdb.clidriver.order.RectIncludes;

import org.joda.time.DateTime;

public class DownloadBasic{
	private int mid;
	private int tmid;

	private DateTime start;
	private DateTime end;
	
	private int timeSpan;
	private int precision;

	private Includes includes;

	public DownloadBasic(int mid,int tmid,DateTime start,DateTime end,int timeSpan,int precision,Includes includes){
		this.mid=mid;
		this.tmid=tmid;

		this.start=start;
		this.end=end;

		this.timeSpan=timeSpan;
		this.precision=precision;

		// A null filter is replaced by a new RectIncludes, so getIncludes never returns null and
		// callers can ask it for getLen directly.
		if(includes==null){
			this.includes = new RectIncludes();
		}else{
			this.includes=includes;
		}
	}
	public int getTimeSpan(){
		return this.timeSpan;
	}
	public Includes getIncludes(){
		return this.includes;
	}
	public int getMid(){
		return this.mid;
	}
	public int getTmid(){
		return this.tmid;
	}
	public DateTime getStart(){
		return this.start;
	}
	public DateTime getEnd(){
		return this.end;
	}
	public int getPrecision(){
		return this.precision;
	}
}
