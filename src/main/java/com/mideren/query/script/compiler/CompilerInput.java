/*
 * Holds everything one compile or analyse call needs: the source text, the operating user, the
 * auth and register services and the run-area object, all read and written through plain
 * accessors.
 */
package com.mideren.query.script.compiler;

import com.mideren.query.auth.IAuth;
import com.mideren.query.auth.User;
import com.mideren.query.engine.register.IRegister;
import com.mideren.query.memory.run.IAreaObj;

/**
 * 编译输入参数
 *
 */
public class CompilerInput {
	private String SourceCode;
	private User OperateUser;
	private IAuth AuthService;
	private IAreaObj AreaObj;
	private IRegister RegisterService;

	public String getSourceCode() {
		return SourceCode;
	}

	/**
	 * Setters store the given reference with no check, so a null here is handed back unchanged by
	 * the getter.
	 */
	public void setSourceCode(String sourceCode) {
		SourceCode = sourceCode;

	}

	public User getOperateUser() {
		return OperateUser;
	}

	public void setOperateUser(User operateUser) {
		OperateUser = operateUser;
	}

	public IAuth getAuthService() {
		return AuthService;
	}

	public void setAuthService(IAuth authService) {
		AuthService = authService;
	}

	public IAreaObj getAreaObj() {
		return AreaObj;
	}

	public void setAreaObj(IAreaObj areaObj) {
		AreaObj = areaObj;
	}

	public IRegister getRegisterService() {
		return RegisterService;
	}

	public void setRegisterService(IRegister registerService) {
		RegisterService = registerService;
	}
}
