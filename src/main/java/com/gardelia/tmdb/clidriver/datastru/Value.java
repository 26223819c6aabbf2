/*
 * Wraps one raw long. getLong returns it unchanged, getString and getDouble hand it to
 * ValueConversion for decoding, and all three getters declare TmDataTypeException.
 */
package com.gardelia.tmdb.clidriver.datastru;

import com.gardelia.tmdb.clidriver.exception.TmDataTypeException;
import com.gardelia.tmdb.clidriver.utils.ValueConversion;

public class Value{

	private long _val;

	public Value(long rawValue){
		this._val=rawValue;
	}
	
	public String getString() throws TmDataTypeException{
		return ValueConversion.getString(_val);
	}
	public long getLong() throws TmDataTypeException{
		return _val;
	}
	public double getDouble() throws TmDataTypeException{
		return ValueConversion.getDouble(_val);
	}
}
