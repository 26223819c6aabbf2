/*
 * Value holder pairing a start and end, as longs, with a low and a high double bound; its fields
 * are package-visible and it exposes only getters.
 */
package com.gardelia.tmdb.clidriver.datastru;

public class RectIncludesInfo{
	long start;
	long end;

	double low;
	double high;

	public RectIncludesInfo(long start,long end,double low,double high){
		this.start=start;
		this.end=end;

		this.low=low;
		this.high=high;
	}

	public long getStart() {
		return start;
	}

	public long getEnd() {
		return end;
	}

	public double getLow() {
		return low;
	}

	public double getHigh() {
		return high;
	}
}
