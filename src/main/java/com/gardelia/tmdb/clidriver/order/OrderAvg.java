/*
 * Request with code 81 for a mid, a tmid, a time range and an include filter. writeBuf emits the
 * length, the code, both ids, the start and end millis, then the filter's own bytes.
 */
package com.gardelia.tmdb.clidriver.order;

import com.gardelia.tmdb.clidriver.inf.Includes;
import com.gardelia.tmdb.clidriver.inf.Transferable;

import org.jboss.netty.buffer.ChannelBuffer;
import org.joda.time.DateTime;

public class OrderAvg implements Transferable {
	public final static short CODE=81;

	int mid;
	int tmid;
	
	long start;
	long end;
	
	Includes includes;

	public OrderAvg(int mid,int tmid,DateTime start,DateTime end,Includes includes){
		this.mid=mid;
		this.tmid=tmid;

		this.start=start.getMillis();
		this.end=end.getMillis();
		
		if(includes!=null){
			this.includes=includes;
		}else{
			this.includes=new RectIncludes();
		}
	}
	@Override
	public int getLen() {
		// The length counts itself: 4 length + 2 code + 4 mid + 4 tmid + 8 start + 8 end = 30
		// bytes, plus the filter.
		return 4+2+4+4+8+8+includes.getLen();
	}

	@Override
	public void writeBuf(ChannelBuffer buf) {
		buf.writeInt(getLen());
		
		buf.writeShort(CODE);
		buf.writeInt(mid);
		buf.writeInt(tmid);
		
		buf.writeLong(start);
		buf.writeLong(end);
		
		includes.writeBuf(buf);
	}
	@Override
	public int getTMID() {
		return this.tmid;
	}
}
