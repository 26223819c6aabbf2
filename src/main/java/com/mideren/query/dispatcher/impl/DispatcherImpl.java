/*
 * Runs one query request from start to finish. It stamps the start time, creates a run area with
 * the request's timeout, and logs the query. It then compiles the SQL against that area with the
 * auth and register services. Requests that fail compilation return at once. The rest run through
 * execute, either on the calling thread or on a private pool when the request is async.
 * ExpressionAnalyse shares the setup but only checks syntax, without a run area. Both entry points
 * change the SdoData they receive and return that same object.
 */
package com.mideren.query.dispatcher.impl;

import com.mideren.query.auth.AuthFactory;
import com.mideren.query.auth.IAuth;
import com.mideren.query.auth.User;
import com.mideren.query.constant.ThreadPoolConstant;
import com.mideren.query.data.IDataObj;
import com.mideren.query.data.SdoData;
import com.mideren.query.dataobj.ResultGroupObj;
import com.mideren.query.engine.register.RegisterManager;
import com.mideren.query.logger.LoggerFactory;
import com.mideren.query.logger.bean.QueryLogBean;
import com.mideren.query.memory.run.IAreaObj;
import com.mideren.query.memory.run.RunAreaManager;
import com.mideren.query.script.compiler.CompilerInput;
import com.mideren.query.script.compiler.CompilerOutput;
import com.mideren.query.script.fdmlcompiler.FDMLAnalyse;
import com.mideren.query.threadpool.ThreadPoolFactory;
import com.mideren.query.utils.FlowNoFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * @說明: 调度器实现类
 */
public class DispatcherImpl extends AbstractDispatcher {
	private static Log log = LogFactory.getLog(DispatcherImpl.class);

	@Override
	public SdoData dispatch(User user, SdoData sdo) {
		// retSdo is the caller's own object, so every setter below changes the request that was
		// passed in rather than building a new response.
		SdoData retSdo = sdo;
		if (log.isInfoEnabled()) {
			log.info("调度器组件[DispatcherImpl][dispatch]开始执行");
		}
		// This is stamped before getLoggerBean runs, so the log bean's query begin time is this
		// value.
		sdo.setBeginDateTime(getCurrentDateTime());
		// Each request gets its own area, which is what execute later runs and checks for timeout.
		// It must be cleared on every path: here on compile failure, and in execute's finally
		// block otherwise.
		IAreaObj obj = RunAreaManager.getRunArea().createArea();
		obj.setTimeOut(sdo.getQueryTimeOut());
		if (log.isDebugEnabled()) {
			log.debug("获取执行区域成功");
		}
		// 获取Auth组件，进行SQL是否有权限访问的判断
		IAuth auth = AuthFactory.getAuthComponent();
		if (log.isDebugEnabled()) {
			log.debug("获取权限认证组件成功,开始调用编译模块");
		}
		QueryLogBean queryLogBean = getLoggerBean(user, sdo);
		// The area keeps a separate bean copied before setResult(true), so that flag is set only
		// on the bean handed to the logger here.
		QueryLogBean logBean = new QueryLogBean();
		logBean.toCopy(queryLogBean);
		obj.setLoggerBean(logBean);
		queryLogBean.setResult(true);
		LoggerFactory.getLoggerComponent().dataQueryLog(queryLogBean);
		// The compiler receives the area, the SQL, the user and the two services, and its check
		// flag decides which branch follows.
		CompilerInput input = new CompilerInput();
		input.setAreaObj(obj);
		input.setSourceCode(sdo.getSql());
		input.setOperateUser(user);
		input.setAuthService(auth);
		input.setRegisterService(RegisterManager.getRegisterComponent());
		FDMLAnalyse analys = new FDMLAnalyse();
		CompilerOutput output = analys.ScriptAnalyse(input);
		// On a compile failure nothing executes, and the compiler's info list goes back as the
		// compiler error.
		if (!output.getCheckflag()) {
			if (log.isErrorEnabled()) {
				log.error(new StringBuilder("语句编译发现错误,SQL=[")
						.append(sdo.getSql()).append("]").toString());
			}
			retSdo.setSuccess(false);
			retSdo.setMessage("语句编译发现错误");
			retSdo.setCompilerError(output.getInfoList());
			if (obj != null) {
				obj.clear();
			}
			return retSdo;
		} else {
			// 调用线程池
			if (sdo.isAsync()) {
				if (log.isDebugEnabled()) {
					log.debug("请求为异步请求");
				}
				// Asynchronous requests return at once with success=true meaning only "accepted",
				// set before the worker starts so that it cannot overwrite the worker's result;
				// the area is cleared later by whatever execute path the worker runs.
				retSdo.setSuccess(true);
				retSdo.setMessage("请求已接收,正在执行中");
				ThreadPoolFactory.getPrivateExecutor(ThreadPoolConstant.DispatcherAsyncThreadPoolName,
						ThreadPoolConstant.DispatcherAsyncThreadPoolSize)
						.execute(new AsyncExecuteThread(obj, sdo));
			} else {
				if (log.isDebugEnabled()) {
					log.debug("请求为同步请求");
				}
				// The synchronous path blocks until the area has finished or timed out, then
				// returns execute's result.
				retSdo = execute(obj, retSdo);
			}
		}
		return retSdo;
	}

	@Override
	public SdoData ExpressionAnalyse(User user, SdoData sdo) {
		// Only a syntax check runs here; no area is created and nothing executes, so success means
		// just that the expression compiled.
		SdoData retSdo = sdo;
		if (log.isInfoEnabled()) {
			log.info("调度器组件[DispatcherImpl][ExpressionAnalyse]开始执行");
		}
		sdo.setBeginDateTime(getCurrentDateTime());
		// 获取Auth组件，进行SQL是否有权限访问的判断
		IAuth auth = AuthFactory.getAuthComponent();
		if (log.isDebugEnabled()) {
			log.debug("获取权限认证组件成功,开始调用编译模块");
		}
		// The query is logged before analysis, whatever the outcome.
		QueryLogBean queryLogBean = getLoggerBean(user, sdo);
		QueryLogBean logBean = new QueryLogBean();
		logBean.toCopy(queryLogBean);
		LoggerFactory.getLoggerComponent().dataQueryLog(queryLogBean);
		CompilerInput input = new CompilerInput();
		input.setSourceCode(sdo.getSql());
		input.setOperateUser(user);
		input.setAuthService(auth);
		input.setRegisterService(RegisterManager.getRegisterComponent());
		FDMLAnalyse analys = new FDMLAnalyse();
		CompilerOutput output = analys.ExpressionAnalyse(input);
		if (!output.getCheckflag()) {
			if (log.isErrorEnabled()) {
				log.error("表达式语法检查发现错误");
			}
			retSdo.setSuccess(false);
			retSdo.setMessage("表达式语法检查发现错误");
			retSdo.setCompilerError(output.getInfoList());
		} else {
			retSdo.setSuccess(true);
		}
		return retSdo;
	}

	/**
	 * A fresh flow number is drawn on each call. The end time is copied from sdo as it stands when
	 * this is called.
	 */
	private QueryLogBean getLoggerBean(User user, SdoData sdo) {
		QueryLogBean bean = new QueryLogBean();
		bean.setClientIp(user.getClientIp());
		bean.setUserCode(user.getUserId());
		bean.setOrganName(user.getOrganName());
		bean.setStartTime(getCurrentDateTime());
		bean.setFlowNo(FlowNoFactory.getInstance().getFlowNo());
		bean.setQueryBeginTime(sdo.getBeginDateTime());
		bean.setQueryEndTime(sdo.getEndDateTime());
		bean.setQueryCondition(sdo.getSql());
		return bean;
	}

	/**
	 * A new formatter is made per call because SimpleDateFormat instances are not thread-safe.
	 */
	public static String getCurrentDateTime() {
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.SSS");
		return format.format(new Date());
	}

	public static SdoData execute(IAreaObj areaObj, SdoData sdo) {
		SdoData retSdo = sdo;
		try {
			areaObj.execute();
			// Timeout is checked only after execute returns, so a timed-out area's data is never
			// handed back.
			if (!areaObj.isTimeOut()) {
				if (log.isDebugEnabled()) {
					log.debug("查询完成,开始组织结果返回");
				}
				List<IDataObj> temp = areaObj.getDataContain();
				Map<String, ResultGroupObj> tempMap = new HashMap<String, ResultGroupObj>();
				// Only result objects that are ResultGroupObj are kept, keyed "1", "2" and so on
				// in container order. For example, contents [group A, non-result B, group C] give
				// {"1": A, "2": C}.
				int count = 1;
				for (int i = 0; i < temp.size(); i++) {
					IDataObj dataObj = temp.get(i);
					if (dataObj.isResult()) {
						if (dataObj instanceof ResultGroupObj) {
							tempMap.put(String.valueOf(count),
									(ResultGroupObj) dataObj);
							count++;
						}
					}
				}
				retSdo.setSuccess(true);
				retSdo.setData(tempMap);
			} else {
				if (log.isWarnEnabled()) {
					log.warn("查询超时");
				}
				retSdo.setSuccess(false);
				retSdo.setMessage("查询超时");
			}

		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("查询执行发生异常", e);
			}
			retSdo.setSuccess(false);
			retSdo.setMessage("查询出错");
		} finally {
			if (areaObj != null) {
				areaObj.clear();
			}
		}
		// The end time is set after the try block, so it is set on success, timeout and failure
		// alike.
		retSdo.setEndDateTime(getCurrentDateTime());
		if (log.isDebugEnabled()) {
			log.debug(new StringBuilder("请求执行完成,返回结果[")
					.append(retSdo.toString()).append("]").toString());
		}
		return retSdo;

	}
}
