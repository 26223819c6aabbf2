package com.mideren.query.common;

import java.util.ArrayList;

/**
 * 注册中心接口
 */
public interface IRegisterService {
    /**
     * 获取注册函数列表
     * @return 函数列表
     */
    public ArrayList<FunctionInfo> GetRegisterFunctionList();
    
    /**
     * 获取真实的设备名称
     * @param devName 设备名称
     * @return 真实设备名称
     */
    public String FindDeviceName(String devName);
    
    /**
     * 根据设备名称和数据名称，获取数据类型
     * @param devName 设备名称
     * @param dataName 数据名
     * @return 数据类型
     */
    public String FindDataType(String devName, String dataName);

    /**
     * 根据数据对象，获取数据属性
     * @param devName 设备名称
     * @param dataName 数据名
     * @param filedName 数据属性
     * @return 数据属性
     */
    public String FindFiledName(String devName, String dataName, String filedName);

    /**
     * 根据数据对象，获取函数参数
     * @param devName 设备名称
     * @param dataName 数据名
     * @param filedName 数据属性
     * @param propName 函数参数名
     * @return 函数参数
     */
    public String FindPropName(String devName, String dataName, String filedName, String propName);
}
