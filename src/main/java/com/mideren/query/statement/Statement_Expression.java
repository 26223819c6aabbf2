/*
 * Holds two operands, an operator key and a result slot for one binary expression. SimpleCalc
 * handles two scalar int or float operands. The RelationCalc, ArithmeticCalc and CalcOperate
 * overloads pass TMBean lists and the operator's ID to RelationCalcTool or ArithmeticCalcTool.
 * SimpleCalc needs an IntObj or FloatObj already in Result, and CalcOperate needs a
 * SingleResultObj there. clear empties each of the operands and the result unless it reports
 * isResult(), so the statement can run again.
 */
package com.mideren.query.statement;

import com.mideren.query.calc_tools.ArithmeticCalcTool;
import com.mideren.query.calc_tools.RelationCalcTool;
import com.mideren.query.dataobj.DataObj;
import com.mideren.query.dataobj.FloatObj;
import com.mideren.query.dataobj.IntObj;
import com.mideren.query.engine.data.SingleResultObj;
import com.mideren.query.engine.data.TMBean;
import com.mideren.query.engine.data.TimeArea;
import com.mideren.query.script.compiler.ObjKey;
import com.mideren.query.script.fdmlcompiler.FDMLParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Statement of type STAT_COMMON_EXP that applies one operator to two data objects, either as scalar
 * arithmetic or as list arithmetic and comparisons.
 */
public class Statement_Expression extends StatementObj {
	private static Log log = LogFactory
			.getLog(Statement_Expression.class);
	public static Log getLog() {
		return log;
	}
	
	private DataObj Data1;
	private DataObj Data2;
	private ObjKey Operator;
	/**
	 * Output slot set by the caller; its concrete kind must match the path taken: IntObj, FloatObj
	 * or SingleResultObj.
	 */
	private DataObj Result;
	
	/**
	 * Each of Result, Data1 and Data2 is cleared in place only when it is present and its
	 * isResult() is false.
	 */
	public void clear()
	{
		super.clear();
		if(Result!=null&&!Result.isResult())
		{
			Result.clear();
		}
		if(Data1!=null&&!Data1.isResult())
		{
			Data1.clear();
		}
		if(Data2!=null&&!Data2.isResult())
		{
			Data2.clear();
		}
		
	}
	/**
	 * Leaves Operator null, so setOperator must be called before any calculation or toString.
	 */
	public Statement_Expression()
	{		
		setType(STAT_COMMON_EXP);
	}
	
	/**
	 * The name is stored upper-cased and is read only by toString; the ID is what the calculation
	 * methods compare with FDMLParser constants or hand to the tools.
	 */
	public Statement_Expression(int OperatorID,String OperatorName)
	{		
		Operator =new ObjKey();
		Operator.setID(OperatorID);
		Operator.setName(OperatorName.toUpperCase());
		setType(STAT_COMMON_EXP);
	}
	
	@Override
	public String toString()
	{
		return new StringBuilder().append(Data1.toString()).append("【").append(Operator.getName()).append("】").append(this.Data2.toString()).toString();
	}
	public DataObj getData1() {
		return Data1;
	}
	public void setData1(DataObj data1) {
		Data1 = data1;
	}
	public DataObj getData2() {
		return Data2;
	}
	public void setData2(DataObj data2) {
		Data2 = data2;
	}
	public ObjKey getOperator() {
		return Operator;
	}
	public void setOperator(ObjKey operator) {
		Operator = operator;
	}
	public DataObj getResult() {
		return Result;
	}
	
	public void setResult(DataObj result) {
		Result = result;
	}
	
	/**
	 * Computes Data1 op Data2 into Result, which must already hold an IntObj or FloatObj of the
	 * right kind. Returns false for operand types other than int or float, for an unknown operator,
	 * or when an exception is thrown.
	 */
	public boolean SimpleCalc()
	{
		long intValue1 = 0;
		long intValue2 = 0;
		double doubleValue1 = 0;
		double doubleValue2 = 0;
		// Each operand is read into both a long and a double. An int fills both, and a float fills
		// only the double while the long stays 0. Any other type ends the method with false before
		// the operator is looked at.
		int opType = Operator.getID();
		//获取出两个操作数的数值（11为整型，12为浮点型）
		if(this.Data1.getDataType() == DataObj.ENUM_TYPE_INT)
		{
			intValue1 = ((IntObj)this.Data1).getValue();
			doubleValue1 = intValue1;
		}
		else if(this.Data1.getDataType() == DataObj.ENUM_TYPE_FLOAT)
		{
			intValue1 = 0;
			doubleValue1 = ((FloatObj)this.Data1).getValue();
		}
		else
		{
			return false;
		}
		
		if(this.Data2.getDataType() == DataObj.ENUM_TYPE_INT)
		{
			intValue2 = ((IntObj)this.Data2).getValue();
			doubleValue2 = intValue2;
		}
		else if(this.Data2.getDataType() == DataObj.ENUM_TYPE_FLOAT)
		{
			intValue2 = 0;
			doubleValue2 = ((FloatObj)this.Data2).getValue();
		}
			else
		{
			return false;
		}
		
		//进行各个具体的操作计算
		try
		{
			if(opType == FDMLParser.PLUS)
			{//加
				// Integer only when both sides are ints; for example 3 + 2.5 goes the double
				// path and gives 5.5.
				if(this.Data1.getDataType() == DataObj.ENUM_TYPE_INT&&this.Data2.getDataType() == DataObj.ENUM_TYPE_INT)
				{
					long res = intValue1+intValue2;
					((IntObj)this.getResult()).setValue(res);
				}
				else
				{
					double res = doubleValue1+doubleValue2;
					((FloatObj)this.getResult()).setValue(res);
				}
				return true;
			}
			else if(opType == FDMLParser.MINUS)
			{//减
				if(this.Data1.getDataType() == DataObj.ENUM_TYPE_INT&&this.Data2.getDataType() == DataObj.ENUM_TYPE_INT)
				{
					long res = intValue1-intValue2;
					((IntObj)this.getResult()).setValue(res);
				}
				else
				{
					double res = doubleValue1-doubleValue2;
					((FloatObj)this.getResult()).setValue(res);
				}
				return true;
			}
			else if(opType == FDMLParser.MUL)
			{//乘
				if(this.Data1.getDataType() == DataObj.ENUM_TYPE_INT&&this.Data2.getDataType() == DataObj.ENUM_TYPE_INT)
				{
					long res = intValue1*intValue2;
					((IntObj)this.getResult()).setValue(res);
				}
				else
				{
					double res = doubleValue1*doubleValue2;
					((FloatObj)this.getResult()).setValue(res);
				}
				return true;
			}
			else if(opType == FDMLParser.DIV)
			{//除
				// Division always takes the double path and writes a FloatObj, even for two ints:
				// 7 / 2 stores 3.5.
				double res = doubleValue1/doubleValue2;
				((FloatObj)this.getResult()).setValue(res);
				return true;
			}
			else if(opType == FDMLParser.MOD)
			{//取余
				// MOD and INTDIV use only the long values and write an IntObj: 7 % 3 gives 1, and
				// 7 INTDIV 2 gives 3. A zero right-hand value makes the long operation throw
				// ArithmeticException, which the catch turns into false.
				long res = intValue1%intValue2;
				((IntObj)this.getResult()).setValue(res);
				return true;
			}
			else if(opType == FDMLParser.INTDIV)
			{//整除
				long res = intValue1/intValue2;
				((IntObj)this.getResult()).setValue(res);
				return true;
			}
			else
			{
				//找不到该类型的运算
				return false;
			}
		
		}catch(Exception ex)
		{
			// A Result of the wrong kind shows up as a ClassCastException and also ends here with
			// false; the failure is logged only at info level.
			if(getLog().isInfoEnabled())
			   getLog().info("*******SimpleCalc   简单计算过程发生异常：运算符类型为"+opType, ex);
			
			return false;
		}
		
	}
	
	/**
	 * Builds a new SimpleDateFormat with pattern yyyy-MM-dd HH:mm:ss on every call, so calls share
	 * no formatter state.
	 */
	public String DateToString(Date date){ 
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(date);
	}
	
	public boolean RelationCalcOfString(ArrayList<TMBean> d1, String d2,List<TimeArea> result)
	{
		RelationCalcTool r=new RelationCalcTool();
		int operator1=this.Operator.getID();
		return r.CompareDataListWithString(d1, d2, operator1, result);
	}

	/**
	 * When checkElse is true, the operator is first swapped for the one
	 * RelationCalcTool.getcElseCalcType maps it to. Each TMBean of d1 is then compared with the
	 * constant d2. result is the list the tool fills, and the tool's boolean is returned as is.
	 */
	public boolean RelationCalc(List<TMBean> d1, double d2,List<TimeArea> result,boolean checkElse)
	{
		RelationCalcTool r=new RelationCalcTool();
		int operator1=this.Operator.getID();
		if(checkElse)
		{
			operator1=r.getcElseCalcType(operator1);
		}
		return r.CompareDataListWithVar(d1, d2, operator1, result);
	}
	public boolean RelationCalc(List<TMBean> d1, List<TMBean> d2,List<TimeArea> result)
    {
		RelationCalcTool r=new RelationCalcTool();
		int operator1=this.Operator.getID();	
		return r.CompareDataList(d1, d2, operator1, result);
           
    }
	
	/**
	 * The ArithmeticCalc overloads differ only in which side is a list and whether the scalar is
	 * long or double. Overload resolution picks the matching ArithmeticCalcTool method, and each
	 * overload returns that method's boolean unchanged.
	 */
	public boolean ArithmeticCalc(double d1, List<TMBean> d2,ArrayList<TMBean> result)
	{
		ArithmeticCalcTool r=new ArithmeticCalcTool();
		int operator1=this.Operator.getID();		
		boolean ret=false;
			ret=r.ArithmeticCalc(d1, d2, operator1, result);
		return ret;
	}
	public boolean ArithmeticCalc(List<TMBean> d1, double d2,ArrayList<TMBean> result)
	{
		ArithmeticCalcTool r=new ArithmeticCalcTool();
		int operator1=this.Operator.getID();		
		boolean ret=false;
			ret=r.ArithmeticCalc(d1, d2, operator1, result);
		return ret;		
	}	
	
	public boolean ArithmeticCalc(long d1, List<TMBean> d2,ArrayList<TMBean> result)
	{
		ArithmeticCalcTool r=new ArithmeticCalcTool();
		int operator1=this.Operator.getID();		
		boolean ret=false;
			ret=r.ArithmeticCalc(d1, d2, operator1, result);
		return ret;
	}
	public boolean ArithmeticCalc(List<TMBean> d1, long d2,ArrayList<TMBean> result)
	{
		ArithmeticCalcTool r=new ArithmeticCalcTool();
		int operator1=this.Operator.getID();		
		boolean ret=false;
			ret=r.ArithmeticCalc(d1, d2, operator1, result);
		return ret;
	}
	public boolean ArithmeticCalc(List<TMBean> d1, List<TMBean> d2,ArrayList<TMBean> result)
	{
		ArithmeticCalcTool r=new ArithmeticCalcTool();
		int operator1=this.Operator.getID();		
		boolean ret=false;
			ret=r.ArithmeticCalc(d1, d2, operator1, result);
		return ret;
		
	}

	/**
	 * Each CalcOperate casts Result to SingleResultObj and uses its group as the output list. A
	 * Result of another kind throws ClassCastException here, and nothing in this class catches it.
	 */
	public boolean CalcOperate(List<TMBean> d1, List<TMBean>d2)
	{
		return ArithmeticCalc(d1,d2,((SingleResultObj)this.getResult()).getGroup());
	}

	public boolean CalcOperate(double d1, List<TMBean> d2)
	{
		return ArithmeticCalc(d1,d2,((SingleResultObj)this.getResult()).getGroup());
	}
	public boolean CalcOperate(List<TMBean> d1, double d2)
	{
		return ArithmeticCalc(d1,d2,((SingleResultObj)this.getResult()).getGroup());
	}
	
	public boolean CalcOperate(long d1, List<TMBean> d2)
	{
		return ArithmeticCalc(d1,d2,((SingleResultObj)this.getResult()).getGroup());
	}
	public boolean CalcOperate(List<TMBean> d1, long d2)
	{
		return ArithmeticCalc(d1,d2,((SingleResultObj)this.getResult()).getGroup());
	}	
	
}
