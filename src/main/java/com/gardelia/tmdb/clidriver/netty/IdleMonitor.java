/*
 * Netty 3 idle-state handler. On reader idle it logs the event and closes the channel; on writer
 * idle it only logs. In both cases it passes the event on afterwards.
 */
package com.gardelia.tmdb.clidriver.netty;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.timeout.IdleState;
import org.jboss.netty.handler.timeout.IdleStateAwareChannelHandler;
import org.jboss.netty.handler.timeout.IdleStateEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  Closes the channel when reading goes idle.
 */
public class IdleMonitor extends IdleStateAwareChannelHandler { 
    final Logger mlog=LoggerFactory.getLogger(this.getClass());
    @Override 
    public void channelIdle(ChannelHandlerContext ctx, IdleStateEvent e) throws Exception { 
    	if (e.getState() == IdleState.READER_IDLE) { 
    		mlog.info("Read idle");
    		e.getChannel().close(); 
    	} else if (e.getState() == IdleState.WRITER_IDLE) { 
    		mlog.info("Write idle");
    	}
    	// Forwarding the event keeps later handlers notified, even after the channel has been
    	// closed above.
    	super.channelIdle(ctx, e); 
    } 
}
