package com.mideren.query.common;

/**
 * 权限检查服务使用的用户信息
 */
public class UserInfo {
}
