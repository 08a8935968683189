/*
 * One callback that reports a remote cursor's new status along with an integer device id.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc;

import com.huawei.android.multiscreen.dlna.sdk.common.ECursorStatus;

/**
 * 远程光标状态变化监听器
 */
public interface CursorStatusChangedListener
{
    void onCursorStatusChange(int deviceId, ECursorStatus cursorStatus);
}
