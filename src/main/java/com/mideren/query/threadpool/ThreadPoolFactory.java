/*
 * Keeps a process-wide map from pool name to ExecutorService, so every caller asking for the same
 * name gets the same pool. Pools are created lazily on first request, inside synchronized static
 * methods that guard the shared map. The shared pool is stored in the same map under its constant
 * name.
 */
package com.mideren.query.threadpool;

import com.mideren.query.constant.ThreadPoolConstant;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ThreadPoolFactory {
	private static  Log log = LogFactory.getLog(ThreadPoolFactory.class);
    
	/**
	 * A plain HashMap, read and written only inside the synchronized getters.
	 */
	private static Map<String, ExecutorService> contain=new HashMap<String, ExecutorService> (11);
    
	

  public static synchronized ExecutorService getSharedExecutor()
  {
    ExecutorService pool= contain.get(ThreadPoolConstant.SharedThreadPoolName);
    if (pool==null) {
      pool=Executors.newFixedThreadPool(ThreadPoolConstant.SharedThreadPoolSize);
      contain.put(ThreadPoolConstant.SharedThreadPoolName,pool);
    }
    return pool;
  }

  /*****
   * 默认是创建固定成员数量的线程池
   */
  public static ExecutorService getPrivateExecutor(String poolName,int currentnum)
  {
    // Delegates to the synchronized overload, so a fixed-size pool is created only when the name
    // is new.
    return getPrivateExecutor(poolName,currentnum,ThreadPoolConstant.NewFixedThreadPool);
  }

/***
 * 根据现有poolName在Map中查找，如果存在并返回，否则创建新的线程池并保存后返回。（就是说同一poolname从不同地方请求返回的是线程池同一对象）
 * type：0 单线程，1 固定大小，2 缓存，3 定时器
 */
  public static synchronized ExecutorService getPrivateExecutor(String poolName,int currentnum,int type)
  {
	  // An existing pool is returned as it is, whatever size or type this call asks for.
	  ExecutorService pool= contain.get(poolName);

    if (pool==null)
    {
	  if (ThreadPoolConstant.NewSingleThreadPool==type) {
	          pool=Executors.newSingleThreadExecutor();
	  }
      else if (ThreadPoolConstant.NewFixedThreadPool==type)
      {
        pool=Executors.newFixedThreadPool(currentnum);
      }
      else if (ThreadPoolConstant.NewCachedThreadPool==type)
      {
        pool=Executors.newCachedThreadPool();
      }
      else if (ThreadPoolConstant.NewScheduledThreadPool==type)
      {
        pool=Executors.newScheduledThreadPool(currentnum);
      }
	else
	{
	  // An unknown type creates nothing and caches nothing, so the caller gets null and a later
	  // call may try again.
	  if(log.isErrorEnabled()) {
		  log.error("线程池类型["+type+"]错误");
	  }
	}
	 if(pool!=null)   contain.put(poolName,pool);
	}
    return pool;
  }


}
