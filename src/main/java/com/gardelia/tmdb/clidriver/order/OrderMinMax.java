/*
 * Request with code 85 for a mid, a tmid, a time range and an include filter. It is laid out as
 * length, code, ids, start and end millis, then the filter's bytes. Both construction and every
 * writeBuf call also print the tmid to standard output.
 */
package com.gardelia.tmdb.clidriver.order;

import com.gardelia.tmdb.clidriver.inf.Includes;
import com.gardelia.tmdb.clidriver.inf.Transferable;

import org.jboss.netty.buffer.ChannelBuffer;
import org.joda.time.DateTime;

public class OrderMinMax implements Transferable{
	public final static short CODE=85;
	
	int mid;
	int tmid;
	
	long start;
	long end;
	
	Includes includes;
	
	public OrderMinMax(int mid,int tmid,DateTime start,DateTime end,Includes includes){
		System.out.println(new StringBuilder("OrderMinMax:").append(tmid));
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
		// 4+2+4+4+8+8 = 30 fixed bytes, plus the filter's length.
		return 4+2+4+4+8+8+includes.getLen();
	}

	@Override
	public void writeBuf(ChannelBuffer buf) {
		System.out.println(new StringBuilder("writeBuf:").append(tmid));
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
