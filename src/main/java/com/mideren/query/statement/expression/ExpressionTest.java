/*
 * Runs several expression operators by hand and prints each result. The constructor builds
 * integer, float, timestamped and list operands. main then runs the add, right-shift, left-shift
 * and greater-than demos in that order. Each demo sets both operands, calls eval, then casts
 * getResult to the type it expects, so a different result type shows up as a ClassCastException.
 */
package com.mideren.query.statement.expression;

import com.mideren.query.dataobj.DataObj;
import com.mideren.query.dataobj.FloatObj;
import com.mideren.query.dataobj.IntObj;
import com.mideren.query.dataobj.TimeObj;
import com.mideren.query.dataobj.TimeObjList;

import java.util.ArrayList;

public class ExpressionTest {
	DataObj intO = new IntObj(2L) ;
	
	DataObj floatO = new FloatObj(2.5) ;

	/**
	 * Both timed values share timestamp 2222222; the constructor then sets their payloads to intO
	 * and floatO.
	 */
	TimeObj timeInt = new TimeObj(2222222L) ;
	DataObj timeIntO = null;
	
	TimeObj timeFloat = new TimeObj(2222222L) ;
	DataObj timeFloatO = null;
	
	TimeObjList tol = new TimeObjList() ;
	/**
	 * Fills the timed fixtures and adds both to tol, so tol holds two entries with values 2 and
	 * 2.5.
	 */
	public ExpressionTest() {
		timeInt.setValue(intO) ;
		timeIntO = timeInt ;
		
		timeFloat.setValue(floatO) ;
		timeFloatO = timeFloat ;
		
		tol.addTimeObjList(timeInt) ;
		tol.addTimeObjList(timeFloat) ;
	}
	
	public static void main(String[] args)
	{
		ExpressionTest t = new ExpressionTest() ;
		t.addTest() ;
		t.right() ;
		t.left() ;
		t.greater() ;
		
	}
	
	public void addTest(){
		ArithmeticAddExp ae = new ArithmeticAddExp() ;
		ae.setData1(intO) ;
		ae.setData2(intO) ;
		ae.eval() ;
		System.out.println("2+2="+((IntObj)ae.getResult()).getValue()) ;
		
		ae.setData1(floatO);
		ae.setData2(floatO) ;
		ae.eval() ;
		System.out.println("2.5+2.5="+((FloatObj)ae.getResult()).getValue()) ;
		
		ae.setData1(intO);
		ae.setData2(floatO) ;
		ae.eval() ;
		System.out.println("2+2.5="+((FloatObj)ae.getResult()).getValue()) ;
	
		// Scalar plus timed value: the print expects a TimeObj result whose payload is an IntObj.
		ae.setData1(intO);
		ae.setData2(timeIntO) ;
		ae.eval() ;
		System.out.println("2+2"+" time:"+((TimeObj)ae.getResult()).getTime()+" value:"+((IntObj)(((TimeObj)ae.getResult()).getValue())).getValue()) ;
	
		ae.setData1(timeIntO);
		ae.setData2(timeIntO) ;
		ae.eval() ;
		System.out.println("2+2"+" time:"+((TimeObj)ae.getResult()).getTime()+" value:"+((IntObj)(((TimeObj)ae.getResult()).getValue())).getValue()) ;
	
		// timeFloat is the same object as timeFloatO, so this adds timed 2 and timed 2.5, and the
		// print expects a FloatObj payload.
		ae.setData1(timeIntO);
		ae.setData2(timeFloat) ;
		ae.eval() ;
		System.out.println("2+2.5"+" time:"+((TimeObj)ae.getResult()).getTime()+" value:"+((FloatObj)(((TimeObj)ae.getResult()).getValue())).getValue()) ;
		IntObj intO1 = new IntObj(1L) ;
		IntObj intO2 = new IntObj(2L) ;
		IntObj intO3 = new IntObj(3L) ;
		IntObj intO4 = new IntObj(4L) ;
		IntObj intO5 = new IntObj(5L) ;
		
		// Two time-ordered IntObj series that share times 1 and 5 and differ at 2, 3 and 4.
		ArrayList<TimeObj> list1 = new ArrayList<TimeObj>();
		list1.add(new TimeObj(1L,intO1));
		list1.add(new TimeObj(3L,intO3));
		list1.add(new TimeObj(5L,intO5));
	
		ArrayList<TimeObj> list2 = new ArrayList<TimeObj>();
		list2.add(new TimeObj(1L,intO1));
		list2.add(new TimeObj(2L,intO2));
		list2.add(new TimeObj(4L,intO4));
		list2.add(new TimeObj(5L,intO5));
		
	}
	
	public void right(){
		DisplacementRightExp dr =new DisplacementRightExp();
		dr.setData1(intO);
		dr.setData2(intO);
		dr.eval();
		System.out.println("2>>2="+((IntObj)dr.getResult()).getValue()) ;
	}
	
	public void left(){
		DisplacementLeftExp dl =new DisplacementLeftExp();
		dl.setData1(intO);
		dl.setData2(intO);
		dl.eval();
		System.out.println("2<<2="+((IntObj)dl.getResult()).getValue()) ;
	}
	
	public void greater(){
		RelationGreaterExp rg = new RelationGreaterExp();
		// Compares the list holding 2 and 2.5 against the scalar 2; the print reads the first
		// returned entry as a FloatObj, so it expects the 2.5 entry to come first.
		rg.setData1(tol);
		rg.setData2(intO);
		rg.eval();
		System.out.println("集合值>2"+" 集合数:"+((TimeObjList)rg.getResult()).getTimeObjList().size()+" 第一个值："+((FloatObj)((TimeObjList)rg.getResult()).getTimeObjList().get(0).getValue()).getValue());
	}
}
