/*
 * Collects TimeArea ranges as a DataObj; setGroup replaces the list, after which addTimeArea and
 * clear act on the list given.
 */
package com.mideren.query.engine.data;

import com.mideren.query.dataobj.DataObj;

import java.util.ArrayList;
import java.util.List;

public class TimeResult extends DataObj {

	private List<TimeArea> group = new ArrayList<TimeArea>();
	
	public List<TimeArea> getGroup() {
		return group;
	}
	
	@Override
	public void clear() {
		
		if (group !=null) group.clear();
		
	}
	
	public void setGroup(List<TimeArea> group) {
		this.group = group;
	}

    public void addTimeArea(TimeArea timeArea){
    	group.add(timeArea);
    }
}
