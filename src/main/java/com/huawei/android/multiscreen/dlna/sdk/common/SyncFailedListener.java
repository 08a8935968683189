/*
 * Single callback taking the failure kind and its message holder.
 */
package com.huawei.android.multiscreen.dlna.sdk.common;

/**
 * 播放状态同步失败监听器
 */
public interface SyncFailedListener
{
    void OnFaild(ESyncFailedType failedType, SyncFaildMessage message);
}
