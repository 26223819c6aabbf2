/*
 * Request with code 116 for a mid and a tmid, with no time range or filter. It writes the length,
 * the code and both ids, 14 bytes in all, and getTMID returns the tmid.
 */
package com.gardelia.tmdb.clidriver.order;

import com.gardelia.tmdb.clidriver.inf.Transferable;

import org.jboss.netty.buffer.ChannelBuffer;

public class OrderStorType implements Transferable{
	public final static short CODE=116;
	
	int mid;
	int tmid;
	
	public OrderStorType(int mid,int tmid){
		this.mid=mid;
		this.tmid=tmid;
	}
	@Override
	public int getLen() {
		return 4+2+4+4;
	}

	@Override
	public void writeBuf(ChannelBuffer buf) {
		buf.writeInt(getLen());
		
		buf.writeShort(CODE);
		buf.writeInt(mid);
		buf.writeInt(tmid);
		
	}
	@Override
	public int getTMID() {
		return this.tmid;
	}
}
