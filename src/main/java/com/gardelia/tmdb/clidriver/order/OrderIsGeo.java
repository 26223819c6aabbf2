/*
 * Request with code 114 for one mid: a 4-byte length, a 2-byte code and a 4-byte mid, 10 bytes in
 * all. getTMID reports 0.
 */
package com.gardelia.tmdb.clidriver.order;

import com.gardelia.tmdb.clidriver.inf.Transferable;

import org.jboss.netty.buffer.ChannelBuffer;

public class OrderIsGeo implements Transferable {
	public final static short CODE=114;

	int mid;

	public OrderIsGeo(int mid){
		this.mid=mid;
	}
	
	@Override
	public int getLen() {
		return 4+2+4;
	}

	@Override
	public void writeBuf(ChannelBuffer buf) {
		buf.writeInt(getLen());
		
		buf.writeShort(CODE);
		buf.writeInt(mid);
	}

	@Override
	public int getTMID() {
		return 0;
	}
	
}
