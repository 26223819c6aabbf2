/*
 * Aligns two time-ordered TMBean series onto the same timestamps by inserting filler points into
 * each list. A filler takes the timestamp the list lacks and carries forward that list's previous
 * value. Both inputs must hold at least two points and share their first and last getTime();
 * otherwise a message is printed and null is returned. The inputs are modified in place and
 * returned under "list1" and "list2" in the caller's order.
 */
package com.mideren.query.statement.expression;

import com.mideren.query.engine.data.TMBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class  Combine {
	/**共同的时刻段的数据
	 */
	public Map<String,List<TMBean>>  combineListMap(List<TMBean> tmlist1,List<TMBean> tmlist2){
		if(tmlist1.size()<2||tmlist2.size()<2||
				tmlist1.get(0).getDateTime().getTime()!=tmlist2.get(0).getDateTime().getTime()
				||tmlist1.get(tmlist1.size()-1).getDateTime().getTime()!=
					tmlist2.get(tmlist2.size()-1)
					.getDateTime().getTime()){
			System.out.println("输入的两时间集合不符合要求!");
			return null;
		}else{
			Map<String,List<TMBean>> listmap= new HashMap<String,List<TMBean>>();
			List<TMBean> templist=new ArrayList<TMBean>();
			TMBean tempTM=null;
			boolean mark=false;//true: 两个集合已交换
			// The longer list drives the loop, and mark records the swap so the map keys can be
			// restored to the caller's order.
			if(tmlist1.size()<tmlist2.size()){
				templist=tmlist1;
				tmlist1=tmlist2;
				tmlist2=templist;
				mark=true;
			}
			for(int i=0;i<tmlist1.size();i++){
				// tmlist2 has no more points, so the lists are returned as they stand.
				if(i>=tmlist2.size()){
					if(mark){//已交换, 换回原顺序
						listmap.put("list1",tmlist2);
						listmap.put("list2",tmlist1);
					}else{
						listmap.put("list1",tmlist1);
						listmap.put("list2",tmlist2);
					}
					return listmap;
				}else if(tmlist1.get(i).getDateTime() != tmlist2.get(i).getDateTime()){
					// Example: times [0,10,20] and [0,5,20] holding a0..a2 and b0..b2. At i = 1,
					// list1 gets (5, a0); at i = 2, list2 gets (10, b1). Both end as [0,5,10,20].
					if(tmlist1.get(i).getDateTime().getTime()<
						tmlist2.get(i).getDateTime().getTime()){
						tempTM=new TMBean();
						tempTM.setDateTime(tmlist1.get(i).getDateTime());
						tempTM.setValue(tmlist2.get(i-1).getValue());
						// The insert requires an ArrayList; any other List implementation throws
						// ClassCastException.
						templist=tmlist2;
						((ArrayList<TMBean>)templist).add(i,tempTM);
						tmlist2=templist;
						// Re-checks index i, which now holds a point sharing the other list's Date
						// object.
						i--;
					}else if(tmlist1.get(i).getDateTime().getTime()>
					tmlist2.get(i).getDateTime().getTime()){
						tempTM=new TMBean();
						tempTM.setDateTime(tmlist2.get(i).getDateTime());
						tempTM.setValue(tmlist1.get(i-1).getValue());
						templist=tmlist1;
						((ArrayList<TMBean>)templist).add(i,tempTM);
						tmlist1=templist;
						i--;
					}
				}
							
			}
			if(mark){//已交换, 换回原顺序
				listmap.put("list1",tmlist2);
				listmap.put("list2",tmlist1);
			}else{
				listmap.put("list1",tmlist1);
				listmap.put("list2",tmlist2);
			}
			
			return listmap;
		}
	}
	
	//排序
	private List sortByTime(List beanList) {
		if (beanList == null)
			return beanList;
		// Sorts the list in place by getTime(), earliest first; a null list is returned unchanged.
		Collections.sort(beanList, new Comparator<TMBean>() {
			public int compare(TMBean bean1, TMBean bean2) {
				return new Long(bean1.getDateTime().getTime()).compareTo(bean2.getDateTime().getTime());
			}

		});
		return beanList;
	}

	
}
