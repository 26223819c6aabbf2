package com.mideren.query.engine.dataquery;

import com.gardelia.tmdb.clidriver.inf.CliQueryInf;
import com.mideren.query.engine.data.QueryContidion;
import com.mideren.query.engine.data.TMResult;
import com.mideren.query.engine.data.TimeResult;

public interface ITMDataQuery extends CliQueryInf {

	/**
	 * 按点名取单个数据
	 * 
	 * @param pointName 点名
	 * @param resultObj 接收数据的对象
	 * @return TMResult 返回的数据信息
	 */
	TMResult queryTMPoint(int type, int subType, String pointName, TMResult resultObj);

	/**
	 * 提取特征数据
	 * 
	 * @param beginTime 开始时间
	 * @param endTime 结束时间
	 * @param queryContidion 查询条件
	 * @param resultObj 结果对象
	 */
	TMResult queryTMFeature(int type, int subType, String beginTime, String endTime, QueryContidion queryContidion, TMResult resultObj);

	/**
	 * 按时间范围取数据（测试点）
	 * 
	 * @param beginTime 开始时间
	 * @param endTime 结束时间
	 * @param queryContidion 查询条件
	 * @param resultObj 结果对象
	 */
	TMResult queryTMData(int type, int subType, String beginTime, String endTime, QueryContidion queryContidion, TMResult resultObj);

	/**
	 * The timeResult passed in is filled and returned, matching the other methods that take a
	 * result object.
	 */
	TimeResult queryTMTimeRange(String beginTime, String endTime, QueryContidion addCondition, int dataTime, int pointTime, TimeResult timeResult);
	
}
