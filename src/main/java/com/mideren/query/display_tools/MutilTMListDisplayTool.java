/*
 * Merges several dated lists into one table with a row for each distinct date across all lists.
 * Each row holds the formatted date under "time" and each list's value under its display name, or
 * "NULL" where the lookup returns nothing. Each list's pointer is reset before output, so the
 * table can be built more than once.
 */
package com.mideren.query.display_tools;

import com.mideren.query.engine.data.TMBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class MutilTMListDisplayTool extends BaseDisplayTool
{
    private List<TMListDisplayTool>	TMListContext	= new ArrayList<TMListDisplayTool>();
    
    @Override
    public void clear()
    {
        if (TMListContext != null)
        {
            for (int i = 0; i < TMListContext.size(); i++)
            {
                TMListContext.get(i).clear();
            }
            TMListContext.clear();
            TMListContext = null;
            return;
        }
    }
    
    /**
     * Each list starts with its pointer at 0; lists are expected to be sorted by date.
     */
    public void AddTMDataList(String DisplayName, int DataType, List<TMBean> list)
    {
        TMListDisplayTool tm = new TMListDisplayTool();
        tm.setDataList(list);
        tm.setDisplayName(DisplayName);
        tm.setPointer(0);
        tm.setDataType(DataType);
        TMListContext.add(tm);
    }
    
    /**
     * Lists A (t1, t3) and B (t2, t3) give three rows, t1, t2 and t3, with each list looked up at
     * every date using the current display mode.
     */
    public List<Map<String, String>> GetOutputOfTMList()
    {
        List<Map<String, String>> ret = new ArrayList<Map<String, String>>();
        int i;
        for (i = 0; i < TMListContext.size(); i++)
        {
            // Each list is read again from its first entry.
            TMListContext.get(i).setPointer(0);
        }
        List<Date> dateList = GetCommonDateList();
        for (i = 0; i < dateList.size(); i++)
        {
            Date currentDate = dateList.get(i);
            Map<String, String> TimeMap = new HashMap<String, String>();
            TimeMap.put("time", Date2String(currentDate));
            for (int j = 0; j < TMListContext.size(); j++)
            {
                TMBean tempBean = TMListContext.get(j).getDataOfDate(currentDate,
                        this.getDataValueDisplayMode());
                // A "NULL" never overwrites a value already placed by an earlier list with the
                // same display name, but a later non-null value does.
                if (tempBean == null)
                {
                    if (!TimeMap.containsKey(TMListContext.get(j).getDisplayName()))
                        TimeMap.put(TMListContext.get(j).getDisplayName(), "NULL");
                }
                else
                {
                    TimeMap.put(TMListContext.get(j).getDisplayName(), tempBean.getBeanValueString());
                }
            }
            ret.add(TimeMap);
        }
        return ret;
    }
    
    /**
     * Every distinct date of all lists, in time order.
     */
    private List<Date> GetCommonDateList()
    {
        // The TreeSet drops equal dates and sorts them by Date order, so a date shared by several
        // lists yields a single row.
        TreeSet<Date> ret = new TreeSet<Date>();
        for (int i = 0; i < TMListContext.size(); i++)
        {
            for (TMBean bean : TMListContext.get(i).getDataList())
            {
                ret.add(bean.getDateTime());
            }
        }
        return new ArrayList<Date>(ret);
    }
    
}
