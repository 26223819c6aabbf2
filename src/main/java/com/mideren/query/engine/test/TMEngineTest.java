/*
 * Runs manual checks of TMEngine lookups and queries, printing what each returns. The query tests
 * build a small condition tree: a non-unit root node holding the operator ">" with two unit
 * leaves, one of data-object type whose unit context gets three codes and one of string type
 * holding a literal. TMEngine writes its results into a TimeResult or TMResult passed in by the
 * caller, which the test then prints.
 */
package com.mideren.query.engine.test;

import com.mideren.query.engine.TMEngine;
import com.mideren.query.engine.data.QueryContidion;
import com.mideren.query.engine.data.TMResult;
import com.mideren.query.engine.data.TimeResult;
import com.mideren.query.engine.db.DBSourceConfigLoad;
import com.mideren.query.engine.register.RegisterManager;

public class TMEngineTest {

	public static void queryTMTimeRangeTest(){
		TMEngine tm = new TMEngine();
		String startdate = "2014-01-01 00:00:00.000";
		String enddate = "2014-06-01 00:00:00.000";
		QueryContidion qc = new QueryContidion();
		qc.setExpUnit(false);
		
		qc.setOperator(">");
		
		QueryContidion data1 = new QueryContidion();
		data1.setExpUnit(true);
		data1.setDataType(QueryContidion.ENUM_TYPE_DATAOBJ);
		data1.addToUnitContext("AB1001");
		data1.addToUnitContext("TM");
		data1.addToUnitContext("VN6");
		
		QueryContidion data2 = new QueryContidion();
		data2.setExpUnit(true);
		data2.setDataType(QueryContidion.ENUM_TYPE_STRING);
		data2.addToUnitContext("0");
		
		qc.setData1(data1);
		qc.setData2(data2);
		
		// The result holder starts empty and is filled by queryTMTimeRange; the call's return
		// value is ignored and only the holder is printed.
		TimeResult tr = new TimeResult();
		
		tm.queryTMTimeRange(startdate,enddate, qc,-1,-1, tr);
		System.out.println(tr.getGroup());
		
	}
	
	public static void queryTMDataTest(){
		TMEngine tm = new TMEngine();
		String startdate = "2009-05-01 00:00:00.000";
		String enddate = "2009-06-01 00:00:00.000";
		QueryContidion qc = new QueryContidion();
		qc.setExpUnit(false);
		
		qc.setOperator(">");
		
		QueryContidion data1 = new QueryContidion();
		data1.setExpUnit(true);
		data1.setDataType(QueryContidion.ENUM_TYPE_DATAOBJ);
		data1.addToUnitContext("AB1001");
		data1.addToUnitContext("TM");
		data1.addToUnitContext("VN6");
		
		QueryContidion data2 = new QueryContidion();
		data2.setExpUnit(true);
		data2.setDataType(QueryContidion.ENUM_TYPE_STRING);
		data2.addToUnitContext("254");
		
		qc.setData1(data1);
		qc.setData2(data2);
		
		TMResult values = new TMResult();
		tm.queryTMData(20, 591, startdate, enddate, qc, values);
		System.out.println(values.getGroup().size());
	}
	
	public static void queryTMPointTest(){
		TMEngine tm = new TMEngine();
		// This timestamp separates its time fields with dots, unlike the colon-separated range
		// strings above; the string goes to queryTMPoint as is.
		String pointDate = "2009-01-02 05.55.39.617";
		TMResult values = new TMResult();
		tm.queryTMPoint(20, 591, pointDate, values);
		System.out.println(values.getGroup());
	}
	
	public static void getDeviceListTest(){
		TMEngine tm = new TMEngine();
		System.out.println(tm.getDeviceList());
	}
	
	public static void getTMParamListTest(){
		TMEngine tm = new TMEngine();
		System.out.println(tm.getTMParamList(20).size());
	}
	/**
	 * main runs only the device-list and parameter-list tests, after loading the pool
	 * configuration and registering an engine, the same order CliQueryInfTest uses.
	 */
	public static void main(String[] arg){
		DBSourceConfigLoad.loadProxoolFileconfig();
		RegisterManager.getRegisterComponent().engineRegister(new TMEngine());
		getDeviceListTest();
		getTMParamListTest();
	}
}
