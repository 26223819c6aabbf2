/*
 * Abstract base for the values that query scripts handle. Each object carries an ObjKey with a
 * numeric ID and a name, an object-kind code, a data-type code taken from the ENUM_TYPE constants,
 * and output settings: result flag, result number, output bean, activity flag and column name.
 * Subclasses fix kind and type in their constructors and implement clear from IDataObj, and
 * callers read and write the rest through plain accessors.
 */
package com.mideren.query.dataobj;

import com.mideren.query.data.IDataObj;
import com.mideren.query.data.OutputBean;
import com.mideren.query.script.compiler.ObjKey;

public abstract class DataObj implements IDataObj{

	/**
	 * Kind codes 0–2 go into ObjType; the shown subclasses put codes from 11 upward into DataType,
	 * with scalars in 11–16 and result containers in 20–24.
	 */
	public static final int ENUM_TYPE_NULL = 0;
	public static final int ENUM_TYPE_CONST = 1;
	public static final int ENUM_TYPE_VAR = 2;
	
	public static final int ENUM_TYPE_BASEOBJ = 10;
	
	public static final int ENUM_TYPE_INT = 11;
	public static final int ENUM_TYPE_FLOAT = 12;
	public static final int ENUM_TYPE_STRING = 13;
	public static final int ENUM_TYPE_BOOL = 14;
	public static final int ENUM_TYPE_TIME = 15;
	public static final int ENUM_TYPE_TIME_LIST = 16;
	
	public static final int ENUM_TYPE_TMRESULT = 20;
	public static final int ENUM_TYPE_DATARESULT = 21;
	public static final int ENUM_TYPE_TIMERESULT = 22;
	public static final int ENUM_TYPE_RESULTGROUP = 23;
	public static final int ENUM_TYPE_SINGLERESULT = 24;
	
	/**
	 * Created once in the constructor and never replaced, so the accessors below use it without a
	 * null check.
	 */
	private ObjKey Key;
	
	/**
	 * Both codes stay ENUM_TYPE_NULL until a subclass constructor sets them.
	 */
	private int ObjType = ENUM_TYPE_NULL;
	
	private int DataType = ENUM_TYPE_NULL;
	
	/**
	 * 是否结果对象
	 */
	private boolean result;
	private int resultNumber;
	
	private OutputBean outputBean;
	
	/**
	 * 是否激活的，当新建一个GEACBL语句时，此标志位为false，当真正开始执行（不再是分析阶段）时，就设定为true；
	 */
	private boolean activity;
	
	/**
	 * 列名：如果为空，则在输出结果时会使用生成列的方法，如果不为空，则使用此列名作为输出列名
	 */
	private String columnName;
	
	public DataObj(){
		Key = new ObjKey();
	}
	
	public int getObjKey(){
		return 0;
	}
	
	public int getObjType(){
		return ObjType;
	}
	
	public void setObjType(int objType){
		this.ObjType = objType;
	}
	
	public int getDataType(){
		return this.DataType;
	}
	
	public void setDataType(int dataType){
		this.DataType = dataType;
	}
	
	/**
	 * The address is the key ID as a decimal string, so ID 42 gives "42"; setAddress and setKey
	 * write the same ID, so whichever is called later wins.
	 */
	public String getAddress(){
		return String.valueOf(Key.getID());
	}
	
	public void setAddress(int Address){
		Key.setID(Address);
	}
	
	public String getName(){
		return Key.getName();
	}
	
	public void setKey(int ID, String Name){
		Key.setID(ID);
		Key.setName(Name);
	}
	
	public String getStringValue(){
		return "";
	}
	
	/**
	 * 设置是否是结果对象
	 * @param isResult
	 */
	public void setResult(boolean isResult){
		this.result = isResult;
	}
	
	/**
	 * 获取是否是结果对象
	 * @return
	 */
	public boolean isResult(){
		return this.result;
	}
	
	/**
	 * 获取序号
	 * @return
	 */
	public int getResultNumber(){
		return this.resultNumber;
	}
	
	/**
	 * 表示结果集编号，例如show tmresult(1,5);中1的位置和5的位置。例如2表示为显示第二个数据
	 * @param number
	 */
	public void setResultNumber(int number){
		this.resultNumber = number;
	}
	
	/**
	 * 设置输出标志
	 * @param outputBean
	 */
	public void setOutputFlag(OutputBean outputBean){
		this.outputBean = outputBean;
	}
	
	/**
	 * 获取输出标志
	 * @return
	 */
	public OutputBean getOutputFlag(){
		return this.outputBean;
	}
	
	public boolean isActivity() {
		return activity;
	}

	public void setActivity(boolean value) {
		this.activity = value;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}	
}
