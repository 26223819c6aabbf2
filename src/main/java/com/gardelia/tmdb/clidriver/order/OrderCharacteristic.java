/*
 * Request with code 82 for a mid, a tmid, a time range, a record count, a query mode and an
 * include filter. They are written in that order, after a length and the code.
 */
package com.gardelia.tmdb.clidriver.order;

import com.gardelia.tmdb.clidriver.inf.Includes;
import com.gardelia.tmdb.clidriver.inf.Transferable;

import org.jboss.netty.buffer.ChannelBuffer;
import org.joda.time.DateTime;

public class OrderCharacteristic implements Transferable {
	public final static short CODE=82;

	int mid;
	int tmid;

	long start;
	long end;
	
	int recordCount;
	Includes includes;
	
	private final QueryMode queryMode;

	public OrderCharacteristic(int mid,int tmid,DateTime start,DateTime end,int recordCount,Includes includes, QueryMode queryMode){
		this.mid=mid;
		this.tmid=tmid;

		this.start=start.getMillis();
		this.end=end.getMillis();

		this.recordCount=recordCount;

		// A null filter becomes a new RectIncludes, so getLen and writeBuf can call it without a
		// null check.
		if(includes!=null){
			this.includes=includes;
		}else{
			this.includes=new RectIncludes();
		}
		
		this.queryMode = queryMode;
	}
	@Override
	public int getLen() {
		// The fixed part is 4+2+4+4+4+8+8+1 = 35 bytes, with the final 1 for the mode byte.
		// writeBuf always writes that byte, including when queryMode is null.
		return 4+2+4+4+4+8+8+1+includes.getLen();
	}

	@Override
	public void writeBuf(ChannelBuffer buf) {
		buf.writeInt(getLen());

		buf.writeShort(CODE);
		buf.writeInt(mid);
		buf.writeInt(tmid);

		buf.writeLong(start);
		buf.writeLong(end);

		buf.writeInt(recordCount);
		// query mode flag, 255 when unknown
		if(this.queryMode == QueryMode.StepLines_Vary) buf.writeByte((byte)0);
		else if(this.queryMode == QueryMode.StepLines_Full) buf.writeByte((byte)1);
		else if(this.queryMode == QueryMode.Dots_Vary) buf.writeByte((byte)2);
		else if(this.queryMode == QueryMode.Dots_Full) buf.writeByte((byte)3);
		else buf.writeByte((byte)255);
			
		includes.writeBuf(buf);
	}
	@Override
	public int getTMID() {
		return this.tmid;
	}
}
