/*
 * Lists five data type constants with no fields or behaviour.
 */
package com.gardelia.tmdb.dataformat;

public enum EnumTmDataType {
	Double,
	Int64,
	UInt64,
	String,   //依照输入长度，将执行截尾或补位操作.最终8Bytes
	Bytes;    
}
