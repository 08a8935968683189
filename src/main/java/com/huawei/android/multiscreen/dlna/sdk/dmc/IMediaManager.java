/*
 * One remote DMS's cache operation: fetch all media of one kind.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc;

import com.huawei.android.multiscreen.dlna.sdk.common.EMediaInfoType;

/**
 * 远程DMS的媒体缓存接口
 */
public interface IMediaManager
{
    void cacheAllMedia(EMediaInfoType mediaInfoType);
}
