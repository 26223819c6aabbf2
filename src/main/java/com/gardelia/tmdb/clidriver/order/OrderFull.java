/*
 * Request with code 84 carrying a mid, a tmid, start and end millis, a total record count and an
 * include filter. They are written in that order, after a length and the code.
 */
package com.gardelia.tmdb.clidriver.order;

import com.gardelia.tmdb.clidriver.inf.Includes;
import com.gardelia.tmdb.clidriver.inf.Transferable;

import org.jboss.netty.buffer.ChannelBuffer;
import org.joda.time.DateTime;

public class OrderFull implements Transferable {
	public final static short CODE=84;
	
	int mid;
	int tmid;

	long start;
	long end;
	
	int totalRecords;
	Includes includes;
	
	public OrderFull(int mid,int tmid,DateTime start,DateTime end,int totalRecords,Includes includes){
		this.mid=mid;
		this.tmid=tmid;

		this.start=start.getMillis();
		this.end=end.getMillis();

		this.totalRecords=totalRecords;

		if(includes!=null){
			this.includes=includes;
		}else{
			this.includes=new RectIncludes();
		}
	}
	@Override
	public int getLen() {
		// The fixed part is 4+2+4+4+4+8+8 = 34 bytes, matching what writeBuf emits before the
		// filter. The filter's own length is added to that.
		return 4+2+4+4+4+8+8+includes.getLen();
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
