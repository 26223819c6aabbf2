/*
 * Declares one check deciding whether a user may access a data name object.
 */
package com.mideren.query.common;

import com.mideren.query.script.fdmlcompiler.DataNameObj;

/**
 * 鉴权接口
 */
public interface IAuthService {
    public boolean checkAuth(UserInfo userInfo, DataNameObj dataNameObj);
}
