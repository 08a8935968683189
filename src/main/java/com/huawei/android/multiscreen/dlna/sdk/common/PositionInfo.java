/*
 * Carries one reading of a player's position: elapsed time and track duration as H+:MM:SS strings,
 * plus the track URI and its metadata text.
 */
package com.huawei.android.multiscreen.dlna.sdk.common;

/**
 * 播放进度信息，时间格式为 H+:MM:SS
 */
public class PositionInfo
{
    /**
     * Kept as raw text, for example 0:01:30 for ninety seconds; nothing here parses or checks it.
     */
    private String relTime;

    private String trackDur;

    private String trackMetaData;

    private String trackURI;

    public String getRelTime()
    {
        return relTime;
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

    @Override
    public String toString()
    {
        // Leaves trackMetaData out, so metadata text never reaches the printed form.
        return "PositionInfo [relTime=" + relTime + ", trackDur=" + trackDur + ", trackURI=" + trackURI + "]";
    }
}
