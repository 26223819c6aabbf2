/*
 * Holds one telemetry frame: its time, satellite and station codes, frame confidence, delayed flag
 * and an array of TmDataUnit slots. The decoder sizes the array from its first-pass count and
 * fills slots in order. The encoder reads every slot, so none may be null.
 */
package com.gardelia.tmdb.dataformat;

import org.joda.time.DateTime;

public class TmDataPackage {

    private DateTime FrameTime;
    private Boolean IsDelayTm;
    public Boolean isDelayTm(){return IsDelayTm;}
    public void isDelayTm(Boolean isDelayTm){
        IsDelayTm = isDelayTm;
    }
    private float FrameCf;
    public float getFrameCf(){return FrameCf;}
    public void setFrameCf(float frameCf){ FrameCf = frameCf;}

    public DateTime getFrameTime(){
        return FrameTime;
    }
    public void setFrameTime(DateTime frameTime){
        FrameTime = frameTime;
    }
    private long SatCode;
    public long getSatCode(){
        return SatCode;
    }

    public void setSatCode(long satCode){
        SatCode = satCode;
    }

    private long StationCode;
    public long getStationCode(){
        return StationCode;
    }
    public void setStationCode(long stationCode){
        StationCode = stationCode;
    }

    private TmDataUnit[] TmUnitList;
    public TmDataUnit[] getTmUnitList(){
        return TmUnitList;
    }
    public void setTmUnitList(TmDataUnit[] tmUnitList){
       TmUnitList = tmUnitList;
    }

    /**
     * Prefills every slot with a new TmDataUnit so decoders can call setters by index. A negative
     * tmCount makes the array allocation throw.
     */
    public TmDataPackage(float frameCf,DateTime frameTime,long satCode,long stationCode,int tmCount){
        FrameCf = frameCf;
        FrameTime = frameTime;
        SatCode = satCode;
        StationCode = stationCode;
        TmUnitList = new TmDataUnit[tmCount];
        for (int i=0;i<TmUnitList.length;i++){
            TmUnitList[i] = new TmDataUnit();
        }
    }

    public TmDataPackage(int tmCount){
        TmUnitList = new TmDataUnit[tmCount];
        for (int i=0;i<TmUnitList.length;i++){
            TmUnitList[i] = new TmDataUnit();
        }
    }

    /**
     * Leaves the unit list null, so it must be given an array through setTmUnitList before
     * encoding.
     */
    public TmDataPackage(){
        TmUnitList = null;
    }

}
