/*
 * Plain holder for a position query result from the native stack: a return code plus relative
 * time, track duration, track metadata and track URI strings.
 */
package com.huawei.android.multiscreen.dlna.sdk.jni;

/**
 * 协议栈返回的播放进度，returnValue为0表示成功
 */
public class DLNAPositionInfo
{
    private int returnValue;

    /**
     * Time strings are kept exactly as the stack supplies them; nothing here parses them.
     */
    private String relTime;

    private String trackDur;

    /**
     * Holds the metadata as one raw string; nothing here parses it.
     */
    private String trackMetaData;

    private String trackURI;

    public String getRelTime()
    {
        return relTime;
    }

    public int getReturnValue()
    {
        return returnValue;
    }

    public String getTrackDur()
    {
        return trackDur;
    }

    public String getTrackMetaData()
    {
        return trackMetaData;
    }

    public String getTrackURI()
    {
        return trackURI;
    }

    public void setRelTime(String relTime)
    {
        this.relTime = relTime;
    }

    /**
     * Setters only store values, with no checks; any field not set stays null, or 0 for the return
     * code.
     */
    public void setReturnValue(int returnValue)
    {
        this.returnValue = returnValue;
    }

    public void setTrackDur(String trackDur)
    {
        this.trackDur = trackDur;
    }

    public void setTrackMetaData(String trackMetaData)
    {
        this.trackMetaData = trackMetaData;
    }

    public void setTrackURI(String trackURI)
    {
        this.trackURI = trackURI;
    }
}
