/*
 * Read-only view of an analysed token: its row, column and text.
 */
package com.mideren.query.script.fdmlcompiler;

/**
 * 代码分析Token
 *
 */
public interface AnalyseToken {
    int   getRow();
	
    int   getCol();
    
    String getText();   
}
