/*
 * Encodes a CODE-tagged request with mid, tmid, a start/end range in epoch milliseconds, a
 * timespan and a record count, then an Includes' rectangles. writeBuf writes getLen's total first,
 * then mid, tmid, start, end, timespan, totalRecords and the rectangles, in that order. Any reader
 * must follow this order even though getLen lists the sizes differently.
 */
package com.gardelia.tmdb.clidriver.order;

import com.gardelia.tmdb.clidriver.inf.Includes;
import com.gardelia.tmdb.clidriver.inf.Transferable;

import org.jboss.netty.buffer.ChannelBuffer;
import org.joda.time.DateTime;

public class OrderVaryByTime implements Transferable{
	public static final short CODE = 0x0057;
	
	int mid , tmid;
	long start,end;
	int totalRecords,timespan;
	Includes includes;
	
	
	
	public OrderVaryByTime(int mid, int tmid, DateTime start, DateTime end, int timeSpan, int totalRecords, Includes includes) {
		this.mid = mid;
		this.tmid = tmid;
		this.start = start.getMillis();
		this.end = end.getMillis();
		this.totalRecords = totalRecords;
		this.timespan = timeSpan;
		
		// A null includes falls back to an empty RectIncludes, so getLen is 38 and nothing follows
		// totalRecords.
		if (includes != null) 
			this.includes = includes;
		else 
			this.includes = new RectIncludes();
	}


	@Override
	public int getLen() {
		return includes.getLen() 
				+ 4  //LEN 
				+ 2  //CODE 
				+ 4  //MID 
				+ 4  //TMID 
				+ 4  //TimeSpan
				+ 4  //TotalRecords
				+ 8  //start
				+ 8 ; //end
	}

	@Override
	public void writeBuf(ChannelBuffer buf) {
		buf.writeInt(getLen());
		buf.writeShort(CODE);
		buf.writeInt(mid);
		buf.writeInt(tmid);
		buf.writeLong(start);
		buf.writeLong(end);
		buf.writeInt(timespan);
		buf.writeInt(totalRecords);
		
		includes.writeBuf(buf);
	}

	@Override
	public int getTMID() {
		return this.tmid;
	}
}
