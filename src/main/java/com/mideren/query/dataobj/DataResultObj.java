/*
 * A variable holding a tabular data result: a data-name object, an execution flag, and cells kept
 * flat in cData with a row and column count.
 */
package com.mideren.query.dataobj;

import com.mideren.query.script.fdmlcompiler.DataNameObj;

import java.util.Vector;

public class DataResultObj extends DataObj {
	
	private boolean ExecFlag;
	private DataNameObj DataName;
	
	private Vector cData;
	private int iRows;
	private int iCols;
	
	public DataResultObj(){
		super();
		
		setObjType(DataObj.ENUM_TYPE_VAR);
		setDataType(DataObj.ENUM_TYPE_DATARESULT);
		setDataName(new DataNameObj());
		ExecFlag = false;
	}
	
	public void clear(){
		if(DataName != null){
			DataName.clear();
		}
		if(cData != null){
			cData.clear();
		}
		
	}

	public void setExecFlag(boolean execFlag){
		this.ExecFlag = execFlag;
	}
	
	public boolean getExecFlag(){
		return ExecFlag;
	}
	
	public DataNameObj getDataName() {
		return DataName;
	}
	public void setDataName(DataNameObj dataName) {
		DataName = dataName;
	}

	/**
	 * Cells are stored row by row, so the index is iRow * iCols + iCol; with 3 columns, row 1
	 * column 2 reads element 5. Any out-of-range row or column returns null instead of throwing.
	 */
	public Object getObject(int iRow, int iCol){
		if(
			(iRow >= 0) && (iCol >= 0) && (iRow < iRows) && (iCol < iCols)
			&& (((iRow * iCols) + iCol) < (iRows * iCols))
		  ){
			return cData.elementAt((iRow * iCols) + iCol);
		}
		return null;
	}
	
}
