package com.mideren.query.dispatcher;

import com.gardelia.tmdb.clidriver.datastru.DownloadBasic;
import com.gardelia.tmdb.clidriver.datastru.DownloadMode;
import com.gardelia.tmdb.clidriver.datastru.DownloadOpt;
import com.gardelia.tmdb.clidriver.datastru.Value;
import com.gardelia.tmdb.clidriver.inf.Includes;
import com.gardelia.tmdb.clidriver.order.QueryMode;
import com.mideren.query.auth.User;
import com.mideren.query.data.SdoData;
import com.mideren.query.engine.data.CommonField;
import com.mideren.query.engine.data.MutilResultObj;
import com.mideren.query.engine.data.QueryContidion;

import java.util.List;
import java.util.SortedMap;

import org.apache.commons.lang3.tuple.Pair;
import org.joda.time.DateTime;

/**
 * Entry point for running scripts and for the common and cast query families. The cast.* names in
 * the method comments give the script call that each method serves.
 */
public interface IDispatcher {
	public SdoData dispatch(User u, SdoData data);

	/**
	 * 解释JS文件，参数将返回JS文件中的参数列表
	 * @param u
	 * @param data
	 * @return
	 */
	public SdoData ExpressionAnalyse(User u, SdoData data);
	
	
	/**
	 * 通用查询
	 * common.query
	 * @param u
	 * @param database 数据库
	 * @param model 
	 * @param attribute 
	 * @param queryOrder 数据范围
	 * @param queryInfo
	 * @param queryCondition
	 * @param startIn
	 * @param endIn
	 * @return  将返回结果序列转换为List< List< Object > >, 
     *             其中List< Object >中每行记录为一个List< Object >,List< Object > 中记录每列数据;
	 */
	public MutilResultObj queryCommonData(
			User u, String database, 
			String model, 
			String attribute,
			String queryOrder,
			List<CommonField> queryInfo,
			QueryContidion queryCondition,
			int startIn, int endIn);	
	
	/***
	 * common.queryCount
	 * 获取结果集记录条数
	 * @param u
	 * @param database
	 * @param model
	 * @param attribute
	 * @param queryOrder
	 * @param queryCondition
	 * @return
	 */
	public int queryCommonDataCount(
			User u, String database, 
			String model, 
			String attribute,
			String queryOrder,
			QueryContidion queryCondition);	

	/**
	 * cast.query
	 * @param u
	 * @param startTime 
	 */
	public SortedMap<Integer, Pair<Value, Value>> queryCharacteristic(User user
			, int mid, int tmid, DateTime startTime, DateTime endTime, int recordCount
			, Includes includes, QueryMode queryMode);

	/**
	 * QueryFull
	 * cast.queryFull
	 * @param user
	 * @param mid
	 * @param tmid
	 * @param startTime
	 * @param endTime
	 * @param recordCount
	 * @param includes
	 * @return
	 */
	public SortedMap<DateTime, Value> queryFull(User user, int mid, int tmid, DateTime startTime,
			DateTime endTime, int recordCount, Includes includes);

	/**
	 * QueryMinMax
	 * cast.queryMinMax
	 * @param user
	 * @param mid
	 * @param tmid
	 * @param startTime
	 * @param endTime
	 * @param includes
	 * @return
	 */
	public Value[] queryMinMax(User user, int mid, int tmid, DateTime startTime, DateTime endTime,
			Includes includes);

	/**
	 * QueryRelation
	 * cast.queryRT
	 * @param user
	 * @param mid
	 * @param tmid
	 * @param startTime
	 * @param includes
	 * @param queryMode
	 * @return
	 */
	public SortedMap<Integer, Pair<Value, Value>> queryCharacteristicRT(User user, int mid, int tmid,
			DateTime startTime, int recordCount, Includes includes, QueryMode queryMode);

	/**
	 * QueryVary
	 * cast.queryVary
	 * @param user
	 * @param mid
	 * @param tmid
	 * @param startTime
	 * @param endTime
	 * @param includes
	 * @return
	 */
	public SortedMap<DateTime, Value> queryVary(User user, int mid, int tmid, DateTime startTime,
			DateTime endTime, int recordCount, Includes includes);

	/**
	 * QueryVarybyTime
	 * cast.queryVaryByTime
	 * @param user
	 * @param mid
	 * @param tmid
	 * @param startTime
	 * @param endTime
	 * @param includes
	 * @return
	 */
	public SortedMap<DateTime, Value> queryVaryByTime(User user, int mid, int tmid, DateTime startTime,
			DateTime endTime, int timeSpan, int recordCount, Includes includes);
	
	/**
	 * cast.QueryPoints
	 * @param user
	 * @param mid
	 * @param tmid
	 * @param startTime
	 * @param endTime
	 * @param includes
	 * @return
	 */
	public SortedMap<DateTime, Value> queryPoints(User user, int mid, int tmid, DateTime startTime,
			DateTime endTime, int recordCount, Includes includes);	

		

	/***
	 * cast.fulldownload 
	 * 下载历史文件
	 * @param user
	 * @param downList
	 * @param downloadMode
	 * @param downOpt
	 * @return
	 */
	public String queryFullFileDownload(User user, List<DownloadBasic> downList,
			DownloadMode downloadMode, DownloadOpt downOpt);
}
