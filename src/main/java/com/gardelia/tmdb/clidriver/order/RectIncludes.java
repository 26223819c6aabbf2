/*
 * Keeps a list of rectangles, each a start and end in epoch milliseconds plus low and high value
 * bounds. writeBuf emits them in insertion order as four 8-byte fields each, which matches getLen.
 * isInclude tests whether a point falls inside any of them.
 */
package com.gardelia.tmdb.clidriver.order;

import com.gardelia.tmdb.clidriver.datastru.RectIncludesInfo;
import com.gardelia.tmdb.clidriver.inf.Includes;
import com.gardelia.tmdb.clidriver.inf.Transferable;
import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;

import org.jboss.netty.buffer.ChannelBuffer;
import org.joda.time.DateTime;
import org.joda.time.Instant;

public class RectIncludes implements Transferable,Includes {
	private List<RectIncludesInfo> limits = Lists.newArrayList();
	
	/**
	 * Each call appends one rectangle; duplicates are kept and each adds 32 bytes.
	 */
	public void addExcludeRect(DateTime fro,DateTime to,double low,double high) {
		this.limits.add(new RectIncludesInfo(fro.getMillis(), to.getMillis(), low, high));
	}

	@Override
	public int getLen() {
		return limits.size() * 4 * 8;//4 fields of 8 bytes per rect
	}

	@Override
	public void writeBuf(ChannelBuffer buf) {
		for (RectIncludesInfo rii : limits) {
			buf.writeLong(rii.getStart());
			buf.writeLong(rii.getEnd());
			buf.writeDouble(rii.getLow());
			buf.writeDouble(rii.getHigh());
		}
	}

	@Override
	public boolean isInclude(Instant time, double value) {
		// With no rectangles nothing can match, so the result is false.
		if (limits == null || limits.size() == 0) return false;
		
		Iterator<RectIncludesInfo> iterator = limits.iterator();
		while (iterator.hasNext()) {
			RectIncludesInfo rii = iterator.next();
			// Both axes are inclusive: time 1000 and value 5.0 match a rectangle spanning 1000 to
			// 2000 and 5.0 to 9.0.
			if (value >= rii.getLow() && value <= rii.getHigh()
				&& (time.getMillis() <= rii.getEnd() && time.getMillis() >= rii.getStart())
					) return true;
		}
		return false;
	}

	@Override
	public int getTMID() {
		return 0;
	}
}
