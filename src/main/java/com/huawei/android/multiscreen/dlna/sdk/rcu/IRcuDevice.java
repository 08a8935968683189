/*
 * Callbacks a local RCU-controlled device gets when its cursor status or its text changes.
 */
package com.huawei.android.multiscreen.dlna.sdk.rcu;

import com.huawei.android.multiscreen.dlna.sdk.common.ECursorStatus;

/**
 * 本地RCU被控设备接口
 */
public interface IRcuDevice
{
    void notifyCursorStatusChanged(ECursorStatus curStatus);

    void notifyTextChanged(String text);
}
