/*
 * Encodes a CODE-tagged request carrying mid, tmid, a start/end range in epoch milliseconds and a
 * record count, followed by the rectangles of an Includes. getLen adds the fixed 34 header bytes
 * to includes.getLen(). writeBuf writes that total first, so both methods must cover the same
 * fields.
 */
package com.gardelia.tmdb.clidriver.order;

import com.gardelia.tmdb.clidriver.inf.Includes;
import com.gardelia.tmdb.clidriver.inf.Transferable;

import org.jboss.netty.buffer.ChannelBuffer;
import org.joda.time.DateTime;

public class OrderVary implements Transferable {
	public static final short CODE = 0x0056;
	int mid , tmid;
	long start,end;
	int totalRecords;
	Includes includes;
	
	
	
	public OrderVary(int mid, int tmid, DateTime start, DateTime end, int totalRecords, Includes includes) {
		this.mid = mid;
		this.tmid = tmid;
		this.start = start.getMillis();
		this.end = end.getMillis();
		this.totalRecords = totalRecords;
		
		// A null includes becomes an empty RectIncludes, which adds no bytes; with two rectangles
		// the length is 34 + 64 = 98.
		if (includes != null) 
			this.includes = includes;
		else 
			this.includes = new RectIncludes();
	}



	@Override
	public int getLen() {
		return includes.getLen() + 4  //LEN 
				+2  //CODE 
				+4  //MID 
				+4  //TMID 
				+4  //TotalRecords
				+8  //start
				+8 ; //end
	}

	@Override
	public void writeBuf(ChannelBuffer buf) {
		buf.writeInt(getLen());
		buf.writeShort(CODE);
		buf.writeInt(mid);
		buf.writeInt(tmid);
		buf.writeLong(start);
		buf.writeLong(end);
		buf.writeInt(totalRecords);
		
		includes.writeBuf(buf);
	}

	@Override
	public int getTMID() {
		return this.tmid;
	}
	
}
