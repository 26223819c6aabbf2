/*
 * Holds the numeric codes 0 to 3 for four kinds of thread pool, and a name string and size for
 * each named pool, paired by prefix. The shared, Dispatcher, area loop, statement async and logger
 * pools are each sized 100, and the idle recovery pool 10.
 */
package com.mideren.query.constant;

/**
 * 定义线程池常量
 */
public class ThreadPoolConstant {
    /*新建线程池类型*/
    public static final int NewSingleThreadPool = 0;
    public static final int NewFixedThreadPool = 1;
    public static final int NewCachedThreadPool = 2;
    public static final int NewScheduledThreadPool = 3;

    /**************************公共线程池****************************/
    public static final String SharedThreadPoolName = "shared";
    public static final int SharedThreadPoolSize = 100;
    
    /**************************异步线程池****************************/
    /*Dispatcher异步线程池*/
    public static final String DispatcherAsyncThreadPoolName = "Dispatcher";
    public static final int DispatcherAsyncThreadPoolSize = 100;

    /*异步轮询数据线程计算线程池*/
    public static final String AreaObjLoopThreadPoolName = "AreaObjLoop";
    public static final int AreaObjLoopThreadPoolSize = 100;
    
    /*statementObj异步执行线程池*/
    public static final String StatementAsyncExecuteThreadPoolName = "StatementAsyncExecute";
    public static final int StatementAsyncExecuteThreadPoolSize = 100;
    
    /*清理idle的Data, Statement和订阅线程池*/
    public static final String RunAreaIdleRecoverThreadPoolName = "RunAreaIdleRecover";
    /**
     * The only pool here sized below 100.
     */
    public static final int RunAreaIdleRecoverThreadPoolSize = 10;
    
    /**************************日志线程池****************************/
    public static final String LoggerThreadPoolName = "Logger";
    public static final int LoggerThreadPoolSize = 100;
}
