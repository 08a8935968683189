/*
 * Holder for a transport state query result from the native stack: a return code and an
 * ETransportState.
 */
package com.huawei.android.multiscreen.dlna.sdk.jni;

import com.huawei.android.multiscreen.dlna.sdk.common.ETransportState;

/**
 * 协议栈返回的传输状态，returnValue为0表示成功
 */
public class DLNATransportInfo
{
    private int returnValue;

    /**
     * Stays null until setTranState is called.
     */
    private ETransportState tranState;

    public int getReturnValue()
    {
        return returnValue;
    }

    public ETransportState getTranState()
    {
        return tranState;
    }

    /**
     * The setters store values without checks; callers should read the state only when the return
     * code shows success.
     */
    public void setReturnValue(int returnValue)
    {
        this.returnValue = returnValue;
    }

    public void setTranState(ETransportState tranState)
    {
        this.tranState = tranState;
    }
}
