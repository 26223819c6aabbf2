/*
 * Collects row lists grouped by device and data type and turns them into string rows for output.
 * Lists added under a pair that matches an existing group, ignoring case, are appended to that
 * group instead of forming a new one. Each output row holds the timestamp formatted under "TIME"
 * and every other column under its upper-cased name. GetOutputOfMutilResult does the same
 * conversion for a list passed in, without touching the stored groups.
 */
package com.mideren.query.display_tools;

import com.mideren.query.engine.data.CommonDataBean;
import com.mideren.query.engine.data.OutputOfSingleCommonResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MutilCommonDataDisplayTool extends BaseDisplayTool
{
    /**
     * Groups are kept in first-added order, and GetOutputOfCommonResult emits them in that order.
     */
    private List<CommonListDisplayTool>	CommonDataContext	= new ArrayList<CommonListDisplayTool>();
    
    /**
     * This sets the context to null, so any add or output call afterwards throws.
     */
    @Override
    public void clear()
    {
        if (CommonDataContext != null)
        {
            for (int i = 0; i < CommonDataContext.size(); i++)
            {
                CommonDataContext.get(i).clear();
            }
            CommonDataContext.clear();
            CommonDataContext = null;
            return;
        }
    }
    
    /**
     * Appending goes into the list stored by the first call for that pair, so that caller's list
     * grows as well.
     */
    public void AddCommonDataList(String DeviceName, String DataTypeName,
            List<Map<String, CommonDataBean>> list)
    {
        int index = findInCommonDataContext(DeviceName, DataTypeName);
        if (index >= 0)
        {
            CommonDataContext.get(index).addToDataList(list);
        }
        else
        {
            CommonListDisplayTool rst = new CommonListDisplayTool();
            rst.setDataList(list);
            rst.setDeviceName(DeviceName);
            rst.setDataTypeName(DataTypeName);
            CommonDataContext.add(rst);
        }
    }
    
    /**
     * Returns the first group whose device and data type match ignoring case, or -1 if none does;
     * "DevA" and "deva" count as the same device.
     */
    private int findInCommonDataContext(String deviceName, String dataTypeName)
    {
        int ret = -1;
        for (int i = 0; i < CommonDataContext.size(); i++)
        {
            CommonListDisplayTool temp = CommonDataContext.get(i);
            if ((temp.getDataTypeName().compareToIgnoreCase(dataTypeName) == 0)
                    && (temp.getDeviceName().compareToIgnoreCase(deviceName) == 0))
            {
                ret = i;
                break;
            }
        }
        return ret;
    }
    
    /**
     * Each row must hold a Date under the exact key "TIME". Other keys spelled like time in any
     * case are skipped.
     */
    public List<Map<String, String>> GetOutputOfMutilResult(
            List<Map<String, CommonDataBean>> MutilResult)
    {
        List<Map<String, String>> ret = new ArrayList<Map<String, String>>();
        for (int i = 0; i < MutilResult.size(); i++)
        {
            Map<String, CommonDataBean> tempBeanMap = MutilResult.get(i);
            Map<String, String> TimeMap = new HashMap<String, String>();
            TimeMap.put("TIME",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format((Date) tempBeanMap
                            .get("TIME").getValue()));
            
            // Two keys differing only in case fall into one output column, and whichever the
            // HashMap yields last wins.
            Set<String> key = tempBeanMap.keySet();
            for (Iterator it = key.iterator(); it.hasNext();)
            {
                // Each bean is found under its own key and shown under the upper-cased one.
                String keyString = (String) it.next();
                if (!keyString.equalsIgnoreCase("TIME"))
                {
                    String valueString = tempBeanMap.get(keyString).getBeanValueString();
                    TimeMap.put(keyString.toUpperCase(), valueString);
                }
            }
            ret.add(TimeMap);
        }
        return ret;
    }
    
    /**
     * Produces one output per group, with its record count and its converted rows. The same TIME
     * rule as GetOutputOfMutilResult applies.
     */
    public List<OutputOfSingleCommonResult> GetOutputOfCommonResult()
    {
        List<OutputOfSingleCommonResult> ret = new ArrayList<OutputOfSingleCommonResult>();
        for (int i = 0; i < CommonDataContext.size(); i++)
        {
            CommonListDisplayTool tempData = CommonDataContext.get(i);
            OutputOfSingleCommonResult tempOutput = new OutputOfSingleCommonResult();
            tempOutput.setDeviceName(tempData.getDeviceName());
            tempOutput.setDataTypeName(tempData.getDataTypeName());
            tempOutput.setRecordCount(tempData.getDataList().size());
            for (int j = 0; j < tempData.getDataList().size(); j++)
            {
                Map<String, CommonDataBean> tempBeanMap = tempData.getDataList().get(j);
                Map<String, String> TimeMap = new HashMap<String, String>();
                TimeMap.put("TIME",
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format((Date) tempBeanMap
                                .get("TIME").getValue()));
                
                Set<String> key = tempBeanMap.keySet();
                for (Iterator it = key.iterator(); it.hasNext();)
                {
                    String keyString = (String) it.next();
                    if (!keyString.equalsIgnoreCase("TIME"))
                    {
                        String valueString = tempBeanMap.get(keyString).getBeanValueString();
                        TimeMap.put(keyString.toUpperCase(), valueString);
                    }
                }
                tempOutput.getOutputContext().add(TimeMap);
                // This is recomputed for every row, so the last row's key count minus TIME wins.
                // For example, keys {TIME, a, b} give 2; an empty group leaves it unset.
                tempOutput.setColumnCount(key.size() - 1);
            }
            ret.add(tempOutput);
        }
        return ret;
    }
}
