/*
 * Holds one group of rows, each a map of column name to bean, together with the device and data
 * type names that identify the group.
 */
package com.mideren.query.display_tools;

import com.mideren.query.engine.data.CommonDataBean;

import java.util.List;
import java.util.Map;

public class CommonListDisplayTool
{
    private List<Map<String, CommonDataBean>>	DataList;							// 由CommonDataBean构成的List
    private String								DataTypeName;						// 数据名称
    private String								DeviceName;						// 设备名称
    
    /**
     * Clears each row map and then the list, and sets the list to null. After this, setDataList
     * must be called before addToDataList.
     */
    public void clear()
    {
        if (DataList != null)
        {
            for (int i = 0; i < DataList.size(); i++)
            {
                DataList.get(i).clear();
                
            }
            DataList.clear();
            DataList = null;
            return;
        }
    }
    
    public List<Map<String, CommonDataBean>> getDataList()
    {
        return DataList;
    }
    
    /**
     * The list is stored by reference, so later addToDataList calls also grow the caller's list.
     */
    public void setDataList(List<Map<String, CommonDataBean>> dataList)
    {
        DataList = dataList;
    }
    
    public String getDataTypeName()
    {
        return DataTypeName;
    }
    
    public void setDataTypeName(String dataTypeName)
    {
        DataTypeName = dataTypeName;
    }
    
    public String getDeviceName()
    {
        return DeviceName;
    }
    
    public void setDeviceName(String deviceName)
    {
        DeviceName = deviceName;
    }
    
    public void addToDataList(List<Map<String, CommonDataBean>> list)
    {
        this.DataList.addAll(list);
    }
}
