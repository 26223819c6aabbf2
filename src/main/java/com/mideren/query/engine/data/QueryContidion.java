package com.mideren.query.engine.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询条件表达式节点
 * 当isExpUnit＝true 作为数据或者表达式进行处理
 * 当isExpUnit＝false 作为运算符进行处理
 * */
public class QueryContidion {
	public static final int ENUM_TYPE_COMMON = 0;
	public static final int ENUM_TYPE_IDSTRING = 1;
	public static final int ENUM_TYPE_STRING = 2;
	public static final int ENUM_TYPE_DATAOBJ = 3;
	public static final int ENUM_TYPE_FUNCTION = 4;
	private boolean expUnit;//是否是基本表达式
	
	public static final int ENUM_TYPE_LOGIC   = 0;//逻辑运算
	public static final int ENUM_TYPE_ADD     = 1; //加减法
	public static final int ENUM_TYPE_MUL     = 2;//乘除法
	
	private int operatorLevel; // 运算符的优先级；优先级“0=逻辑运算、1=加减法、2=乘除法”，
	private String operator; // 运算符操作符
	private QueryContidion data1;
	private QueryContidion data2;
	private int dataType; // 数据类型
	private List<String> unitContext; // 多个值的集合

	/**
	 * Clears only values and recurses into children; the children stay linked.
	 */
	public void clear(){
		if(unitContext!=null){
			unitContext.clear();
		}
		if(data1!=null){
			data1.clear();
		}
		if(data2!=null){
			data2.clear();
		}
	}


	public QueryContidion() {
		this.expUnit = true;
		unitContext = new ArrayList<String>();
	}
	
	/**
	 * Operator node: unitContext stays null, so it is never touched while expUnit is false.
	 */
	public QueryContidion(int Level,String Context) {
		operatorLevel = Level;
		operator = Context;
		this.expUnit = false;
	}
	
	
	
	/**
	 * @return the expUnit
	 */
	public boolean isExpUnit() {
		return expUnit;
	}


	/**
	 * @param expUnit the expUnit to set
	 */
	public void setExpUnit(boolean expUnit) {
		this.expUnit = expUnit;
	}


	/**
	 * @return the operatorLevel
	 */
	public int getOperatorLevel() {
		return operatorLevel;
	}


	/**
	 * @param operatorLevel the operatorLevel to set
	 */
	public void setOperatorLevel(int operatorLevel) {
		this.operatorLevel = operatorLevel;
	}


	/**
	 * @param operator the operator to set
	 */
	public void setOperator(String operator) {
		this.operator = operator;
	}


	/**
	 * @return the operator
	 */
	public String getOperator() {
		return operator;
	}


	public QueryContidion getData1() {
		return data1;
	}

	public void setData1(QueryContidion data1) {
		this.data1 = data1;
	}

	public QueryContidion getData2() {
		return data2;
	}

	public void setData2(QueryContidion data2) {
		this.data2 = data2;
	}

	/**
	 * @return the dataType
	 */
	public int getDataType() {
		return dataType;
	}

	/**
	 * @param dataType the dataType to set
	 */
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	
	
	/**
	 * Returns null for operator nodes.
	 */
	public List<String> getUnitContext() {
		if(isExpUnit()){
			return unitContext;
		}else{
			return null;
		}
	}
	
	public void addToUnitContext(String Context){
		if(isExpUnit()){
			this.unitContext.add(Context);
		}
	}
	
	/**
	 * Replaces the list rather than appending to it, and keeps the caller's instance.
	 */
	public void addToUnitContext(ArrayList<String> unitList){
		if(isExpUnit()){
			this.unitContext = unitList;
		}
	}



	@Override
	public String toString(){
		String ret = "";
		// Data object nodes need at least three parts, joined with dots; other types use only the
		// first part.
		if(isExpUnit()){
			if(dataType==ENUM_TYPE_IDSTRING){
				ret = unitContext.get(0);
				ret = "'"+ret+"'";
			}else if(dataType==ENUM_TYPE_STRING){
				ret = unitContext.get(0);
				ret = "\""+ret+"\"";
			}else if(dataType==ENUM_TYPE_DATAOBJ){
				ret = unitContext.get(0)+"."+unitContext.get(1)+"."+unitContext.get(2);
			}else{
				ret = unitContext.get(0);
			}
		}else{
			// A child is wrapped in parentheses when its operator binds less tightly than this
			// one, e.g. (a + b) * c, and a right child also at an equal level, so a - (b - c)
			// keeps its parentheses.
			String OP = " "+ operator +" ";
			String DataString1 = data1.toString();
			String DataString2 = data2.toString();
			if(data1.isExpUnit()){
				ret = DataString1+OP;
			}else{
				if(operatorLevel<=data1.getOperatorLevel()){
					ret = DataString1+OP;
				}else{
					ret = "("+DataString1+")"+OP;
				}
			}
			if(data2.isExpUnit()){
				ret = ret+DataString2;
			}else{
				if(operatorLevel<data2.getOperatorLevel()){
					ret = ret+DataString2;
				}else{
					ret = ret+"("+DataString2+")";
				}
			}
		}
		return ret;
	}
}
