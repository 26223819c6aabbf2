/*
 * Runs client-side queries and downloads against a remote server, opening a fresh Netty connection
 * for each request and decoding the binary reply into Java values. Each public query wraps an
 * order object in a new NetLogic handler and passes it to connectResult, which installs a per-call
 * pipeline, connects, blocks until the channel closes and returns the buffer that NetLogic
 * collected. The reply starts with a code that is compared with the order's CODE; on a match the
 * remaining bytes are read as fixed-width records, otherwise the code is logged and a null, false
 * or -1 result comes back. The bootstrap, channel factory and timer are shared by all calls on one
 * instance, and close releases them once the last query has finished.
 */
package com.gardelia.tmdb.clidriver;

import com.gardelia.tmdb.clidriver.datastru.DownloadBasic;
import com.gardelia.tmdb.clidriver.datastru.DownloadMode;
import com.gardelia.tmdb.clidriver.datastru.DownloadOpt;
import com.gardelia.tmdb.clidriver.datastru.SatInfo;
import com.gardelia.tmdb.clidriver.datastru.TmInfo;
import com.gardelia.tmdb.clidriver.datastru.Value;
import com.gardelia.tmdb.clidriver.exception.TmDataTypeException;
import com.gardelia.tmdb.clidriver.inf.CliQueryInf;
import com.gardelia.tmdb.clidriver.inf.Includes;
import com.gardelia.tmdb.clidriver.netty.NetDecoder;
import com.gardelia.tmdb.clidriver.netty.NetEncoder;
import com.gardelia.tmdb.clidriver.netty.NetLogic;
import com.gardelia.tmdb.clidriver.order.OrderAvg;
import com.gardelia.tmdb.clidriver.order.OrderCharacteristic;
import com.gardelia.tmdb.clidriver.order.OrderExample;
import com.gardelia.tmdb.clidriver.order.OrderFull;
import com.gardelia.tmdb.clidriver.order.OrderFullFile;
import com.gardelia.tmdb.clidriver.order.OrderIsGeo;
import com.gardelia.tmdb.clidriver.order.OrderLanchTime;
import com.gardelia.tmdb.clidriver.order.OrderMinMax;
import com.gardelia.tmdb.clidriver.order.OrderStorType;
import com.gardelia.tmdb.clidriver.order.OrderTmids;
import com.gardelia.tmdb.clidriver.order.OrderVary;
import com.gardelia.tmdb.clidriver.order.OrderVaryByTime;
import com.gardelia.tmdb.clidriver.order.QueryMode;
import com.gardelia.tmdb.clidriver.order.RectIncludes;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.log4j.PropertyConfigurator;
import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.ChannelFactory;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.handler.timeout.ReadTimeoutHandler;
import org.jboss.netty.util.HashedWheelTimer;
import org.jboss.netty.util.Timer;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Query & Download Client impl of tmdb
 * 
 * <p>
 * Query Client<br/>
 * Query and download over a netty connection, one connection per request<br/>
 * 
 */
public class CliInvoker
		implements
			CliQueryInf {

	final Logger mlog = LoggerFactory.getLogger(getClass());

	/**
	 * Shared by every ReadTimeoutHandler this instance creates; close stops it.
	 */
	private final Timer timer = new HashedWheelTimer();

	/**
	 * Owns the two cached thread pools passed to it in the constructor; releaseExternalResources
	 * in close shuts them down.
	 */
	private final ChannelFactory factory;

	/**
	 * Shared across requests, but its pipeline factory is replaced on every call, which is why
	 * connectResult sets it and connects inside one synchronized block.
	 */
	private ClientBootstrap bootstrap;

	/**
	 * No connection is made here; storing remoteAddress as an option lets connectResult call
	 * connect() with no argument.
	 */
	public CliInvoker(String host, int port) {
		factory = new NioClientSocketChannelFactory(
				Executors.newCachedThreadPool(), Executors.newCachedThreadPool());
		bootstrap = new ClientBootstrap(factory);

		// tcpNoDelay turns off Nagle's algorithm so a small order is sent at once; the 10 s
		// connect timeout is separate from the per-request read timeout.
		bootstrap.setOption("tcpNoDelay", true);
		bootstrap.setOption("keepAlive", true);
		bootstrap.setOption("connectTimeoutMillis", 10000);

		bootstrap.setOption("remoteAddress", new InetSocketAddress(host, port));
	}

	public void close() {
		timer.stop();
		factory.releaseExternalResources();
	}

	/**
	 * Blocks the caller twice, first for the connect outcome and then until the channel closes; it
	 * returns null if the connect was cancelled or failed, and otherwise whatever NetLogic holds
	 * after the close, which callers also treat as failure when null.
	 */
	private ChannelBuffer connectResult(final NetLogic netLogic, int timeOutMillis) {
		// A new handler per call, so each request gets its own idle-read limit; every caller in
		// this class passes 3000 ms.
		final ReadTimeoutHandler timeoutHandler = new ReadTimeoutHandler(timer,
				timeOutMillis, TimeUnit.MILLISECONDS);
		ChannelFuture future;
		// connect() builds the pipeline at once, so a concurrent call cannot swap in its handler.
		synchronized (bootstrap) {
			bootstrap.setPipelineFactory(new ChannelPipelineFactory() {

				public ChannelPipeline getPipeline() throws Exception {
					// Upstream events pass through the handlers in the order added, ending at
					// netLogic, while writes from netLogic travel back through the encoder.
					ChannelPipeline p = Channels.pipeline();
					p.addLast("timer", timeoutHandler);
					p.addLast("order_encoder", new NetEncoder());
					p.addLast("receive_decoder", new NetDecoder());
					p.addLast("order_handler", netLogic);

					return p;
				}
			});

			future = bootstrap.connect();
		}
		future.awaitUninterruptibly();
		// Checked before isSuccess because a cancelled future also reports failure, so this branch
		// keeps the two cases apart in the log.
		if (future.isCancelled()) {
			mlog.debug("Connection attempt cancelled by user");
			return null;
		} else if (!future.isSuccess()) {
			mlog.debug("Connection failed");
			return null;
		}

		mlog.debug("Connection succeeded");

		// Wait until the connection is closed.
		future.getChannel().getCloseFuture().awaitUninterruptibly();

		// Read only after the close future has completed, so NetLogic has received everything the
		// channel delivered.
		return netLogic.getResult();
	}

	@Override
	public Value[] queryMinMax(int mid, int tmid, DateTime startTime,
			DateTime endTime, Includes includes) throws TmDataTypeException {

		System.out.println("queryMinMax:" + tmid);

		NetLogic logicHandler = new NetLogic();
		logicHandler.setOrder(new OrderMinMax(mid, tmid, startTime, endTime,
				includes));

		ChannelBuffer buffer = connectResult(logicHandler, 3000);
		if (null == buffer) {
			return null;
		}

		// Reply layout: a 2-byte code, then two 8-byte longs that are wrapped in Value objects and
		// returned in the order received.
		short code = buffer.readShort();
		if (OrderMinMax.CODE == code) {
			return new Value[]{new Value(buffer.readLong()),
					new Value(buffer.readLong())};
		} else {
			mlog.error("Query error-CODE {}", code);
			return null;
		}
	}

	@Override
	public double[] queryStatFull(int mid, int tmid, DateTime startTime,
			DateTime endTime, Includes includes) throws TmDataTypeException {

		NetLogic logicHandler = new NetLogic();
		logicHandler.setOrder(new OrderAvg(mid, tmid, startTime, endTime,
				includes));

		ChannelBuffer buffer = connectResult(logicHandler, 3000);
		if (null == buffer) {
			return null;
		}

		short code = buffer.readShort();
		if (OrderAvg.CODE == code) {
			// On a matching code the reply body is a single 8-byte double.
			return new double[]{buffer.readDouble()};
		} else {
			mlog.error("Query error-CODE {}", code);
			return null;
		}
	}

	@Override
	public SortedMap<Integer, Pair<Value, Value>> queryCharacteristic(int mid,
			int tmid, DateTime startTime, DateTime endTime, int maxRecords,
			Includes includeStartTime, QueryMode queryMode)
			throws TmDataTypeException {

		NetLogic logicHandler = new NetLogic();
		logicHandler.setOrder(new OrderCharacteristic(mid, tmid, startTime,
				endTime, maxRecords, includeStartTime, queryMode));

		ChannelBuffer buffer = connectResult(logicHandler, 3000);
		if (null == buffer) {
			return null;
		}

		short code = buffer.readShort();
		if (OrderCharacteristic.CODE == code) {
			SortedMap<Integer, Pair<Value, Value>> rslt = Maps.newTreeMap();

			// Each record takes 20 bytes: a 4-byte key and two 8-byte longs. For example, 45
			// readable bytes after the code yield 2 records (40 bytes) and the last 5 bytes are
			// ignored; a repeated key keeps the last pair.
			while (buffer.readableBytes() >= 4 + 8 + 8) {
				rslt.put(
						buffer.readInt(),
						Pair.of(new Value(buffer.readLong()), new Value(buffer
								.readLong())));
			}

			return rslt;

		} else {
			mlog.error("Query error-CODE {}", code);
			return null;
		}
	}

	@Override
	public SortedMap<DateTime, Value> queryExample(int mid, int tmid,
			DateTime startTime, DateTime endTime, int maxRecords,
			Includes includeStartTime) {

		NetLogic logicHandler = new NetLogic();
		logicHandler.setOrder(new OrderExample(mid, tmid, startTime, endTime,
				maxRecords, includeStartTime));

		ChannelBuffer buffer = connectResult(logicHandler, 3000);
		if (null == buffer) {
			return null;
		}

		short code = buffer.readShort();
		if (OrderExample.CODE == code) {
			SortedMap<DateTime, Value> rslt = Maps.newTreeMap();

			// Each 16-byte record is an epoch-millisecond timestamp followed by a long value. The
			// TreeMap sorts entries by time, and a repeated timestamp keeps the later value.
			while (buffer.readableBytes() >= 8 + 8) {
				rslt.put(new DateTime(buffer.readLong()), new Value(buffer
						.readLong()));
			}

			return rslt;

		} else {
			mlog.error("Query error-CODE {}", code);
			return null;
		}
	}

	@Override
	public SortedMap<DateTime, Value> queryFull(int mid, int tmid,
			DateTime startTime, DateTime endTime, int maxRecords,
			Includes includeStartTime) {

		NetLogic logicHandler = new NetLogic();
		logicHandler.setOrder(new OrderFull(mid, tmid, startTime, endTime,
				maxRecords, includeStartTime));

		ChannelBuffer buffer = connectResult(logicHandler, 3000);
		if (null == buffer) {
			return null;
		}

		short code = buffer.readShort();
		if (OrderFull.CODE == code) {
			SortedMap<DateTime, Value> rslt = Maps.newTreeMap();

			// Same 16-byte timestamp/value record layout as queryExample.
			while (buffer.readableBytes() >= 8 + 8) {
				rslt.put(new DateTime(buffer.readLong()), new Value(buffer
						.readLong()));
			}

			return rslt;

		} else {
			mlog.error("Query error-CODE {}", code);
			return null;
		}
	}

	@Override
	public SortedMap<DateTime, Value> queryVary(int mid, int tmid,
			DateTime startTime, DateTime endTime, int maxRecords,
			Includes includeStartTime) {

		NetLogic logicHandler = new NetLogic();
		logicHandler.setOrder(new OrderVary(mid, tmid, startTime, endTime,
				maxRecords, includeStartTime));

		ChannelBuffer buffer = connectResult(logicHandler, 3000);
		if (null == buffer) {
			return null;
		}

		short code = buffer.readShort();
		if (OrderVary.CODE == code) {
			SortedMap<DateTime, Value> rslt = Maps.newTreeMap();

			// Same 16-byte timestamp/value record layout as queryExample.
			while (buffer.readableBytes() >= 8 + 8) {
				rslt.put(new DateTime(buffer.readLong()), new Value(buffer
						.readLong()));
			}

			return rslt;

		} else {
			mlog.error("Query error-CODE {}", code);
			return null;
		}
	}

	@Override
	public SortedMap<DateTime, Value> queryVaryByTime(int mid, int tmid,
			DateTime startTime, DateTime endTime, int timeSpan, int maxRecords,
			Includes includeStartTime) {

		NetLogic logicHandler = new NetLogic();
		logicHandler.setOrder(new OrderVaryByTime(mid, tmid, startTime,
				endTime, timeSpan, maxRecords, includeStartTime));

		ChannelBuffer buffer = connectResult(logicHandler, 3000);
		if (null == buffer) {
			return null;
		}

		short code = buffer.readShort();
		if (OrderVaryByTime.CODE == code) {
			SortedMap<DateTime, Value> rslt = Maps.newTreeMap();

			// Same 16-byte timestamp/value record layout as queryExample.
			while (buffer.readableBytes() >= 8 + 8) {
				rslt.put(new DateTime(buffer.readLong()), new Value(buffer
						.readLong()));
			}

			return rslt;

		} else {
			mlog.error("Query error-CODE {}", code);
			return null;
		}
	}

	@Override
	public String queryFullFileDownload(List<DownloadBasic> queryList,
			DownloadMode downloadMode, DownloadOpt downloadOpt) {
		NetLogic logicHandler = new NetLogic();
		logicHandler.setOrder(new OrderFullFile(queryList, downloadMode,
				downloadOpt));

		ChannelBuffer buffer = connectResult(logicHandler, 3000);
		if (null == buffer) {
			return null;
		}

		short code = buffer.readShort();
		if (OrderFullFile.CODE == code) {
			// Everything after the 2-byte code is decoded as text using the platform default
			// charset, so the result depends on the JVM's settings.
			return buffer.toString(Charset.defaultCharset());
		} else {
			mlog.error("Query error-CODE {}", code);
			return null;
		}
	}

	@Override
	public SortedMap<DateTime, Value> queryPoints(int mid, int tmid,
			DateTime startTime, DateTime endTime, int maxRecords,
			Includes includeStartTime) {
		// Example: a 30-minute span is 1,800,000 ms, which is at most 3,600,000, so queryFull runs
		// with maxRecords -1 and the caller's maxRecords is ignored; a 2-hour span goes to
		// queryExample with maxRecords. An end time before the start gives a negative interval and
		// also takes the queryFull path.
		long timeInterval = endTime.getMillis() - startTime.getMillis();
		if (timeInterval <= 1 * 60 * 60 * 1000) {
			return queryFull(mid, tmid, startTime, endTime, -1,
					includeStartTime);
		} else {
			return queryExample(mid, tmid, startTime, endTime, maxRecords,
					includeStartTime);
		}

	}

	@Override
	public Set<Integer> qryTmids(int mid) {
		NetLogic logicHandler = new NetLogic();
		logicHandler.setOrder(new OrderTmids(mid));

		ChannelBuffer buffer = connectResult(logicHandler, 3000);
		if (null == buffer) {
			return null;
		}

		short code = buffer.readShort();
		if (OrderTmids.CODE == code) {
			Set<Integer> rslt = Sets.newHashSet();

			// The reply body is a run of 4-byte ints; the HashSet drops duplicates and keeps no
			// order, and a trailing partial int is ignored.
			while (buffer.readableBytes() >= 4) {
				rslt.add(buffer.readInt());
			}

			return rslt;

		} else {
			mlog.error("Query error-CODE {}", code);
			return null;
		}
	}

	@Override
	public Set<SatInfo> qrySatInfo() {
		// not-now
		return null;
	}

	@Override
	public boolean qryIsGeo(int mid) {
		NetLogic logicHandler = new NetLogic();
		logicHandler.setOrder(new OrderIsGeo(mid));

		ChannelBuffer buffer = connectResult(logicHandler, 3000);
		if (null == buffer) {
			return false;
		}

		// Unlike the other replies, this code is read as a single byte rather than a short.
		byte code = buffer.readByte();
		if (OrderIsGeo.CODE == code) {

			// Only a flag byte of 1 means true; connection failure and a mismatched code also
			// return false, so they look the same to the caller.
			if (buffer.readByte() == 1) {
				return true;
			} else {
				return false;
			}

		} else {
			mlog.error("Query error-CODE {}", code);
			return false;
		}
	}

	@Override
	public DateTime qryLanchTime(int mid) {

		NetLogic logicHandler = new NetLogic();
		logicHandler.setOrder(new OrderLanchTime(mid));

		ChannelBuffer buffer = connectResult(logicHandler, 3000);
		if (null == buffer) {
			return null;
		}

		short code = buffer.readShort();
		if (OrderLanchTime.CODE == code) {
			// The 8-byte body is epoch milliseconds, converted to a DateTime in the default time
			// zone.
			return new DateTime(buffer.readLong());

		} else {
			mlog.error("Query error-CODE {}", code);
			return null;
		}
	}

	@Override
	public int qryDataType(int mid, int tmid) {
		NetLogic logicHandler = new NetLogic();
		logicHandler.setOrder(new OrderStorType(mid, tmid));

		ChannelBuffer buffer = connectResult(logicHandler, 3000);
		if (null == buffer) {
			// -1 marks both connection failure and a mismatched code, so a server reply of -1
			// cannot be told apart from an error.
			return -1;
		}

		short code = buffer.readShort();
		if (OrderStorType.CODE == code) {
			return buffer.readInt();

		} else {
			mlog.error("Query error-CODE {}", code);
			return -1;
		}
	}

	@Override
	public Set<TmInfo> qryTmInfo(int mid) {
		// not-now
		return null;
	}

	/**
	 * Sends one download request built from two DownloadBasic entries and prints the returned
	 * text, reading log settings from log4j.properties in the working directory.
	 */
	public static void main(String[] args) throws TmDataTypeException {
		PropertyConfigurator.configure("log4j.properties");

		final RectIncludes includes = new RectIncludes();

		int mid = 182;
		int tmid = 3;

		final DateTime startTime = new DateTime(2014, 1, 1, 0, 0);
		final DateTime endTime = new DateTime(2014, 2, 1, 0, 0);

		// The server's address: -Dtmdb.host and -Dtmdb.port.
		CliInvoker invoker = new CliInvoker(System.getProperty("tmdb.host", "10.64.37.188"),
				Integer.getInteger("tmdb.port", 8081));

		// The first entry's start is moved 3000 ms earlier than the second entry's.
		DownloadBasic dataAvg = new DownloadBasic(mid, tmid, startTime.minus(3000L),
				endTime, 5, 1, includes);
		DownloadBasic dataRt = new DownloadBasic(mid, 8193, startTime, endTime,
				10, 1, includes);

		List<DownloadBasic> queryList = Lists.newArrayList();

		queryList.add(dataAvg);
		queryList.add(dataRt);
		System.out.println(invoker.queryFullFileDownload(queryList, DownloadMode.Step,
				DownloadOpt.One_Blank_Filled));

		// Stops the timer and releases the thread pools once the single request has returned.
		invoker.close();

	}

	@Override
	public SortedMap<Integer, Pair<Value, Value>> queryCharacteristicRT(
			int mid, int tmid, DateTime time, int timeSpan,
			Includes includeStartTime, QueryMode queryMode)
			throws TmDataTypeException {
				return null;
	}

}
