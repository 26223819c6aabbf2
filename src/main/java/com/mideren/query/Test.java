/*
 * Manual harness that drives the query stack end to end. main runs test2 once, which loads the
 * data-source configuration, registers a TMEngine and constructs a StatementRegister. It then
 * dispatches a sample query for a freshly constructed User and prints the resulting SdoData as
 * JSON. test calls the run-area, statement and data container test hooks, and engineZhuce builds
 * an engine description and a function with two int parameters.
 */
package com.mideren.query;

import com.alibaba.fastjson.JSONObject;
import com.mideren.query.auth.User;
import com.mideren.query.data.SdoData;
import com.mideren.query.dispatcher.DispatcherFactory;
import com.mideren.query.dispatcher.IDispatcher;
import com.mideren.query.engine.TMEngine;
import com.mideren.query.engine.data.EngineBean;
import com.mideren.query.engine.db.DBSourceConfigLoad;
import com.mideren.query.engine.register.RegisterManager;
import com.mideren.query.engine.register.impl.RegisterImpl;
import com.mideren.query.function.Function;
import com.mideren.query.function.FunctionInputPara;
import com.mideren.query.memory.contain.ContainFactory;
import com.mideren.query.memory.run.RunAreaManager;
import com.mideren.query.statement.StatementRegister;

public class Test {
	
	
	public void test(){
		try{
			RunAreaManager.getRunArea().test();
			System.out.println("2222222222");
			
			
			ContainFactory.getStatementContain().test();
			System.out.println("3333333333");
			ContainFactory.getDataContain().test();
			
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
public void test2(){
		
		DBSourceConfigLoad.loadProxoolFileconfig();
		RegisterManager.getRegisterComponent().engineRegister( new TMEngine());
		new StatementRegister();
		SdoData sdo=new SdoData();
		// The SQL holds two statements separated by semicolons: a BETWEEN time window, then a
		// SELECT whose three-part name ends in a wildcard.
		sdo.setSql("BETWEEN \"2009-01-01 17:17:00\"  AND \"2009-02-02 17:17:00\";SELECT  'AB-001'.'GD'.*;");
		sdo.setQueryTimeOut(300000L);
		User user = new User();
	IDispatcher dis =DispatcherFactory.getDispatcher();
	
	
	dis.dispatch(user, sdo);
	// Printing after dispatch shows whatever the dispatcher wrote back into sdo.
	System.out.println(JSONObject.toJSONString(sdo));
	
	}
	public void engineZhuce(){
		new RegisterImpl();
		EngineBean eb =new EngineBean();
		eb.setEngineName("MySql");
		eb.setDbSource("lv_db");
		eb.setDriveName("com.mideren.query.engine.db.DBEngine");
		Function fn = new Function();
		fn.setFunctionName("加");
		FunctionInputPara para = new FunctionInputPara();
		para.setParaName("参数一");
		para.setParaType("int");
		para.setParaValue("a");
		fn.addFunctionInputPara(para);
		para = new FunctionInputPara();
		para.setParaName("参数二");
		para.setParaType("int");
		para.setParaValue("b");
		fn.addFunctionInputPara(para);
	}

	public static void main(String[] arg) {
		Test tt= new Test();
		// Runs exactly one iteration; print without a newline keeps the counter and later output
		// on one line.
		for(int i=0;i<1;i++){
		System.out.print("测试任务第["+i+"]次执行");
		tt.test2();
		}
		System.out.print("1111111111111111111");
		// The worker pools would keep the JVM alive.
		System.exit(0);
	}

}
