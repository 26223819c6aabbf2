/*
 * Runs manual checks of CliQueryInfImpl queries against a database: main loads the proxool pool
 * configuration, registers a TMEngine with RegisterManager, then calls queryVaryTest. Each test
 * method builds a fresh implementation and a one-day range of Joda DateTime values, then issues
 * one query and ignores its result.
 */
package com.mideren.query.engine.test;

import com.gardelia.tmdb.clidriver.exception.TmDataTypeException;
import com.gardelia.tmdb.clidriver.order.QueryMode;
import com.mideren.query.engine.TMEngine;
import com.mideren.query.engine.db.DBSourceConfigLoad;
import com.mideren.query.engine.impl.CliQueryInfImpl;
import com.mideren.query.engine.register.RegisterManager;

import org.joda.time.DateTime;

public class CliQueryInfTest {



	public static void queryCharacteristicTest(){
		CliQueryInfImpl impl = new CliQueryInfImpl();
		DateTime dt = new DateTime("2009-5-1");
		DateTime et = new DateTime("2009-5-2");
		try {
			
			// queryCharacteristic throws the checked TmDataTypeException; a failure only prints
			// its stack trace and the method returns normally.
			impl.queryCharacteristic(20, 70, dt, et, 1000, null,QueryMode.Dots_Full);
		} catch (TmDataTypeException e) {
			e.printStackTrace();
		}
	}
	
	public static void queryVaryTest(){
		CliQueryInfImpl impl = new CliQueryInfImpl();
		DateTime dt = new DateTime("2009-5-1");
		DateTime et = new DateTime("2009-5-2");
		// No try block is needed here, so queryVary declares no checked exception.
		impl.queryVary(20, 70, dt, et, 1000, null);
	}
	
	public static void main(String[] arg){
		DBSourceConfigLoad.loadProxoolFileconfig();
		// The value type of the parameter comes from the registered engine's parameters.
		RegisterManager.getRegisterComponent().engineRegister(new TMEngine());
		queryVaryTest();
	}
}
