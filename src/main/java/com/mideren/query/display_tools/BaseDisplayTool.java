/*
 * Base for the display tools: it holds the value display mode that subclasses pass on, plus a
 * date-to-string helper with millisecond precision.
 */
package com.mideren.query.display_tools;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Base for display tools; ENUM_DISPLAY_PREV is the default value display mode.
 */
public class BaseDisplayTool
{
    /**
     * These are the two mode values accepted by setDataValueDisplayMode; subclasses pass the mode
     * on when looking up values.
     */
    public static final int	ENUM_DISPLAY_NULL = 1, ENUM_DISPLAY_PREV = 2;
    private int				dataValueDisplayMode = ENUM_DISPLAY_PREV;
    
    public BaseDisplayTool()
    {
    }
    
    public void clear()
    {
    }
    
    public int getDataValueDisplayMode()
    {
        return dataValueDisplayMode;
    }
    
    public void setDataValueDisplayMode(int valueDisplayMode)
    {
        this.dataValueDisplayMode = valueDisplayMode;
    }
    
    public String Date2String( Date date )
    {
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return formatDate.format(date);
    }
    
    /**
     * The date is formatted to a millisecond string and parsed back with the same pattern, so no
     * precision below a millisecond survives.
     */
    public DateTime Date2DateTime( Date date )
    {
        return DateTime.parse(Date2String(date), DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss.SSS"));
    }
    
}
