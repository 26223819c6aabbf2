/*
 * Query contract keyed by a mid and, for most calls, a tmid, usually with a start and end instant
 * and an Includes filter. Results come back as Value arrays, double arrays, or sorted maps keyed
 * by DateTime or by an integer whose entries pair two Values. Other calls look up metadata: the
 * tmids of a mid, a geo flag, a launch time, a data type, and sets of SatInfo and TmInfo. Only the
 * min/max, full-statistics and characteristic queries declare TmDataTypeException.
 */
package com.gardelia.tmdb.clidriver.inf;

import com.gardelia.tmdb.clidriver.datastru.DownloadBasic;
import com.gardelia.tmdb.clidriver.datastru.DownloadMode;
import com.gardelia.tmdb.clidriver.datastru.DownloadOpt;
import com.gardelia.tmdb.clidriver.datastru.SatInfo;
import com.gardelia.tmdb.clidriver.datastru.TmInfo;
import com.gardelia.tmdb.clidriver.datastru.Value;
import com.gardelia.tmdb.clidriver.exception.TmDataTypeException;
import com.gardelia.tmdb.clidriver.order.QueryMode;

import java.util.List;
import java.util.Set;
import java.util.SortedMap;

import org.apache.commons.lang3.tuple.Pair;
import org.joda.time.DateTime;

public interface CliQueryInf {
	
	public Value[] queryMinMax(int mid,int tmid,DateTime start,DateTime end,Includes includes) throws TmDataTypeException;
	public double[] queryStatFull(int mid,int tmid,DateTime start,DateTime end,Includes includes) throws TmDataTypeException;
	
	/**
	 * Keyed by an integer rather than by time, with each entry holding a pair of Values; queryMode
	 * selects the shape of the result.
	 */
	public SortedMap<Integer,Pair<Value,Value>> queryCharacteristic(int mid,int tmid,DateTime start,DateTime end,int recordCount,Includes includes,QueryMode queryMode) throws TmDataTypeException;
	public SortedMap<DateTime,Value> queryExample(int mid,int tmid,DateTime start,DateTime end,int recordCount,Includes includes);
	public SortedMap<DateTime,Value> queryFull(int mid,int tmid,DateTime start,DateTime end,int totalRecords,Includes includes);
	public SortedMap<DateTime,Value> queryVary(int mid,int tmid,DateTime start,DateTime end,int recordCount,Includes includes);
	public SortedMap<DateTime,Value> queryVaryByTime(int mid,int tmid,DateTime start,DateTime end,int recordCount,int precision,Includes includes);
	/**
	 * Takes a list of DownloadBasic with a mode and an option, the same inputs OrderFullFile
	 * serializes, and returns a String.
	 */
	public String queryFullFileDownload(List<DownloadBasic> queryList,DownloadMode downloadMode,DownloadOpt downloadOpt);
	
	public Set<Integer> qryTmids(int mid);
	public boolean qryIsGeo(int mid);
	public DateTime qryLanchTime(int mid);
	
	public SortedMap<DateTime,Value> queryPoints(int mid,int tmid,DateTime start,DateTime end,int timeSpan,Includes includes);
	public int qryDataType(int mid,int tmid);
	
	/**
	 * Unlike queryCharacteristic, this takes a start and an integer duration instead of an end
	 * instant.
	 */
	public SortedMap<Integer,Pair<Value,Value>> queryCharacteristicRT(int mid,int tmid,DateTime start,int duration,Includes includes,QueryMode mode) throws TmDataTypeException;

	public Set<SatInfo> qrySatInfo();

	public Set<TmInfo> qryTmInfo(int mid);
}
