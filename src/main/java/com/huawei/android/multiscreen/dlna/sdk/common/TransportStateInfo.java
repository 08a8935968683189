/*
 * Wraps one ETransportState reading for PlayerStateChangedListener and the transport controller.
 */
package com.huawei.android.multiscreen.dlna.sdk.common;

/**
 * 播放器传输状态
 */
public class TransportStateInfo
{
    /**
     * Null before the first setTransportState, which is a different condition from the INVALID
     * value.
     */
    private ETransportState transportState;

    public ETransportState getTransportState()
    {
        return transportState;
    }

    public void setTransportState(ETransportState transportState)
    {
        this.transportState = transportState;
    }

    @Override
    public String toString()
    {
        return "TransportStateInfo [transportState=" + transportState + "]";
    }
}
