/*
 * Provides a base for query engines that forwards every telemetry query and metadata call, with
 * unchanged arguments, to one CliQueryInf held by the instance. It also stores an engine name and
 * version with defaults. IEngine's listing methods, getDeviceList, getTMParamList,
 * getCommonDataList and getDataFieldsList, get no body here, so a concrete subclass must supply
 * them.
 */
package com.mideren.query.engine;

import com.gardelia.tmdb.clidriver.datastru.DownloadBasic;
import com.gardelia.tmdb.clidriver.datastru.DownloadMode;
import com.gardelia.tmdb.clidriver.datastru.DownloadOpt;
import com.gardelia.tmdb.clidriver.datastru.SatInfo;
import com.gardelia.tmdb.clidriver.datastru.TmInfo;
import com.gardelia.tmdb.clidriver.datastru.Value;
import com.gardelia.tmdb.clidriver.exception.TmDataTypeException;
import com.gardelia.tmdb.clidriver.inf.CliQueryInf;
import com.gardelia.tmdb.clidriver.inf.Includes;
import com.gardelia.tmdb.clidriver.order.QueryMode;
import com.mideren.query.engine.impl.CliQueryInfImpl;

import java.util.List;
import java.util.Set;
import java.util.SortedMap;

import org.apache.commons.lang3.tuple.Pair;
import org.joda.time.DateTime;

public abstract class AbstractEngine implements IEngine{
	/**
	 * Each engine instance creates its own CliQueryInfImpl by default. Subclasses read it through
	 * getCliQuery.
	 */
	private CliQueryInf cliQuery = new CliQueryInfImpl();
	
	protected CliQueryInf getCliQuery() {
		return this.cliQuery;
	}
	
	/**
	 * The replacement serves every later delegated call. Passing null makes those calls throw
	 * NullPointerException.
	 */
	protected void setCliQuery(CliQueryInf cli) {
		this.cliQuery = cli;
	}
	
	/**
	 * Defaults to "1.0" until setVersion is called.
	 */
	private String version = "1.0";
	@Override
	public String getVersion() {
		return this.version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	
	
	/**
	 * Starts as the literal "engineName" until a subclass or caller sets a real name.
	 */
	private String engineName = "engineName";
	@Override
	public String getEngineName() {
		return this.engineName;
	}
	
	public void setEngineName(String engineName) {
		this.engineName = engineName;
	}
	
	@Override
	public Value[] queryMinMax(int mid, int tmid, DateTime start,
			DateTime end, Includes includes) throws TmDataTypeException {
		// TmDataTypeException from the client passes straight through to the caller.
		return this.cliQuery.queryMinMax(mid, tmid, start, end, includes);
	}

	@Override
	public double[] queryStatFull(int mid, int tmid, DateTime start,
			DateTime end, Includes includes) throws TmDataTypeException {
		return this.cliQuery.queryStatFull(mid, tmid, start, end, includes);
	}

	@Override
	public SortedMap<Integer, Pair<Value, Value>> queryCharacteristic(
			int mid, int tmid, DateTime start, DateTime end,
			int recordCount, Includes includes, QueryMode queryMode)
			throws TmDataTypeException {
		// recordCount and queryMode are handed to the client as given, with no range checks here.
		return this.cliQuery.queryCharacteristic(mid, tmid, start, end, recordCount, includes, queryMode);
	}

	@Override
	public SortedMap<DateTime, Value> queryExample(int mid, int tmid,
			DateTime start, DateTime end, int recordCount, Includes includes) {
		return this.cliQuery.queryExample(mid, tmid, start, end, recordCount, includes);
	}

	@Override
	public SortedMap<DateTime, Value> queryFull(int mid, int tmid,
			DateTime start, DateTime end, int totalRecords, Includes includes) {
		return this.cliQuery.queryFull(mid, tmid, start, end, totalRecords, includes);
	}

	@Override
	public SortedMap<DateTime, Value> queryVary(int mid, int tmid,
			DateTime start, DateTime end, int totalRecords, Includes includes) {
		return this.cliQuery.queryVary(mid, tmid, start, end, totalRecords, includes);
	}

	@Override
	public SortedMap<DateTime, Value> queryVaryByTime(int mid,
			int tmid, DateTime start, DateTime end, int timeSpan,
			int totalRecords, Includes includes) {
		// timeSpan and totalRecords are passed through unchanged, and the returned map is the
		// client's own object.
		return this.cliQuery.queryVaryByTime(mid, tmid, start, end, timeSpan, totalRecords, includes);
	}

	@Override
	public String queryFullFileDownload(List<DownloadBasic> queryList,
			DownloadMode downloadMode, DownloadOpt downloadOpt) {
		// Returns whatever String the client produces for the download request.
		return this.cliQuery.queryFullFileDownload(queryList, downloadMode, downloadOpt);
	}

	@Override
	public Set<Integer> qryTmids(int mid) {
		return this.cliQuery.qryTmids(mid);
	}

	@Override
	public boolean qryIsGeo(int mid) {
		return this.cliQuery.qryIsGeo(mid);
	}

	@Override
	public DateTime qryLanchTime(int mid) {
		return this.cliQuery.qryLanchTime(mid);
	}

	@Override
	public SortedMap<DateTime, Value> queryPoints(int mid, int tmid,
			DateTime start, DateTime end, int totalRecords, Includes includes) {
		return this.cliQuery.queryPoints(mid, tmid, start, end, totalRecords, includes);
	}

	@Override
	public int qryDataType(int mid, int tmid) {
		return this.cliQuery.qryDataType(mid, tmid);
	}

	@Override
	public SortedMap<Integer, Pair<Value, Value>> queryCharacteristicRT(
			int mid, int tmid, DateTime start, int recordCount,
			Includes includes, QueryMode queryMode) throws TmDataTypeException {
		return this.cliQuery.queryCharacteristicRT(mid, tmid, start, recordCount, includes, queryMode);
	}

	@Override
	public Set<SatInfo> qrySatInfo() {
		return this.cliQuery.qrySatInfo();
	}

	@Override
	public Set<TmInfo> qryTmInfo(int mid) {
		return this.cliQuery.qryTmInfo(mid);
	}
}
