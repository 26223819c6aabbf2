package com.mideren.query.display_tools;

import com.mideren.query.engine.data.TMBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
     * Each list starts with its pointer at 0; lists are expected to be sorted by date and
     * non-empty, as the merge reads first and last elements.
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
    
    private TMBean GetCurrentData(int ListIndex)
    {
        return TMListContext.get(ListIndex).GetCurrentData();
    }
    
    /**
     * Merges all lists into one row per distinct date; a list with no value for a date gets "NULL"
     * or a prior value, depending on the display mode passed to getDataOfDate.
     */
    public List<Map<String, String>> GetOutputOfTMList()
    {
        List<Map<String, String>> ret = new ArrayList<Map<String, String>>();
        int i;
        for (i = 0; i < TMListContext.size(); i++)
        {
            // Pointers are reset because the date merge below advances them.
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
     * Walks all lists like a k-way merge, from the earliest first date to the latest last date,
     * collecting each distinct date once.
     */
    private List<Date> GetCommonDateList()
    {
        List<Date> ret = new ArrayList<Date>();
        int index = 0;
        Date MaxDate = GetLastData(index).getDateTime();
        for (int i = 1; i < TMListContext.size(); i++)
        {
            Date currentDate = GetLastData(i).getDateTime();
            int diff = MaxDate.compareTo(currentDate);
            if (diff < 0)
            {
                MaxDate = currentDate;
            }
        }
        index = 0;
        Date MinDate = GetCurrentData(index).getDateTime();
        for (int i = 1; i < TMListContext.size(); i++)
        {
            Date currentDate = GetCurrentData(i).getDateTime();
            int diff = MinDate.compareTo(currentDate);
            if (diff > 0)
            {
                MinDate = currentDate;
                index = i;
            }
        }
        // Every list whose current date equals the minimum is advanced, so duplicate dates across
        // lists are added only once.
        TMListContext.get(index).AddPointer();
        ret.add(MinDate);
        for (int i = 0; i < TMListContext.size(); i++)
        {
            Date currentDate = GetCurrentData(i).getDateTime();
            int diff = MinDate.compareTo(currentDate);
            if (diff == 0)
            {
                TMListContext.get(i).AddPointer();
            }
        }
        // Stops when the latest date is reached or RefreshPointer finds no list with data left
        // (-1).
        while ((MinDate.compareTo(MaxDate) < 0) && (index >= 0))
        {
            MinDate = GetCurrentData(index).getDateTime();
            for (int i = 0; i < TMListContext.size(); i++)
            {
                if (TMListContext.get(i).ToBeContinued())
                {
                    Date currentDate = GetCurrentData(i).getDateTime();
                    int diff = MinDate.compareTo(currentDate);
                    if (diff > 0)
                    {
                        MinDate = currentDate;
                        index = i;
                    }
                }
            }
            TMListContext.get(index).AddPointer();
            ret.add(MinDate);
            for (int i = 0; i < TMListContext.size(); i++)
            {
                if (TMListContext.get(i).ToBeContinued())
                {
                    Date currentDate = GetCurrentData(i).getDateTime();
                    int diff = MinDate.compareTo(currentDate);
                    if (diff == 0)
                    {
                        TMListContext.get(i).AddPointer();
                    }
                }
            }
            index = RefreshPointer(index);
        }
        // Adds the overall latest date if the loop ended before reaching it.
        if (MinDate.compareTo(MaxDate) < 0)
        {
            ret.add(MaxDate);
        }
        return ret;
    }
    
    /**
     * Keeps the current list if it still has data, else returns the first list that does, or -1
     * when all are exhausted.
     */
    private int RefreshPointer(int index)
    {
        int ret = -1;
        if (TMListContext.get(index).ToBeContinued())
        {
            return index;
        }
        else
        {
            for (int i = 0; i < TMListContext.size(); i++)
            {
                if (TMListContext.get(i).ToBeContinued())
                {
                    return i;
                }
            }
        }
        return ret;
    }
    
    private TMBean GetLastData(int index)
    {
        int dataindex = TMListContext.get(index).getDataList().size() - 1;
        return (TMBean) TMListContext.get(index).getDataList().get(dataindex);
    }
    
}
