/*
 * Serializes a fixed ten-byte message: a length int, the CODE short, then mid. getTMID always
 * reports 0.
 */
package com.gardelia.tmdb.clidriver.order;

import com.gardelia.tmdb.clidriver.inf.Transferable;

import org.jboss.netty.buffer.ChannelBuffer;

public class OrderTmids implements Transferable {
	public static final short CODE = 0x0071;

	int mid;
	
	public OrderTmids(int mid) {
		this.mid = mid;
	}
	
	@Override
	public int getLen() {
		// The length counts its own four bytes, like every order here.
		return 4+2+4;//LEN + CODE + MID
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
