/*
 * Remote input: sends key codes or text, appending or replacing, and reads back the remote text
 * and cursor status.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc;

import com.huawei.android.multiscreen.dlna.sdk.common.ECursorStatus;
import com.huawei.android.multiscreen.dlna.sdk.common.ESendTextType;

/**
 * 远程控制接口
 */
public interface IRcuController
{
    ECursorStatus getRemoteCursorStatus();

    String getRemoteText();

    boolean sendKey(String keyCode);

    boolean sendText(ESendTextType textType, String text);
}
