/*
 * Holds a total count and a list of already formatted strings, and renders them as one R element
 * with the count first and the items joined as given.
 */
package com.mideren.query.query_tools;

import java.util.List;

public class PageType {
	private int count;
	private List<String> items;
	
	public PageType(int count, List<String> items) {
		super();
		this.count = count;
		this.items = items;
	}

	public int getCount() {
		return count;
	}
	
	public List<String> getItems() {
		return items;
	}
	
	public String toXml(){
		String ret = "";
		
		for(String item : items){
			ret = ret + item;
		}
		return "<R><count>" + count + "</count>" + ret + "</R>";
	}
}
