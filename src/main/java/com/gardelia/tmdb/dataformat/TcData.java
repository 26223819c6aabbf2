/*
 * Holds one telecommand record as public fields, read by transTcDataToBytes and filled by
 * transTcDataFromBytes.
 */
package com.gardelia.tmdb.dataformat;

import org.joda.time.DateTime;

public class TcData {
    public long SatId;
    public long TcStation;
    public long TcCode;
    public long TcVal;
    public DateTime TcTime = new DateTime();
    public DateTime SendTime = new DateTime();
    public DateTime ExecTime = new DateTime(0);
    public int ExecCount;
    public DateTime CkTime = new DateTime(0);
    public String Name;

    /**
     * True only once ExecTime is set later than 1000 ms past the epoch-zero default.
     */
    public Boolean isExecSuccess(){
        return ExecTime.isAfter(1000);
    }

    public Boolean isCkResult(){
        return CkTime.isAfter(1000);
    }
}
