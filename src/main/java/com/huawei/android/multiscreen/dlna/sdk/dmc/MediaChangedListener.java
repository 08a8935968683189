/*
 * Reports that cached media of one kind on one device changed.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc;

import com.huawei.android.multiscreen.dlna.sdk.common.EMediaInfoType;

/**
 * DMS媒体变化监听器
 */
public interface MediaChangedListener
{
    void onMediaChanged(int deviceId, EMediaInfoType mediaInfoType);
}
