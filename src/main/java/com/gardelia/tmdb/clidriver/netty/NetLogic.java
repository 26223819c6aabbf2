/*
 * One-shot request handler. setOrder stores the Transferable to send and clears any earlier
 * result, channelConnected writes it once the channel is connected, and the first message received
 * is kept as the result before the channel closes. Read timeouts and other exceptions also close
 * the channel, so getResult stays null unless a reply had already arrived. setOrder must come
 * before the connection is made, and getResult should be read only after the channel has closed.
 */
package com.gardelia.tmdb.clidriver.netty;

import com.gardelia.tmdb.clidriver.inf.Transferable;
import com.google.common.base.Preconditions;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelState;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.handler.timeout.ReadTimeoutException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetLogic extends SimpleChannelHandler {

	final Logger mlog=LoggerFactory.getLogger(this.getClass());
	Transferable order;
	ChannelBuffer result;
	
	public void setOrder(Transferable order){
		this.order=order;
		result=null;
	}
	
	public ChannelBuffer getResult(){
		return result;
	}
	
	public void channelConnected(ChannelHandlerContext ctx,ChannelStateEvent e) {
		if(e.getState()==ChannelState.CONNECTED){
			// checkNotNull throws if setOrder was not called before the connection came up.
			e.getChannel().write(Preconditions.checkNotNull(order));
		}else{
			mlog.debug("Connect lost before able to write");
		}
	}
	
	public void messageReceived(ChannelHandlerContext ctx,MessageEvent e) {
		// The reply is cast to ChannelBuffer, so the pipeline must deliver a whole reply as one
		// buffer; anything arriving after it is lost because of the close below.
		result=(ChannelBuffer)e.getMessage();
		e.getChannel().close();
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception {
		if(e.getCause() instanceof ReadTimeoutException){
			ctx.getChannel().close().addListener(new ChannelFutureListener(){

				@Override
				public void operationComplete(ChannelFuture future)
						throws Exception {
					mlog.error("Time out, and open state is: {}",future.getChannel().isOpen());
				}
				
			});
		}else{
			e.getCause().printStackTrace();
			e.getChannel().close();
		}
	}
	
	/**
	 * Prints every frame of the current thread's stack to standard output as class.method/file.
	 */
	public void getCaller(){
		StackTraceElement[] stack=Thread.currentThread().getStackTrace();
		for(StackTraceElement ste:stack){
			System.out.println(new StringBuilder("called by ").append(ste.getClassName()).append(".").append(ste.getMethodName()).append("/").append(ste.getFileName()));
		}
	}

}
