/*
 * Turns time series of TMBean points into TimeArea intervals during which a relational condition
 * holds. CompareDataList compares two numeric series: it aligns them with preProcessDataList,
 * merges their times, reads the value in force in each series at every merged time, opens an
 * interval on the first true comparison and closes it 1 ms before the next false one.
 * CompareDataListWithVar and CompareDataListWithString instead walk one series against a constant,
 * alternating between a next-match and a next-mismatch helper. RelationCompare and
 * RelationCompareOfString map FDMLParser operator codes to comparisons, and getcElseCalcType gives
 * each operator's complement.
 */
package com.mideren.query.calc_tools;

import com.mideren.query.engine.data.Parameter;
import com.mideren.query.engine.data.TMBean;
import com.mideren.query.script.fdmlcompiler.FDMLParser;
import com.mideren.query.engine.data.TimeArea;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RelationCalcTool extends BaseCalcTool {
	
	
	/**
	 * 获取数据列表1和列表2的时间列表。
	 * 然后合并两个时间列表。
	 * 最后，依次在两个列表中取值进行比较。
	 * 
	 * 如果条件成立，则找到一个起始点
	 * 并找到该点后面的第一个结束点
	 * 同时将数组1的指针和数组2的指针分别向前移动
	 * 直到发现下一个起始点
	 * 
	 * 发现下一个起始点后，对该起始点做结束点的计算
	 * @param d1
	 * @param d2
	 * @param calcType
	 * @param result
	 * @return
	 */
	public boolean CompareDataList(
			List<TMBean> d1,
			List<TMBean> d2, 
			int calcType,
			List<TimeArea> result){
		if(getLog().isInfoEnabled()){
			String msg = "*******CompareDataList "
					+ "  数据列表1点数：" + String.valueOf(d1.size())
					+ "，数据列表2点数：" + String.valueOf(d2.size());
			getLog().info(msg );
		}
		
		// An empty series means no intervals and counts as success; result is left untouched.
		if( (d1.size() <= 0)||(d2.size()<=0) ){
			return true;
		}
		
		// Only the first point of each series is type-checked; a later non-numeric point makes
		// getDoubleValueInDataList throw.
		TMBean TMUnit = d1.get(0);
		//如果原始点1的类型不是数值型，则结束
		if( (TMUnit.getValueType() != Parameter.VALUE_TYPE_LONG)
				&& (TMUnit.getValueType() != Parameter.VALUE_TYPE_DOUBLE) ){
			return false;
		}
		//如果原始点2的类型不是数值型，则结束
		TMUnit = d2.get(0);
		if( (TMUnit.getValueType() != Parameter.VALUE_TYPE_LONG)
				&& (TMUnit.getValueType() != Parameter.VALUE_TYPE_DOUBLE) ){
			return false;
		}
		
		//预处理数据列表
		//使两个数据列表的起始和结束点的时间对齐
		preProcessDataList(d1,d2);
		
		//获取数据列表中的时间列表
		List<Date> list1 = getTimeListInDataList(d1);
		List<Date> list2 = getTimeListInDataList(d2);
		// The merged times are every moment at which either series changes, so the comparison
		// result can only change at these times.
		ArrayList<Date> dateList = TimeList_Merge(list1, list2);
		
		if( dateList != null){
			double value1;
			double value2;
			//按照时间列表与数据列表比较，并生成结果时间区域对象
			int pointer1 = 0;
			// These local cursors are separate from the base class's merge pointers and only move
			// forward; each lookup resumes from the last index found, which works because dateList
			// is ascending.
			int pointer2 = 0;
			for(int i=0;i<dateList.size();i++){
				Date currentTime = dateList.get(i);
				
				pointer1 = getIndexInDataListByTime(d1,currentTime,pointer1);
				value1 = getDoubleValueInDataList(d1,pointer1);
				
				pointer2 = getIndexInDataListByTime(d2,currentTime,pointer2);
				value2 = getDoubleValueInDataList(d2,pointer2);

				// Example with GT: d1 has 5 at 0 and 1 at 10, d2 has 3 at 0 and 4 at 5; alignment
				// adds 4 at 10 to d2, so dateList is 0,5,10. 5>3 opens an area at 0, 5>4 keeps it
				// at 5, 1>4 fails at 10, so the area runs from 0 to 10 minus 1 ms.
				boolean ResultBool = RelationCompare(value1,value2,calcType);
				
				if(ResultBool){
					
					Date BeginDate = dateList.get(i);		
					Date currentDate;
					Date EndDate;
					int j=i+1;
					for(;j<dateList.size();j++){
						currentDate = dateList.get(j);
						pointer1 = getIndexInDataListByTime(d1,currentDate,pointer1);
						value1 = getDoubleValueInDataList(d1,pointer1);
						
						pointer2 = getIndexInDataListByTime(d2,currentDate,pointer2);
						value2 = getDoubleValueInDataList(d2,pointer2);
						
						ResultBool = RelationCompare(value1,value2,calcType);
						
						if(!ResultBool){
							//结束时间需要取当前时间前面的那个点
							//但是如果当前点是区域的最后一个点，那么就直接取该点的时间
							break;
						}
						
					}
					
					// Running out of times closes the area at the last merged time; otherwise it
					// ends 1 ms before the failing time, so an area never includes a failing
					// instant.
					if(j>=dateList.size()){
						EndDate = dateList.get(dateList.size()-1);
					}
					else{
						EndDate = new Date(dateList.get(j).getTime()-1);
					}
					TimeArea tempArea;
					if(result.size() > 0){
						// An area starting at or before the previous area's end is folded into it
						// by moving that end instead of adding a new one.
						if(BeginDate.compareTo(result.get(result.size()-1).getEndTime()) <= 0 ){
							result.get(result.size()-1).setEndTime(EndDate);
						}
						else{
							tempArea = new TimeArea();
							tempArea.setBeginTime(BeginDate);
							tempArea.setEndTime(EndDate);
							
							result.add(tempArea);
							if(getLog().isDebugEnabled() && result.size()%100==0){
								String msg = "*******CompareDataList "
										+ String.valueOf(result.size())
										+"\t"+ String.valueOf(dateList.size())
										+"---"+ String.valueOf(i)
										+"  :  "+ tempArea.toString();
								getLog().debug(msg );
							}
						}
					}
					else{
						tempArea = new TimeArea();
						tempArea.setBeginTime(BeginDate);
						tempArea.setEndTime(EndDate);
						
						result.add(tempArea);
					}
					//跳过已处理的区域，外部循环从不匹配点之后继续
					i=j;
				}
			}
			if(getLog().isInfoEnabled()){
				String msg = "*******CompareDataList "
						+ "  合并后的时间列表点数：" + String.valueOf(dateList.size()) 
						+" 匹配条件的时间段数：" + String.valueOf(result.size());
				getLog().info(msg );
			}
			// Only the temporary time lists are cleared; d1 and d2 keep their aligned contents.
			list1.clear();
			list2.clear();
			dateList.clear();
			
			return true;
		}
		
		list1.clear();
		list2.clear();
		return false;
	}
	
	
	
	/**
	 * 计算数据列表中与指定数值满足关系条件的时间段列表
	 * @param dataList
	 * @param var
	 * @param calcType
	 * @param result
	 * @return
	 */
	public boolean CompareDataListWithVar(
			List<TMBean> dataList,
			double var,
			int calcType,
			List<TimeArea> result){
		if(getLog().isInfoEnabled()){
			String msg = "*******CompareDataListWithVar "
					+ "  数据列表点数：" + String.valueOf(dataList.size());
			getLog().info(msg );
		}
		if( dataList.size() <= 0 ){
			return true;
		}
		
		TMBean TMUnit = null;
		
		TMUnit = dataList.get(0);
		//如果原始点1的类型不是数值型，则结束
		if( (TMUnit.getValueType() != Parameter.VALUE_TYPE_LONG)
				&& (TMUnit.getValueType() != Parameter.VALUE_TYPE_DOUBLE) ){
			return false;
		}
		
		// Example with GT 4 on values 2,5,6,1,7 at t0..t4: areas t1 to t3 minus 1 ms, then t4 to
		// t4, after which the pointer reaches the end and the loop exits.
		int pointer = 0;
		Date BeginDate;
		Date EndDate;
		while(true){
			
			pointer = getNextMatchPoint(dataList,pointer,var,calcType);
			
			if( pointer < dataList.size() ){
				BeginDate = dataList.get(pointer).getDateTime();

				// The matching point itself needs no recheck, so the mismatch search starts after
				// it.
				++pointer;
				pointer = getNextMisMatchPoint(
						dataList,
						pointer,
						var,
						calcType);
				
				if(pointer<dataList.size()){
					EndDate = new Date(
							dataList.get(pointer).getDateTime().getTime()-1);
				
					// Skipping the mismatching point loses nothing, since it cannot start the next
					// area.
					++pointer;
				}else{
					// A run lasting to the end closes at the last point's time, so a match only at
					// the final point gives a zero-length area.
					EndDate = dataList.get(dataList.size()-1).getDateTime();
				}

				TimeArea tempArea = new TimeArea();
				tempArea.setBeginTime(BeginDate);
				tempArea.setEndTime(EndDate);


				result.add(tempArea);
				if(getLog().isDebugEnabled() && result.size()%100==0){
					String msg = "*******CompareDataListWithVar "
							+ String.valueOf(result.size())
							+"\t"+ String.valueOf(dataList.size())
							+"---"+ String.valueOf(pointer)
							+"  :  "+ tempArea.toString();
					getLog().debug(msg );
				}
			}

			if(pointer < dataList.size()){
				continue;
			}
			else{
				break;
			}
		}
		
		if(getLog().isInfoEnabled()){
			String msg = "*******CompareDataListWithVar "
					+ "  数据列表点数：" + String.valueOf(dataList.size()) 
					+" 匹配条件的时间段数：" + String.valueOf(result.size());
			getLog().info(msg );
		}
		// The caller's dataList is emptied on this path only; the early returns leave it intact.
		dataList.clear();
		return true;
	}
	
	private int getNextMisMatchPoint(
			List<TMBean> dataList,
			int pointer,
			double var,
			int calcType) {
		int i=pointer;
		for(;i<dataList.size();i++){
			
			TMBean TMUnit = dataList.get(i);
			
			// Values come from getDoubleValue here, while CompareDataList parses
			// getBeanValueString.
			double value = TMUnit.getDoubleValue();
			
			boolean ResultBool = RelationCompare(value,var,calcType);
			
			if(!ResultBool){
				break;
			}

		}
		// Returns dataList.size() when every point from pointer on matches.
		return i;
	}
	
	private int getNextMatchPoint(
			List<TMBean> dataList,
			int pointer,
			double var,
			int calcType) {
		int i=pointer;
		for(;i<dataList.size();i++){
			
			TMBean TMUnit = dataList.get(i);
			
			double value = TMUnit.getDoubleValue();
			
			boolean ResultBool = RelationCompare(value,var,calcType);
			
			if(ResultBool){
				break;
			}

		}
		// Returns dataList.size() when no point from pointer on matches.
		return i;
	}
	
	private boolean RelationCompare(
			double value1, 
			double value2, 
			int calcType){
		boolean ResultBool = false;
		// Any other code, including LIKE and NOT, yields false, so such a call finds no areas; EQ
		// and NE compare doubles exactly.
		switch(calcType){
		case FDMLParser.GT: //大于
			ResultBool = value1 > value2;
			break;
		case FDMLParser.GE: //大于等于
			ResultBool = value1 >= value2;
			break;
		case FDMLParser.LT: //小于
			ResultBool = value1 < value2;
			break;
		case FDMLParser.LE: //小于等于
			ResultBool = value1 <= value2;
			break;
		case FDMLParser.EQ: //等于
			ResultBool = value1 == value2;
			break;
		case FDMLParser.NE: //不等于
			ResultBool = value1 != value2;
			break;
		}
		return ResultBool;
	}
	
	
	/**
	 * 获取互补操作符
	 * 如果调用参数中，关系操作符为条件中的else部分，则需要获取互补操作符。
	 * @param calcType
	 * @return
	 */
	public int getcElseCalcType(int calcType){
		// Returns -1 for unknown codes. LIKE and NOT are paired here, but they are only
		// evaluated by the string comparison.
		int ret = -1;
		// Each numeric pair is a logical complement for non-NaN doubles: for any a and b, exactly
		// one of a GT b and a LE b holds.
		switch( calcType ){
		case FDMLParser.GT:
			ret = FDMLParser.LE;
			break;
		case FDMLParser.GE:
			ret = FDMLParser.LT;
			break;
		case FDMLParser.LT:
			ret = FDMLParser.GE;
			break;
		case FDMLParser.LE:
			ret = FDMLParser.GT;
			break;
		case FDMLParser.EQ:
			ret = FDMLParser.NE;
			break;
		case FDMLParser.NE:
			ret = FDMLParser.EQ;
			break;
		case FDMLParser.LIKE:
			ret = FDMLParser.NOT;
			break;
		case FDMLParser.NOT:
			ret = FDMLParser.LIKE;
			break;
		}
		return ret;
	}
	
	/**
	 * 计算满足字符串条件的时间段列表
	 * 其中：
	 * 数据列表中的元素，为点对象数组
	 * 待匹配的数值串，为一个字符串
	 * 
	 * @param dataList
	 * @param varString
	 * @param calcType
	 * @param result
	 * @return
	 */
	
	public boolean CompareDataListWithString(
			ArrayList<TMBean> dataList,
			String varString,
			int calcType,
			List<TimeArea> result){
		if(getLog().isInfoEnabled()){
			String msg = "*******CompareDataListWithString "
					+ "  数据列表点数：" + String.valueOf(dataList.size());
			getLog().info(msg );
		}
		if( dataList.size() <= 0 ){
			return true;
		}
		

		TMBean TMUnit = null;
		
		TMUnit = dataList.get(0);
		//如果原始点1的类型不是字符串型，则结束
		if( (TMUnit.getValueType() != Parameter.VALUE_TYPE_STRING) ){
			return false;
		}
		
		int pointer = 0;
		Date BeginDate;
		Date EndDate;
		// Same match/mismatch walk as CompareDataListWithVar, with every point read through
		// getBeanValueString.
		while(true){
			
			pointer = getNextMatchPointOfString(dataList,pointer,varString,calcType);
			
			if( pointer < dataList.size() ){
				BeginDate = dataList.get(pointer).getDateTime();

				++pointer;
				pointer = getNextMisMatchPointOfString(
						dataList,
						pointer,
						varString,
						calcType);
				
				if(pointer<dataList.size()){
					EndDate = new Date(
							dataList.get(pointer).getDateTime().getTime()-1);
					++pointer;
				}else{
					EndDate = dataList.get(dataList.size()-1).getDateTime();
				}

				TimeArea tempArea = new TimeArea();
				tempArea.setBeginTime(BeginDate);
				tempArea.setEndTime(EndDate);


				result.add(tempArea);
				if(getLog().isDebugEnabled() && result.size()%100==0){
					String msg = "*******CompareDataListWithString "
							+ String.valueOf(result.size())
							+"\t"+ String.valueOf(dataList.size())
							+"---"+ String.valueOf(pointer)
							+"  :  "+ tempArea.toString();
					getLog().debug(msg );
				}
			}

			if(pointer < dataList.size()){
				continue;
			}
			else{
				break;
			}
		}
		if(getLog().isInfoEnabled()){
			String msg = "*******CompareDataListWithString "
					+ "  数据列表点数：" + String.valueOf(dataList.size()) 
					+" 匹配条件的时间段数：" + String.valueOf(result.size());
			getLog().info(msg );
		}
		// The caller's list is emptied here as well.
		dataList.clear();
		return true;
	}
	
	private int getNextMisMatchPointOfString(
			ArrayList<TMBean> dataList,
			int pointer,
			String varString,
			int calcType) {
		int i=pointer;
		for(;i<dataList.size();i++){
			
			TMBean TMUnit = dataList.get(i);
			
			String value = TMUnit.getBeanValueString();
			
			boolean ResultBool = RelationCompareOfString(value,varString,calcType);
			
			if(!ResultBool){
				break;
			}

		}
		return i;
	}
	
	private int getNextMatchPointOfString(
			ArrayList<TMBean> dataList,
			int pointer,
			String varString,
			int calcType) {
		int i=pointer;
		for(;i<dataList.size();i++){
			
			TMBean TMUnit = dataList.get(i);
			
			String value = TMUnit.getBeanValueString();
			
			boolean ResultBool = RelationCompareOfString(value,varString,calcType);
			
			if(ResultBool){
				break;
			}

		}
		return i;
	}
	
	
	
	
	
	private boolean RelationCompareOfString(
			String value1, 
			String value2, 
			int calcType){
		boolean ResultBool = false;
		// Only these four codes are handled; for any other code every point counts as a mismatch
		// and no area is found.
		switch(calcType){
		case FDMLParser.EQ: //等于（忽略大小写）
			ResultBool = value1.compareToIgnoreCase(value2)==0;
			break;
		case FDMLParser.NE: //不等于（忽略大小写）
			ResultBool = value1.compareToIgnoreCase(value2)!=0;
			break;
		case FDMLParser.LIKE: //匹配
			// varString is used as a regular expression wrapped in .* on both sides, so LIKE tests
			// whether some part of the value matches it; its metacharacters take effect, and an
			// invalid pattern makes matches throw PatternSyntaxException.
			ResultBool = value1.matches(".*"+value2+".*");
			break;
		case FDMLParser.NOT: //不匹配
			ResultBool = !value1.matches(".*"+value2+".*");
			break;
		}
		return ResultBool;
	}
}
