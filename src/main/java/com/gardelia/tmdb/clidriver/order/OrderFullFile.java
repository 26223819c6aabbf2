/*
 * Batch download request with code 88. It writes a header of length, code, option and mode, then
 * one record per DownloadBasic: a length prefix, the ids, the range, the time span, the precision
 * and the filter's bytes. getLen walks the list to sum the filter lengths, and writeBuf calls
 * getLen again after NetEncoder has sized the buffer, so the list must not change in between.
 */
package com.gardelia.tmdb.clidriver.order;

import com.gardelia.tmdb.clidriver.datastru.DownloadBasic;
import com.gardelia.tmdb.clidriver.datastru.DownloadMode;
import com.gardelia.tmdb.clidriver.datastru.DownloadOpt;
import com.gardelia.tmdb.clidriver.inf.Transferable;

import java.util.List;

import org.jboss.netty.buffer.ChannelBuffer;

public class OrderFullFile implements Transferable {
	public final static short CODE=88;
	
	private List<DownloadBasic> queryList;
	private DownloadOpt downloadOpt;
	private DownloadMode downloadMode;

	public OrderFullFile(List<DownloadBasic> queryList,DownloadMode downloadMode,DownloadOpt downloadOpt){
		this.queryList=queryList;
		this.downloadOpt=downloadOpt;
		this.downloadMode=downloadMode;
	}
	

	@Override
	public int getLen() {
		int lenLoop=0;
		for(DownloadBasic downloadBasic:this.queryList){
			lenLoop+=downloadBasic.getIncludes().getLen();
		}
		// header (length, code, option, mode) plus 36 bytes per query and its includes
		return 10+queryList.size()*36+lenLoop;
	}

	@Override
	public void writeBuf(ChannelBuffer buf) {
		buf.writeInt(getLen());
		
		buf.writeShort(CODE);
		short imgDownloadOpt = 0;
		if(downloadOpt==DownloadOpt.Multi_Files)
			imgDownloadOpt = 0;
		else if(downloadOpt==DownloadOpt.One_Blank_Unfilled)
			imgDownloadOpt = 1;
		else
			imgDownloadOpt = 2;
		buf.writeShort(imgDownloadOpt);
		
		short downloadmode = 0;
		if(downloadMode==DownloadMode.Full)
			downloadmode = 0;
		else if(downloadMode==DownloadMode.Vary)
			downloadmode = 1;
		else if(downloadMode==DownloadMode.Pipe)
			downloadmode = 2;
		else
			downloadmode = 3;
		buf.writeShort(downloadmode);
		
		for(DownloadBasic downloadBasic:this.queryList){
			// The prefix counts 32 bytes (4 mid + 4 tmid + 8 start + 8 end + 4 span + 4 precision)
			// plus the filter, but not its own 4 bytes; with them that is the 36 per query in
			// getLen. For example, two queries with 10-byte filters give 10 + 2*36 + 20 = 102.
			buf.writeInt(32+downloadBasic.getIncludes().getLen());
			buf.writeInt(downloadBasic.getMid());
			buf.writeInt(downloadBasic.getTmid());
			buf.writeLong(downloadBasic.getStart().getMillis());
			buf.writeLong(downloadBasic.getEnd().getMillis());
			buf.writeInt(downloadBasic.getTimeSpan());
			buf.writeInt(downloadBasic.getPrecision());
			downloadBasic.getIncludes().writeBuf(buf);
		}
	}
	@Override
	public int getTMID() {
		// The batch carries no single tmid, so 0 is reported.
		return 0;
	}

}
