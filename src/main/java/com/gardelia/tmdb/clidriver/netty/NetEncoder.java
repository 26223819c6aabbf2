/*
 * Downstream encoder that turns each written Transferable into a ChannelBuffer sized by its
 * getLen, then passes that buffer on with the original write future.
 */
package com.gardelia.tmdb.clidriver.netty;

import com.gardelia.tmdb.clidriver.inf.Transferable;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetEncoder extends SimpleChannelHandler {
	final Logger mlog=LoggerFactory.getLogger(this.getClass());
	
	public void writeRequested(ChannelHandlerContext ctx,MessageEvent evt){
		Transferable order=(Transferable)evt.getMessage();
		// The buffer has a fixed capacity of getLen bytes, so writeBuf must not write more than
		// that or the write throws.
		ChannelBuffer writeBuf=ChannelBuffers.buffer(order.getLen());
		
		order.writeBuf(writeBuf);
		Channels.write(ctx,evt.getFuture(),writeBuf);
	}
}
