/*
 * Applies the FDML arithmetic operators to telemetry time series held as lists of TMBean, either
 * one series against another or a series against a long or double constant on either side. Each
 * value is read as a string and parsed as long or double according to the first element's type,
 * and a first element of any other type makes the call return false. Results are appended to the
 * caller's result list, and the input lists are cleared once a calculation completes. The private
 * ExecCalc overloads do the arithmetic, with Java's numeric promotion choosing between integer and
 * floating results. The pairwise path aligns timestamps with helpers inherited from BaseCalcTool.
 */
package com.mideren.query.calc_tools;

import com.mideren.query.engine.data.DataType;
import com.mideren.query.engine.data.TMBean;
import com.mideren.query.script.fdmlcompiler.FDMLParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>功能说明: 四则运算计算工具</p>
 */
public class ArithmeticCalcTool extends BaseCalcTool {
	/**
	 * 两个时间序列的运算
	 * 
	 * @param d1
	 *            时间序列1
	 * @param d2
	 *            时间序列2
	 * @param calcType
	 *            运算类型
	 * @param result
	 *            运算结果
	 * @return
	 */
	public boolean ArithmeticCalc(List<TMBean> d1, List<TMBean> d2, int calcType,
			ArrayList<TMBean> result) {

		// If either series is empty the method returns true at once, leaving result unchanged and
		// both inputs uncleared.
		if(d1.size()>0&&d2.size()>0){
		// 检查数据类型是否各自统一，且是否符合运算规则
		TMBean TMUnit = d1.get(0);

		// Only the first element's type is checked; every later element is parsed as that same
		// type, so a value such as 1.5 in a long series makes Long.parseLong throw
		// NumberFormatException.
		int dataType1 = TMUnit.getValueType();
		// 只保留Long ,double 两种类型用于运算
		if ((dataType1 != DataType.VALUE_TYPE_LONG) && (dataType1 != DataType.VALUE_TYPE_DOUBLE)) {
			return false;
		}

		TMUnit = d2.get(0);
		int dataType2 = TMUnit.getValueType();
		// 只保留Long ,double 两种类型用于运算
		if ((dataType2 != DataType.VALUE_TYPE_LONG) && (dataType2 != DataType.VALUE_TYPE_DOUBLE)) {
			return false;
		}

		this.preProcessDataList(d1, d2);
		
		List<Date> list1 = getTimeListInDataList(d1);
		List<Date> list2 = getTimeListInDataList(d2);
		
		// The two time lists are merged into one timeline that drives the loop; a null merge
		// returns false at the else below, before the inputs are cleared.
		ArrayList<Date> dateList = TimeList_Merge(list1, list2);
		if (dateList != null) {
			if (getLog().isDebugEnabled()) {
				getLog().debug("数据列表计算："+d1.size()+","+d2.size()+","+dateList.size()+"\t计算类型="+calcType);
			}
			// Each pointer is passed back into the next getIndexInDataListByTime call, carrying
			// the last position found from one timestamp to the next.
			int pointer1 = 0;
			int pointer2 = 0;
			long intValue1 = 0;
			long intValue2 = 0;
			double doubleValue1 = 0;
			double doubleValue2 = 0;

			// A timeline of exactly one timestamp skips the lookup and pairs index 0 of both
			// series directly.
			if (dateList.size() != 1) {

				result.ensureCapacity(dateList.size());
				for (int i = 0; i < dateList.size(); i++) {
					Date currentTime = dateList.get(i);
					pointer1 = getIndexInDataListByTime(d1, currentTime, pointer1);
					if (dataType1 == DataType.VALUE_TYPE_LONG) {
						intValue1 = Long.parseLong(d1.get(pointer1).getBeanValueString());
					} else if (dataType1 == DataType.VALUE_TYPE_DOUBLE) {
						doubleValue1 = Double.parseDouble(d1.get(pointer1).getBeanValueString());						
					}
					pointer2 = getIndexInDataListByTime(d2, currentTime, pointer2);
					if (dataType2 == DataType.VALUE_TYPE_LONG) {
						intValue2 =  Long.parseLong(d2.get(pointer2).getBeanValueString());
					} else if (dataType2 == DataType.VALUE_TYPE_DOUBLE) {
						doubleValue2 = Double.parseDouble(d2.get(pointer2).getBeanValueString());
					}

					TMUnit = new TMBean();
					TMUnit.setDateTime(dateList.get(i));
					// Results default to DOUBLE; only long with long under an operator other than
					// DIV is relabelled LONG. For 7 and 2, INTDIV gives 3 as LONG, MOD gives 1 as
					// LONG, and DIV gives 3.5 as DOUBLE.
					TMUnit.setValueType(DataType.VALUE_TYPE_DOUBLE);
					if (dataType1 == DataType.VALUE_TYPE_LONG) {
						if (dataType2 == DataType.VALUE_TYPE_LONG) {
							TMUnit.setValue(ExecCalc(intValue1, intValue2, calcType));
							// 除法以外的整数运算结果仍为Long
							if(calcType != FDMLParser.DIV){
								
								TMUnit.setValueType(DataType.VALUE_TYPE_LONG);
							}
						} else if (dataType2 == DataType.VALUE_TYPE_DOUBLE) {
							TMUnit.setValue(ExecCalc(intValue1, doubleValue2, calcType));
						}
					} else if (dataType1 == DataType.VALUE_TYPE_DOUBLE) {
						if (dataType2 == DataType.VALUE_TYPE_LONG) {
							TMUnit.setValue(ExecCalc(doubleValue1, intValue2, calcType));
						} else if (dataType2 == DataType.VALUE_TYPE_DOUBLE) {
							TMUnit.setValue(ExecCalc(doubleValue1, doubleValue2,
										calcType));
						}
					}
					result.add(TMUnit);
				}
			} else {
				Date currentTime = dateList.get(0);
				pointer1 = 0;
				pointer2 = 0;
				if (dataType1 == DataType.VALUE_TYPE_LONG) {
					intValue1 = Long.parseLong(d1.get(pointer1).getBeanValueString());
				} else if (dataType1 == DataType.VALUE_TYPE_DOUBLE) {
					doubleValue1 = Double.parseDouble(d1.get(pointer1).getBeanValueString());
				}
				if (dataType2 == DataType.VALUE_TYPE_LONG) {
					intValue2 = Long.parseLong(d2.get(pointer2).getBeanValueString());
				} else if (dataType2 == DataType.VALUE_TYPE_DOUBLE) {
					doubleValue2 = Double.parseDouble(d2.get(pointer2).getBeanValueString());
				}

				TMUnit = new TMBean();
				TMUnit.setDateTime(currentTime);
				TMUnit.setValueType(DataType.VALUE_TYPE_DOUBLE);
				if (dataType1 == DataType.VALUE_TYPE_LONG) {
					if (dataType2 == DataType.VALUE_TYPE_LONG) {
						TMUnit.setValue(ExecCalc(intValue1, intValue2, calcType));
						// 除法以外的整数运算结果仍为Long
						if(calcType != FDMLParser.DIV){
							
							TMUnit.setValueType(DataType.VALUE_TYPE_LONG);
						}
						
					} else if (dataType2 == DataType.VALUE_TYPE_DOUBLE) {
						TMUnit.setValue(ExecCalc(intValue1, doubleValue2, calcType));
					}
				} else if (dataType1 == DataType.VALUE_TYPE_DOUBLE) {
					if (dataType2 == DataType.VALUE_TYPE_LONG) {
						TMUnit.setValue(ExecCalc(doubleValue1, intValue2, calcType));
					} else if (dataType2 == DataType.VALUE_TYPE_DOUBLE) {
						TMUnit.setValue(ExecCalc(doubleValue1, doubleValue2,
									calcType));
					}
				}
				result.add(TMUnit);
			}
		}else{
			return false;
			}
		// d1 and d2 are cleared only here, after every result has been added.
		d1.clear();
		d2.clear();
		
		return true;
		}else{
		return true;
		}
	}
	/**
	 * Returns, in their original order, the dates not earlier than date, as a new list: [t1, t3,
	 * t5] with t3 gives [t3, t5], and an empty list gives an empty result.
	 */
	private List<Date> getSubListInDateList(List<Date> list1,Date date)
	{
		List<Date> ret = new ArrayList<Date>();
		for(int i=0;i<list1.size();i++)
		{
			if(list1.get(i).compareTo(date)>=0)
			{
				ret.add(list1.get(i));
			}
		}
		return ret;
	}

	/**
	 * 浮点类型与时间序列的运算
	 * 
	 * @param value
	 *            浮点常量
	 * @param group
	 *            时间序列
	 * @param calcType
	 *            运算类型
	 * @param result
	 *            运算结果
	 * @return
	 */
	public boolean ArithmeticCalc(double value, List<TMBean> group, int calcType, ArrayList<TMBean> result) {
		// An empty group skips the work but still clears group and returns true.
		if (group.size() > 0) {
			// 检查数据类型是否各自统一，且是否符合运算规则
			int datatype = group.get(0).getValueType();
			// 只保留Long ,double 两种类型用于运算
			if ((datatype != DataType.VALUE_TYPE_LONG) && (datatype != DataType.VALUE_TYPE_DOUBLE)) {
				return false;
			}

			TMBean tempBean;
			TMBean newBean;

			result.ensureCapacity(group.size());
			for (int ii = 0; ii < group.size(); ii++) {
				tempBean = group.get(ii);
				// Beans with a null time are skipped, so result can be shorter than group: three
				// beans with one null time yield two results.
				if(tempBean.getDateTime()!=null){
				newBean = new TMBean();
				newBean.setDateTime(tempBean.getDateTime());
				newBean.setValueType(DataType.VALUE_TYPE_DOUBLE);
				if (datatype == DataType.VALUE_TYPE_LONG) {
					// The constant is the left operand: value 10 MINUS element 3 gives 7.0. Both
					// overloads used here return a Double, matching the DOUBLE label.
					newBean.setValue(ExecCalc(value, Long.parseLong(tempBean.getBeanValueString()), calcType));
				} else if (datatype == DataType.VALUE_TYPE_DOUBLE) {
					newBean.setValue(ExecCalc(value, Double.parseDouble(tempBean
							.getBeanValueString()), calcType));
				} else if(datatype == DataType.VALUE_TYPE_STRING)
				{
					result.clear();
					return false;
				}
				result.add(newBean);
				}
			}
			// 压缩缩容
			result.trimToSize();
		}
		// 清除原序列
		group.clear();

		return true;
	}

	/**
	 * 长整型数据类型与时间序列的运算
	 * 
	 * @param value
	 *            长整型常量
	 * @param group
	 *            时间序列
	 * @param calcType
	 *            运算类型
	 * @param result
	 *            运算结果
	 * @return
	 */
	public boolean ArithmeticCalc(long value, List<TMBean> group, int calcType, ArrayList<TMBean> result) {
		// Same flow as the double-constant form, with the long constant as the left operand.
		if (group.size() > 0) {
			// 检查数据类型是否各自统一，且是否符合运算规则
			int datatype = group.get(0).getValueType();
			// 只保留Long ,double 两种类型用于运算
			if ((datatype != DataType.VALUE_TYPE_LONG) && (datatype != DataType.VALUE_TYPE_DOUBLE)) {
				return false;
			}

			TMBean tempBean;
			TMBean newBean;

			result.ensureCapacity(group.size());
			for (int ii = 0; ii < group.size(); ii++) {
				tempBean = group.get(ii);
				if(tempBean.getDateTime()!=null){
				newBean = new TMBean();
				newBean.setDateTime(tempBean.getDateTime());
				newBean.setValueType(DataType.VALUE_TYPE_DOUBLE);
				if (datatype == DataType.VALUE_TYPE_LONG) {
					// Long with long goes through integer ExecCalc, so INTDIV truncates toward
					// zero and a zero divisor throws ArithmeticException for INTDIV or MOD. For
					// example, 7 INTDIV 2 gives 3 while DIV gives 3.5, and the bean keeps the
					// DOUBLE label either way.
					newBean.setValue(ExecCalc(value, Long.parseLong(tempBean.getBeanValueString()), calcType));
				} else if (datatype == DataType.VALUE_TYPE_DOUBLE) {
					newBean.setValue(ExecCalc(value, Double.parseDouble(tempBean
							.getBeanValueString()), calcType));
				}
				result.add(newBean);
				}
			}
			// 压缩缩容
			result.trimToSize();
		}
		// 清除原序列
		group.clear();

		return true;
	}
	/**
	 * 时间序列与浮点类型的运算
	 * 
	 * @param group
	 *            时间序列
	 * @param value
	 *            浮点常量
	 * @param calcType
	 *            运算类型
	 * @param result
	 *            运算结果
	 * @return
	 */
	public boolean ArithmeticCalc(List<TMBean> group,double value, int calcType, ArrayList<TMBean> result) {
		// Mirror of the constant-first form with the series as the left operand: element 3 MINUS
		// value 10 gives -7.0.
		if (group.size() > 0) {
			// 检查数据类型是否各自统一，且是否符合运算规则
			int datatype = group.get(0).getValueType();
			// 只保留Long ,double 两种类型用于运算
			if ((datatype != DataType.VALUE_TYPE_LONG) && (datatype != DataType.VALUE_TYPE_DOUBLE)) {
				return false;
			}

			TMBean tempBean;
			TMBean newBean;

			result.ensureCapacity(group.size());
			for (int ii = 0; ii < group.size(); ii++) {
				tempBean = group.get(ii);
				//判断时间不为空
				if(tempBean.getDateTime()!=null){
				newBean = new TMBean();
				newBean.setDateTime(tempBean.getDateTime());
				newBean.setValueType(DataType.VALUE_TYPE_DOUBLE);
				if (datatype == DataType.VALUE_TYPE_LONG) {
					newBean.setValue(ExecCalc(Long.parseLong(tempBean
							.getBeanValueString()), value, calcType));
				} else if (datatype == DataType.VALUE_TYPE_DOUBLE) {
					newBean.setValue(ExecCalc(Double.parseDouble(tempBean
							.getBeanValueString()), value, calcType));
				} else if (datatype == DataType.VALUE_TYPE_STRING) {				
					result.clear();
					return false;
				}
				result.add(newBean);
				}
			}
			// 压缩缩容
			result.trimToSize();
		}
		// 清除原序列
		group.clear();

		return true;
	}
	/**
	 * 时间序列与长整型数据类型的运算
	 * 
	 * @param group
	 *            时间序列
	 * @param value
	 *            长整型常量
	 * @param calcType
	 *            运算类型
	 * @param result
	 *            运算结果
	 * @return
	 */
	public boolean ArithmeticCalc(List<TMBean> group,long value, int calcType, ArrayList<TMBean> result) {
		// Series on the left, long constant on the right; a long series uses integer ExecCalc, so
		// 7 INTDIV 2 gives 3 and 7 MOD 2 gives 1.
		if (group.size() > 0) {
			// 检查数据类型是否各自统一，且是否符合运算规则
			int datatype = group.get(0).getValueType();
			// 只保留Long ,double 两种类型用于运算
			if ((datatype != DataType.VALUE_TYPE_LONG) && (datatype != DataType.VALUE_TYPE_DOUBLE)) {
				return false;
			}
			
			TMBean tempBean;
			TMBean newBean;

			result.ensureCapacity(group.size());
			for (int ii = 0; ii < group.size(); ii++) {
				tempBean = group.get(ii);
				//判断时间不为空
				if(tempBean.getDateTime()!=null){
				newBean = new TMBean();
				newBean.setDateTime(tempBean.getDateTime());
				newBean.setValueType(DataType.VALUE_TYPE_DOUBLE);
				if (datatype == DataType.VALUE_TYPE_LONG) {
					newBean.setValue(ExecCalc(Long.parseLong(tempBean
							.getBeanValueString()), value, calcType));
				} else if (datatype == DataType.VALUE_TYPE_DOUBLE) {
					newBean.setValue(ExecCalc(Double.parseDouble(tempBean
							.getBeanValueString()), value, calcType));
				}
				result.add(newBean);
				}
			}
			// 压缩缩容
			result.trimToSize();
		}
		// 清除原序列
		group.clear();
		
		return true;
	}
	/**
	 * 进行运算的实体方法
	 * 
	 * @param value1
	 * @param value2
	 * @param operator
	 * @return
	 */
	private Object ExecCalc(double value1, long value2, int operator) {
		// Floating division: INTDIV falls through to DIV, so 7.0 INTDIV 2 gives 3.5 with no
		// truncation, and a zero divisor yields Infinity or NaN rather than an exception. An
		// unknown operator returns null, which the callers store as the bean's value.
		Object ret;
		switch (operator) {
		// 除
		case FDMLParser.INTDIV:
		case FDMLParser.DIV:
			ret = value1 / value2;
			break;
		// 乘
		case FDMLParser.MUL:
			ret = value1 * value2;
			break;
		// 加
		case FDMLParser.PLUS:
			ret = value1 + value2;
			break;
		// 减
		case FDMLParser.MINUS:
			ret = value1 - value2;
			break;
		// 取模
		case FDMLParser.MOD:
			ret = value1 % value2;
			break;
		default:
			ret = null;
			break;
		}
		return ret;
	}

	/**
	 * Same operator table as the double-long form; % keeps the dividend's sign, so -7.5 % 2 gives
	 * -1.5.
	 */
	private Object ExecCalc(double value1, double value2, int operator) {
		Object ret;
		
		switch (operator) {
		// 除
		case FDMLParser.INTDIV:
		case FDMLParser.DIV:
			ret = value1 / value2;
			break;
		// 乘
		case FDMLParser.MUL:
			ret = value1 * value2;
			break;
		// 加
		case FDMLParser.PLUS:
			ret = value1 + value2;
			break;
		// 减
		case FDMLParser.MINUS:
			ret = value1 - value2;
			break;
		// 取模
		case FDMLParser.MOD:
			ret = value1 % value2;
			break;
		default:
			ret = null;
			break;
		}
		return ret;
	}

	// 两类型相同的
	private Object ExecCalc(long value1, long value2, int operator) {
		// Integer arithmetic: INTDIV truncates toward zero (-7 INTDIV 2 gives -3), and DIV casts
		// first, so 7 DIV 2 gives 3.5. MUL, PLUS and MINUS wrap silently on overflow. A zero
		// divisor throws ArithmeticException for INTDIV and MOD but gives Infinity or NaN for DIV.
		// Results box to Long, except DIV, which boxes to Double.
		Object ret;
		switch (operator) {
		// 整除
		case FDMLParser.INTDIV:
			ret = value1 / value2;
			break;
		// 除
		case FDMLParser.DIV:
			ret = (double) value1 / value2;
			break;
		// 乘
		case FDMLParser.MUL:
			ret = value1 * value2;
			break;
		// 加
		case FDMLParser.PLUS:
			ret = value1 + value2;
			break;
		// 减
		case FDMLParser.MINUS:
			ret = value1 - value2;
			break;
		// 取模
		case FDMLParser.MOD:
			ret = value1 % value2;
			break;
		default:
			ret = null;
			break;
		}
		return ret;
	}

	/**
	 * Promotes the long to double, so every result, including INTDIV and MOD, is a Double: 7 MOD
	 * 2.5 gives 2.0.
	 */
	private Object ExecCalc(long value1, double value2, int operator) {
		Object ret;
		switch (operator) {
		// 除
		case FDMLParser.INTDIV:
		case FDMLParser.DIV:
			ret = value1 / value2;
			break;
		// 乘
		case FDMLParser.MUL:
			ret = value1 * value2;
			break;
		// 加
		case FDMLParser.PLUS:
			ret = value1 + value2;
			break;
		// 减
		case FDMLParser.MINUS:
			ret = value1 - value2;
			break;
		// 取模
		case FDMLParser.MOD:
			ret = value1 % value2;
			break;
		default:
			ret = null;
			break;
		}
		return ret;
	}
}
