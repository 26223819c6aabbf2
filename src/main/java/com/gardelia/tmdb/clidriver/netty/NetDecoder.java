package com.gardelia.tmdb.clidriver.netty;

import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;

/**
 * Reassembles one reply: an int length that counts itself, then the reply code and its content.
 * The length is stripped, so the buffer handed on starts at the reply code.
 */
public class NetDecoder extends LengthFieldBasedFrameDecoder {

	public NetDecoder() {
		// Length 12 means 8 bytes follow: -4 undoes the length counting itself, and the last 4
		// strips the field.
		super(Integer.MAX_VALUE, 0, 4, -4, 4);
	}
}
