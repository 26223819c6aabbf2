/*
 * Applies math functions to series of timed numeric points, and reduces such series to a count, a
 * maximum or a minimum. Every method takes its input as a DataObj, accepts only the TMResult and
 * SingleResultObj kinds, and reads their points through getGroup(). The point-wise methods check
 * the first point's value type. They then append one new double point per input point, with the
 * same time, to the group of the SingleResultObj passed in. COUNT, MAX and MIN instead set a
 * single value on an IntObj or a FloatObj, and each method returns false as soon as a check fails,
 * before anything is written to the result.
 */
package com.mideren.query.script.fdmlcompiler;

import com.mideren.query.dataobj.DataObj;
import com.mideren.query.dataobj.FloatObj;
import com.mideren.query.dataobj.IntObj;
import com.mideren.query.engine.data.DataType;
import com.mideren.query.engine.data.SingleResultObj;
import com.mideren.query.engine.data.TMBean;
import com.mideren.query.engine.data.TMResult;

import java.util.List;

/**
 * 内置功能函数
 */
public class BulitInFunction
{
    /**
     * 正弦
     * @param x 取值
     * @param result
     * @param message
     * @return
     */
    public boolean SIN(DataObj x, SingleResultObj result, String message)
    {
        // Holds the input's own list of points. The method only reads it with size() and get(), so
        // the input series is left as it was.
        List<TMBean> listBean;
        message = "函数调用成功";
        // A null input fails at once. This check must come before getDataType() below, which is
        // called on x.
        if (x == null) 
        {
        	message = "输入参数不能为空";
            return false;
        }

        // Only a TMResult and a SingleResultObj are accepted. Both give their points through
        // getGroup(). Any other type fails before a cast is tried.
        int type = x.getDataType();
        if (type == DataObj.ENUM_TYPE_TMRESULT) {
        	listBean = ((TMResult) x).getGroup();
        } else if (type == DataObj.ENUM_TYPE_SINGLERESULT) {
        	listBean = ((SingleResultObj) x).getGroup();
        } else {
        	message = "输入参数类型不正确";
        	return false;
        }
        // Only the first point's value type is checked, and it stands for the whole group. An
        // empty group skips the check, the loop below does nothing, and the method returns true
        // with the result unchanged.
        if(listBean.size() > 0) {
        	TMBean tempBean = listBean.get(0);
        	type = tempBean.getValueType();
        	// A long or double first point passes. Any other value type fails here, before any
        	// output point is built.
        	if (type != DataType.VALUE_TYPE_LONG && type != DataType.VALUE_TYPE_DOUBLE) {
            	message = "输入参数必须为数值型数据";
            	return false;
            }
        }

        // One output point is built per input point, in the same order, and appended to whatever
        // result.getGroup() already holds, so a result reused across calls keeps its earlier
        // points. Math.sin works in radians: a point of 0 gives 0.0, and a point of about 1.5708
        // gives about 1.0.
        for (int i = 0; i < listBean.size(); ++i) {
        	double value = Math.sin(listBean.get(i).getDoubleValue());
        	TMBean tempBean = new TMBean();
        	// The new point copies the input point's time, which keeps the output series aligned
        	// with the input, point for point.
        	tempBean.setTime(listBean.get(i).getDateTime().getTime());
        	// The output type is set to double even when the input points are long, because the
        	// Math call always yields a double.
        	tempBean.setValueType(DataType.VALUE_TYPE_DOUBLE);
        	tempBean.setValue(value);
        	result.getGroup().add(tempBean);
        }
        return true;
    }
    /**
     * 余弦
     * @param x 取值
     * @param result
     * @param message
     * @return
     */
    public boolean COS(DataObj x, SingleResultObj result, String message)
    {
        List<TMBean> listBean;
        message = "函数调用成功";
        if (x == null) 
        {
        	message = "输入参数不能为空";
            return false;
        }

        int type = x.getDataType();
        if (type == DataObj.ENUM_TYPE_TMRESULT) {
        	listBean = ((TMResult) x).getGroup();
        } else if (type == DataObj.ENUM_TYPE_SINGLERESULT) {
        	listBean = ((SingleResultObj) x).getGroup();
        } else {
        	message = "输入参数类型不正确";
        	return false;
        }
        // The steps match SIN, with the same empty-group behaviour; only the function applied to
        // each point differs.
        if(listBean.size() > 0) {
        	TMBean tempBean = listBean.get(0);
        	type = tempBean.getValueType();
        	if (type != DataType.VALUE_TYPE_LONG && type != DataType.VALUE_TYPE_DOUBLE) {
            	message = "输入参数必须为数值型数据";
            	return false;
            }
        }

        // Math.cos also works in radians: a point of 0 gives 1.0, and a point of about 3.1416
        // gives about -1.0.
        for (int i = 0; i < listBean.size(); ++i) {
        	double value = Math.cos(listBean.get(i).getDoubleValue());
        	TMBean tempBean = new TMBean();
        	tempBean.setTime(listBean.get(i).getDateTime().getTime());
        	tempBean.setValueType(DataType.VALUE_TYPE_DOUBLE);
        	tempBean.setValue(value);
        	result.getGroup().add(tempBean);
        }
        return true;
    }
    /**
     * 正切
     * @param x 取值
     * @param result
     * @param message
     * @return
     */
    public boolean TAN(DataObj x, SingleResultObj result, String message)
    {
        List<TMBean> listBean;
        message = "函数调用成功";
        if (x == null) 
        {
        	message = "输入参数不能为空";
            return false;
        }

        int type = x.getDataType();
        if (type == DataObj.ENUM_TYPE_TMRESULT) {
        	listBean = ((TMResult) x).getGroup();
        } else if (type == DataObj.ENUM_TYPE_SINGLERESULT) {
        	listBean = ((SingleResultObj) x).getGroup();
        } else {
        	message = "输入参数类型不正确";
        	return false;
        }
        if(listBean.size() > 0) {
        	TMBean tempBean = listBean.get(0);
        	type = tempBean.getValueType();
        	if (type != DataType.VALUE_TYPE_LONG && type != DataType.VALUE_TYPE_DOUBLE) {
            	message = "输入参数必须为数值型数据";
            	return false;
            }
        }

        // Math.tan works in radians: a point of about 0.7854 gives about 1.0. Close to odd
        // multiples of about 1.5708 the result becomes very large in size, and a NaN or infinite
        // point gives NaN.
        for (int i = 0; i < listBean.size(); ++i) {
        	double value = Math.tan(listBean.get(i).getDoubleValue());
        	TMBean tempBean = new TMBean();
        	tempBean.setTime(listBean.get(i).getDateTime().getTime());
        	tempBean.setValueType(DataType.VALUE_TYPE_DOUBLE);
        	tempBean.setValue(value);
        	result.getGroup().add(tempBean);
        }
        return true;
    }
    /**
     * 反正弦
     * @param x 取值
     * @param result
     * @param message
     * @return
     */
    public boolean ASIN(DataObj x, SingleResultObj result, String message)
    {
        List<TMBean> listBean;
        message = "函数调用成功";
        if (x == null) 
        {
        	message = "输入参数不能为空";
            return false;
        }

        int type = x.getDataType();
        if (type == DataObj.ENUM_TYPE_TMRESULT) {
        	listBean = ((TMResult) x).getGroup();
        } else if (type == DataObj.ENUM_TYPE_SINGLERESULT) {
        	listBean = ((SingleResultObj) x).getGroup();
        } else {
        	message = "输入参数类型不正确";
        	return false;
        }
        if(listBean.size() > 0) {
        	TMBean tempBean = listBean.get(0);
        	type = tempBean.getValueType();
        	if (type != DataType.VALUE_TYPE_LONG && type != DataType.VALUE_TYPE_DOUBLE) {
            	message = "输入参数必须为数值型数据";
            	return false;
            }
        }

        // Math.asin returns an angle in radians from about -1.5708 to 1.5708, so a point of 1
        // gives about 1.5708. A point outside -1 to 1, such as 2, gives NaN, which is stored like
        // any other value, and the method still returns true.
        for (int i = 0; i < listBean.size(); ++i) {
        	double value = Math.asin(listBean.get(i).getDoubleValue());
        	TMBean tempBean = new TMBean();
        	tempBean.setTime(listBean.get(i).getDateTime().getTime());
        	tempBean.setValueType(DataType.VALUE_TYPE_DOUBLE);
        	tempBean.setValue(value);
        	result.getGroup().add(tempBean);
        }
        return true;
    }
    /**
     * 反余弦
     * @param x 取值
     * @param result
     * @param message
     * @return
     */
    public boolean ACOS(DataObj x, SingleResultObj result, String message)
    {
        List<TMBean> listBean;
        message = "函数调用成功";
        if (x == null) 
        {
        	message = "输入参数不能为空";
            return false;
        }

        int type = x.getDataType();
        if (type == DataObj.ENUM_TYPE_TMRESULT) {
        	listBean = ((TMResult) x).getGroup();
        } else if (type == DataObj.ENUM_TYPE_SINGLERESULT) {
        	listBean = ((SingleResultObj) x).getGroup();
        } else {
        	message = "输入参数类型不正确";
        	return false;
        }
        if(listBean.size() > 0) {
        	TMBean tempBean = listBean.get(0);
        	type = tempBean.getValueType();
        	if (type != DataType.VALUE_TYPE_LONG && type != DataType.VALUE_TYPE_DOUBLE) {
            	message = "输入参数必须为数值型数据";
            	return false;
            }
        }

        // Math.acos returns radians from 0 to about 3.1416: a point of 1 gives 0.0 and -1 gives
        // about 3.1416. A point of 1.5 gives NaN, which is stored like any other value.
        for (int i = 0; i < listBean.size(); ++i) {
        	double value = Math.acos(listBean.get(i).getDoubleValue());
        	TMBean tempBean = new TMBean();
        	tempBean.setTime(listBean.get(i).getDateTime().getTime());
        	tempBean.setValueType(DataType.VALUE_TYPE_DOUBLE);
        	tempBean.setValue(value);
        	result.getGroup().add(tempBean);
        }
        return true;
    }
    /**
     * 反正切
     * @param x 取值
     * @param result
     * @param message
     * @return
     */
    public boolean ATAN(DataObj x, SingleResultObj result, String message)
    {
        List<TMBean> listBean;
        message = "函数调用成功";
        if (x == null) 
        {
        	message = "输入参数不能为空";
            return false;
        }

        int type = x.getDataType();
        if (type == DataObj.ENUM_TYPE_TMRESULT) {
        	listBean = ((TMResult) x).getGroup();
        } else if (type == DataObj.ENUM_TYPE_SINGLERESULT) {
        	listBean = ((SingleResultObj) x).getGroup();
        } else {
        	message = "输入参数类型不正确";
        	return false;
        }
        if(listBean.size() > 0) {
        	TMBean tempBean = listBean.get(0);
        	type = tempBean.getValueType();
        	if (type != DataType.VALUE_TYPE_LONG && type != DataType.VALUE_TYPE_DOUBLE) {
            	message = "输入参数必须为数值型数据";
            	return false;
            }
        }

        // Math.atan accepts any finite or infinite value and returns radians between about -1.5708
        // and 1.5708, so a point of 1 gives about 0.7854.
        for (int i = 0; i < listBean.size(); ++i) {
        	double value = Math.atan(listBean.get(i).getDoubleValue());
        	TMBean tempBean = new TMBean();
        	tempBean.setTime(listBean.get(i).getDateTime().getTime());
        	tempBean.setValueType(DataType.VALUE_TYPE_DOUBLE);
        	tempBean.setValue(value);
        	result.getGroup().add(tempBean);
        }
        return true;
    }
    /**
     * 绝对值
     * @param x 取值
     * @param result
     * @param message
     * @return
     */
    public boolean ABS(DataObj x, SingleResultObj result, String message)
    {
        List<TMBean> listBean;
        message = "函数调用成功";
        if (x == null) 
        {
        	message = "输入参数不能为空";
            return false;
        }

        int type = x.getDataType();
        if (type == DataObj.ENUM_TYPE_TMRESULT) {
        	listBean = ((TMResult) x).getGroup();
        } else if (type == DataObj.ENUM_TYPE_SINGLERESULT) {
        	listBean = ((SingleResultObj) x).getGroup();
        } else {
        	message = "输入参数类型不正确";
        	return false;
        }
        if(listBean.size() > 0) {
        	TMBean tempBean = listBean.get(0);
        	type = tempBean.getValueType();
        	if (type != DataType.VALUE_TYPE_LONG && type != DataType.VALUE_TYPE_DOUBLE) {
            	message = "输入参数必须为数值型数据";
            	return false;
            }
        }

        // A point of -2.5 gives 2.5. A long point of -3 is read through getDoubleValue and stored
        // as the double 3.0.
        for (int i = 0; i < listBean.size(); ++i) {
        	double value = Math.abs(listBean.get(i).getDoubleValue());
        	TMBean tempBean = new TMBean();
        	tempBean.setTime(listBean.get(i).getDateTime().getTime());
        	tempBean.setValueType(DataType.VALUE_TYPE_DOUBLE);
        	tempBean.setValue(value);
        	result.getGroup().add(tempBean);
        }
        return true;
    }
    /**
     * 返回底数的指定次幂
     * @param x 底数
     * @param y 指数
     * @param result
     * @param message
     * @return
     */
    public boolean POW(DataObj x, IntObj y, SingleResultObj result, String message)
    {
        List<TMBean> listBean;
        message = "函数调用成功";
        // The base is checked before the exponent, so a call with both null reports the base.
        if (x == null) 
        {
        	message = "输入参数(底数)不能为空";
            return false;
        } else if (y == null) {
        	message = "输入参数(指数)不能为空";
            return false;
        }

        // Only the base goes through the kind and value-type checks; the exponent is an IntObj and
        // is read once below.
        int type = x.getDataType();
        if (type == DataObj.ENUM_TYPE_TMRESULT) {
        	listBean = ((TMResult) x).getGroup();
        } else if (type == DataObj.ENUM_TYPE_SINGLERESULT) {
        	listBean = ((SingleResultObj) x).getGroup();
        } else {
        	message = "输入参数类型不正确";
        	return false;
        }
        if(listBean.size() > 0) {
        	TMBean tempBean = listBean.get(0);
        	type = tempBean.getValueType();
        	if (type != DataType.VALUE_TYPE_LONG && type != DataType.VALUE_TYPE_DOUBLE) {
            	message = "输入参数必须为数值型数据";
            	return false;
            }
        }

        // The exponent is read once, outside the loop, so the same power applies to every point.
        // Math.pow takes doubles, so the long widens: a base of 3 with exponent 2 gives 9.0,
        // exponent -1 gives about 0.3333, and a base of 0 with a negative exponent gives Infinity.
        long value = y.getValue();
        for (int i = 0; i < listBean.size(); ++i) {
        	double v = Math.pow(listBean.get(i).getDoubleValue(), value);
        	TMBean tempBean = new TMBean();
        	tempBean.setTime(listBean.get(i).getDateTime().getTime());
        	tempBean.setValueType(DataType.VALUE_TYPE_DOUBLE);
        	tempBean.setValue(v);
        	result.getGroup().add(tempBean);
        }
        return true;
    }
    /**
     * 平方根
     * @param x 取值
     * @param result
     * @param message
     * @return
     */
    public boolean SQRT(DataObj x, SingleResultObj result, String message)
    {
        List<TMBean> listBean;
        message = "函数调用成功";
        if (x == null) 
        {
        	message = "输入参数不能为空";
            return false;
        }

        int type = x.getDataType();
        if (type == DataObj.ENUM_TYPE_TMRESULT) {
        	listBean = ((TMResult) x).getGroup();
        } else if (type == DataObj.ENUM_TYPE_SINGLERESULT) {
        	listBean = ((SingleResultObj) x).getGroup();
        } else {
        	message = "输入参数类型不正确";
        	return false;
        }
        if(listBean.size() > 0) {
        	TMBean tempBean = listBean.get(0);
        	type = tempBean.getValueType();
        	if (type != DataType.VALUE_TYPE_LONG && type != DataType.VALUE_TYPE_DOUBLE) {
            	message = "输入参数必须为数值型数据";
            	return false;
            }
        }

        // A point of 9 gives 3.0. A negative point such as -4 gives NaN, which is still stored,
        // and the method still returns true.
        for (int i = 0; i < listBean.size(); ++i) {
        	double value = Math.sqrt(listBean.get(i).getDoubleValue());
        	TMBean tempBean = new TMBean();
        	tempBean.setTime(listBean.get(i).getDateTime().getTime());
        	tempBean.setValueType(DataType.VALUE_TYPE_DOUBLE);
        	tempBean.setValue(value);
        	result.getGroup().add(tempBean);
        }
        return true;
    }
    /**
     * 立方根
     * @param x 取值
     * @param result
     * @param message
     * @return
     */
    public boolean CBRT(DataObj x, SingleResultObj result, String message)
    {
        List<TMBean> listBean;
        message = "函数调用成功";
        if (x == null) 
        {
        	message = "输入参数不能为空";
            return false;
        }

        int type = x.getDataType();
        if (type == DataObj.ENUM_TYPE_TMRESULT) {
        	listBean = ((TMResult) x).getGroup();
        } else if (type == DataObj.ENUM_TYPE_SINGLERESULT) {
        	listBean = ((SingleResultObj) x).getGroup();
        } else {
        	message = "输入参数类型不正确";
        	return false;
        }
        if(listBean.size() > 0) {
        	TMBean tempBean = listBean.get(0);
        	type = tempBean.getValueType();
        	if (type != DataType.VALUE_TYPE_LONG && type != DataType.VALUE_TYPE_DOUBLE) {
            	message = "输入参数必须为数值型数据";
            	return false;
            }
        }

        // Unlike SQRT, a negative point has a real result here: -8 gives -2.0, and 27 gives 3.0.
        for (int i = 0; i < listBean.size(); ++i) {
        	double value = Math.cbrt(listBean.get(i).getDoubleValue());
        	TMBean tempBean = new TMBean();
        	tempBean.setTime(listBean.get(i).getDateTime().getTime());
        	tempBean.setValueType(DataType.VALUE_TYPE_DOUBLE);
        	tempBean.setValue(value);
        	result.getGroup().add(tempBean);
        }
        return true;
    }
    /**
     * 将角度转化为弧度
     * @param x 取值
     * @param result
     * @param message
     * @return
     */
    public boolean TORADIANS(DataObj x, SingleResultObj result, String message)
    {
        List<TMBean> listBean;
        message = "函数调用成功";
        if (x == null) 
        {
        	message = "输入参数不能为空";
            return false;
        }

        int type = x.getDataType();
        if (type == DataObj.ENUM_TYPE_TMRESULT) {
        	listBean = ((TMResult) x).getGroup();
        } else if (type == DataObj.ENUM_TYPE_SINGLERESULT) {
        	listBean = ((SingleResultObj) x).getGroup();
        } else {
        	message = "输入参数类型不正确";
        	return false;
        }
        if(listBean.size() > 0) {
        	TMBean tempBean = listBean.get(0);
        	type = tempBean.getValueType();
        	if (type != DataType.VALUE_TYPE_LONG && type != DataType.VALUE_TYPE_DOUBLE) {
            	message = "输入参数必须为数值型数据";
            	return false;
            }
        }

        // Converts degrees to radians by the factor π/180, so a point of 180 gives about 3.1416
        // and 90 gives about 1.5708.
        for (int i = 0; i < listBean.size(); ++i) {
        	double value = Math.toRadians(listBean.get(i).getDoubleValue());
        	TMBean tempBean = new TMBean();
        	tempBean.setTime(listBean.get(i).getDateTime().getTime());
        	tempBean.setValueType(DataType.VALUE_TYPE_DOUBLE);
        	tempBean.setValue(value);
        	result.getGroup().add(tempBean);
        }
        return true;
    }
    /**
     * 将弧度转化为角度
     * @param x 取值
     * @param result
     * @param message
     * @return
     */
    public boolean TODEGREES(DataObj x, SingleResultObj result, String message)
    {
        List<TMBean> listBean;
        message = "函数调用成功";
        if (x == null) 
        {
        	message = "输入参数不能为空";
            return false;
        }

        int type = x.getDataType();
        if (type == DataObj.ENUM_TYPE_TMRESULT) {
        	listBean = ((TMResult) x).getGroup();
        } else if (type == DataObj.ENUM_TYPE_SINGLERESULT) {
        	listBean = ((SingleResultObj) x).getGroup();
        } else {
        	message = "输入参数类型不正确";
        	return false;
        }
        if(listBean.size() > 0) {
        	TMBean tempBean = listBean.get(0);
        	type = tempBean.getValueType();
        	if (type != DataType.VALUE_TYPE_LONG && type != DataType.VALUE_TYPE_DOUBLE) {
            	message = "输入参数必须为数值型数据";
            	return false;
            }
        }

        // The inverse of TORADIANS: a point of about 3.1416 gives about 180.0, so applying the two
        // in turn returns close to the starting value.
        for (int i = 0; i < listBean.size(); ++i) {
        	double value = Math.toDegrees(listBean.get(i).getDoubleValue());
        	TMBean tempBean = new TMBean();
        	tempBean.setTime(listBean.get(i).getDateTime().getTime());
        	tempBean.setValueType(DataType.VALUE_TYPE_DOUBLE);
        	tempBean.setValue(value);
        	result.getGroup().add(tempBean);
        }
        return true;
    }
    /**
     * 返回 e（自然对数的底）的指定数字次幂
     * @param x 取值
     * @param result
     * @param message
     * @return
     */
    public boolean EXP(DataObj x, SingleResultObj result, String message)
    {
        List<TMBean> listBean;
        message = "函数调用成功";
        if (x == null) 
        {
        	message = "输入参数不能为空";
            return false;
        }

        int type = x.getDataType();
        if (type == DataObj.ENUM_TYPE_TMRESULT) {
        	listBean = ((TMResult) x).getGroup();
        } else if (type == DataObj.ENUM_TYPE_SINGLERESULT) {
        	listBean = ((SingleResultObj) x).getGroup();
        } else {
        	message = "输入参数类型不正确";
        	return false;
        }
        if(listBean.size() > 0) {
        	TMBean tempBean = listBean.get(0);
        	type = tempBean.getValueType();
        	if (type != DataType.VALUE_TYPE_LONG && type != DataType.VALUE_TYPE_DOUBLE) {
            	message = "输入参数必须为数值型数据";
            	return false;
            }
        }

        // A point of 0 gives 1.0, and 1 gives about 2.71828. Points above about 709.78 overflow to
        // Infinity, and very negative points give 0.0.
        for (int i = 0; i < listBean.size(); ++i) {
        	double value = Math.exp(listBean.get(i).getDoubleValue());
        	TMBean tempBean = new TMBean();
        	tempBean.setTime(listBean.get(i).getDateTime().getTime());
        	tempBean.setValueType(DataType.VALUE_TYPE_DOUBLE);
        	tempBean.setValue(value);
        	result.getGroup().add(tempBean);
        }
        return true;
    }
    /**
     * 返回指定数字的自然对数
     * @param x 取值
     * @param result
     * @param message
     * @return
     */
    public boolean LOG(DataObj x, SingleResultObj result, String message)
    {
        List<TMBean> listBean;
        message = "函数调用成功";
        if (x == null) 
        {
        	message = "输入参数不能为空";
            return false;
        }

        int type = x.getDataType();
        if (type == DataObj.ENUM_TYPE_TMRESULT) {
        	listBean = ((TMResult) x).getGroup();
        } else if (type == DataObj.ENUM_TYPE_SINGLERESULT) {
        	listBean = ((SingleResultObj) x).getGroup();
        } else {
        	message = "输入参数类型不正确";
        	return false;
        }
        if(listBean.size() > 0) {
        	TMBean tempBean = listBean.get(0);
        	type = tempBean.getValueType();
        	if (type != DataType.VALUE_TYPE_LONG && type != DataType.VALUE_TYPE_DOUBLE) {
            	message = "输入参数必须为数值型数据";
            	return false;
            }
        }

        // Natural logarithm: a point of 1 gives 0.0 and about 2.71828 gives about 1.0. A point of
        // 0 gives -Infinity and a negative point gives NaN; all of these are stored, and the
        // method still returns true.
        for (int i = 0; i < listBean.size(); ++i) {
        	double value = Math.log(listBean.get(i).getDoubleValue());
        	TMBean tempBean = new TMBean();
        	tempBean.setTime(listBean.get(i).getDateTime().getTime());
        	tempBean.setValueType(DataType.VALUE_TYPE_DOUBLE);
        	tempBean.setValue(value);
        	result.getGroup().add(tempBean);
        }
        return true;
    }
    /**
     * 对数据以10为底数取对数
     * @param x 取值
     * @param result
     * @param message
     * @return
     */
    public boolean LOG10(DataObj x, SingleResultObj result, String message)
    {
        List<TMBean> listBean;
        message = "函数调用成功";
        if (x == null) 
        {
        	message = "输入参数不能为空";
            return false;
        }

        int type = x.getDataType();
        if (type == DataObj.ENUM_TYPE_TMRESULT) {
        	listBean = ((TMResult) x).getGroup();
        } else if (type == DataObj.ENUM_TYPE_SINGLERESULT) {
        	listBean = ((SingleResultObj) x).getGroup();
        } else {
        	message = "输入参数类型不正确";
        	return false;
        }
        if(listBean.size() > 0) {
        	TMBean tempBean = listBean.get(0);
        	type = tempBean.getValueType();
        	if (type != DataType.VALUE_TYPE_LONG && type != DataType.VALUE_TYPE_DOUBLE) {
            	message = "输入参数必须为数值型数据";
            	return false;
            }
        }

        // A point of 1000 gives 3.0, and 0.01 gives -2.0. Zero and negative points give -Infinity
        // and NaN, as in LOG.
        for (int i = 0; i < listBean.size(); ++i) {
        	double value = Math.log10(listBean.get(i).getDoubleValue());
        	TMBean tempBean = new TMBean();
        	tempBean.setTime(listBean.get(i).getDateTime().getTime());
        	tempBean.setValueType(DataType.VALUE_TYPE_DOUBLE);
        	tempBean.setValue(value);
        	result.getGroup().add(tempBean);
        }
        return true;
    }
    
    /**
     * 计数
     * @param x
     * @param result
     * @param message
     * @return
     */
    public boolean COUNT(DataObj x, IntObj result, String message) 
    {
    	List<TMBean> listBean;
        message = "函数调用成功";
        if (x == null) 
        {
        	message = "输入参数不能为空";
            return false;
        }

        // The same two input kinds are accepted, but no value-type check follows, so points of any
        // value type are counted.
        int type = x.getDataType();
        if (type == DataObj.ENUM_TYPE_TMRESULT) {
        	listBean = ((TMResult) x).getGroup();
        } else if (type == DataObj.ENUM_TYPE_SINGLERESULT) {
        	listBean = ((SingleResultObj) x).getGroup();
        } else {
        	message = "输入参数类型不正确";
        	return false;
        }	
        // The count is the number of points in the group. An empty group sets 0 and still returns
        // true; for example, three points set 3.
        result.setValue(listBean.size());
    	return true;
    }
    
    /**
     * 最大值
     * @param x
     * @param result
     * @param message
     * @return
     */
    public boolean MAX(DataObj x, FloatObj result, String message) 
    {
    	List<TMBean> listBean;
        message = "函数调用成功";
        if (x == null) 
        {
        	message = "输入参数不能为空";
            return false;
        }

        int type = x.getDataType();
        if (type == DataObj.ENUM_TYPE_TMRESULT) {
        	listBean = ((TMResult) x).getGroup();
        } else if (type == DataObj.ENUM_TYPE_SINGLERESULT) {
        	listBean = ((SingleResultObj) x).getGroup();
        } else {
        	message = "输入参数类型不正确";
        	return false;
        }	
        // tempBean is declared outside the if so that the first point stays in scope to seed the
        // running value below.
        TMBean tempBean;
        // MAX needs at least one point to seed the running value. An empty group therefore fails
        // here, while COUNT and the point-wise methods accept it.
        if(listBean.size() > 0) {
        	tempBean = listBean.get(0);
        	type = tempBean.getValueType();
        	if (type != DataType.VALUE_TYPE_LONG && type != DataType.VALUE_TYPE_DOUBLE) {
            	message = "输入参数必须为数值型数据";
            	return false;
            }
        } else {
        	message = "输入参数数据内容不能为空";
        	return false;
        }
        // The first point seeds the value, so the loop starts at 1. For the points 3, 7 and 5 the
        // result is 7.0. A NaN point makes the result NaN. Only the value is stored, with no time.
        double value = tempBean.getDoubleValue();
        // Each step keeps the larger of the current point and the value so far, so the point order
        // does not change the result.
        for (int i = 1; i < listBean.size(); ++i) {
        	value = Math.max(listBean.get(i).getDoubleValue(),value);
        }
        
        // The value is set on the FloatObj given by the caller. Nothing is written when any check
        // above fails.
        result.setValue(value);
    	return true;
    }
    
    /**
     * 最小值
     * @param x
     * @param result
     * @param message
     * @return
     */
    public boolean MIN(DataObj x, FloatObj result, String message) 
    {
    	 List<TMBean> listBean;
        message = "函数调用成功";
        if (x == null) 
        {
        	message = "输入参数不能为空";
            return false;
        }

        int type = x.getDataType();
        if (type == DataObj.ENUM_TYPE_TMRESULT) {
        	listBean = ((TMResult) x).getGroup();
        } else if (type == DataObj.ENUM_TYPE_SINGLERESULT) {
        	listBean = ((SingleResultObj) x).getGroup();
        } else {
        	message = "输入参数类型不正确";
        	return false;
        }	
        // tempBean is declared outside the check for the same reason as in MAX: it seeds the
        // running minimum.
        TMBean tempBean;
        // As in MAX, an empty group fails here because there is no first point to start from; a
        // non-numeric first point fails too.
        if(listBean.size() > 0) {
        	tempBean = listBean.get(0);
        	type = tempBean.getValueType();
        	if (type != DataType.VALUE_TYPE_LONG && type != DataType.VALUE_TYPE_DOUBLE) {
            	message = "输入参数必须为数值型数据";
            	return false;
            }
        } else {
        	message = "输入参数数据内容不能为空";
        	return false;
        }
        // The first point seeds the value, so the loop starts at 1. For the points 3, 7 and 5 the
        // result is 3.0. A NaN point makes the result NaN.
        double value = tempBean.getDoubleValue();
        for (int i = 1; i < listBean.size(); ++i) {
        	// Each step keeps the smaller of the current point and the value so far. Ties, such as
        	// two points of 3, still give 3.0.
        	value = Math.min(listBean.get(i).getDoubleValue(),value);
        }
        
        // Only the smallest value is set on the FloatObj. Which point held it is not recorded.
        result.setValue(value);
    	return true;
   
    }
}
