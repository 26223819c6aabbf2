/*
 * Holds the description of one script function: which engine and class it belongs to, its method
 * name, its type codes, and once set from outside, the object and reflected Method that run it.
 * All properties are plain getters and setters; nothing here resolves or invokes the method.
 */
package com.mideren.query.common;

import java.lang.reflect.Method;

/**
 * A function a script may call: the class (execModel) and method (funName) that run it, its
 * parameter and return type codes, and the instance and method found for it on first call.
 */
public class FunctionInfo {
    private boolean isBuiltIn;
    private String engineName;
    private String funName;
    private int funType;
    private int returnType;
    private String execModel;
    /**
     * Parameter type codes in call order; getParamCount reads its length, so this must be set
     * first or that call throws NullPointerException.
     */
    private int[] paramTypeList;
    /**
     * Both execObject and execMethod stay null until a caller sets them.
     */
    private Object execObject;
    private Method execMethod;

    public void setIsBuiltIn(boolean isBuiltIn) {
        this.isBuiltIn = isBuiltIn;
    }

    public String getEngineName() {
        return engineName;
    }

    public void setEngineName(String engineName) {
        this.engineName = engineName;
    }

    public String getFunName() {
        return funName;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public void setFunType(int funType) {
        this.funType = funType;
    }

    public int getReturnType() {
        return returnType;
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }

    public String getExecModel() {
        return execModel;
    }

    public void setExecModel(String execModel) {
        this.execModel = execModel;
    }

    public int[] getParamTypeList() {
        return paramTypeList;
    }

    /**
     * Stores the caller's array itself, not a copy, so later changes to that array show here.
     */
    public void setParamTypeList(int[] paramTypeList) {
        this.paramTypeList = paramTypeList;
    }

    /**
     * Counts the type codes: {1, 3} gives 2, and an empty array gives 0.
     */
    public int getParamCount() {
        return paramTypeList.length;
    }

    public Object getExecObject() {
        return execObject;
    }

    public void setExecObject(Object execObject) {
        this.execObject = execObject;
    }

    public Method getExecMethod() {
        return execMethod;
    }

    public void setExecMethod(Method execMethod) {
        this.execMethod = execMethod;
    }
}
