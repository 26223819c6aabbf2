/*
 * Holds a list of authorization strings for an operation log and renders them as JSON text.
 */
package com.mideren.query.logger.bean;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 授权操作的实体
 * @ClassName:  AuthOperateContent   
 *
 */
public class AuthOperateContent extends OperateContent {
	
	private List<String> contain = new ArrayList<String>(); 
	
	public void addContent(String authStr){
		contain.add(authStr);
	}
	
	public List<String> getAuthContent(){
		return contain;
	}
	
	public String getAuthContentStr(){
		// fastjson turns the list into a JSON array, so entries a and b give ["a","b"].
		return JSON.toJSON(contain).toString();
	}

}
