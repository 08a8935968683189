/*
 * Plain holder passed with a sync failure. lastValue is typed Object, so a receiver must know what
 * was stored and cast it.
 */
package com.huawei.android.multiscreen.dlna.sdk.common;

/**
 * 同步失败消息：失败前最后一次同步到的值和说明
 */
public class SyncFaildMessage
{
    private Object lastValue;

    private String message;

    public Object getLastValue()
    {
        return lastValue;
    }

    public String getMessage()
    {
        return message;
    }

    public void setLastValue(Object lastValue)
    {
        this.lastValue = lastValue;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    @Override
    public String toString()
    {
        // Relies on lastValue's own toString for its part of the output.
        return "SyncFaildMessage [lastValue=" + lastValue + ", message=" + message + "]";
    }
}
