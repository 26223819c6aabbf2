/*
 * Declares a grouped, typed query over a begin–end time range returning a MutilResultObj, and a
 * count query taking the same range and condition but no fields or timing values.
 */
package com.mideren.query.engine.dataquery;

import com.mideren.query.engine.data.CommonField;
import com.mideren.query.engine.data.MutilResultObj;
import com.mideren.query.engine.data.QueryContidion;

import java.util.List;

public interface ICommonDataQuery extends IDataQuery {
	
	MutilResultObj queryCommonData(int groupId, String dataType, String beginTime,
			String endTime, List<CommonField> fields,
			QueryContidion queryContidion, int dataTime, int pointTime);
	int queryCommonDataCount(int groupId, String dataType, String beginTime,
			String endTime, QueryContidion queryContidion);
	
}
