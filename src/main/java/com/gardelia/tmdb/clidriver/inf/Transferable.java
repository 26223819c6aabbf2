/*
 * Message that reports its own byte length and writes itself into a Netty ChannelBuffer;
 * NetEncoder sizes its buffer from getLen.
 */
package com.gardelia.tmdb.clidriver.inf;

import org.jboss.netty.buffer.ChannelBuffer;

public interface Transferable {
    int getLen();
    int getTMID();
    void writeBuf(ChannelBuffer buf);
}
