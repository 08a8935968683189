/*
 * A remote DMS with capability flags for EPG, tuner and upload, plus its media and TV managers.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc;

/**
 * 远程DMS设备接口
 */
public interface IRemoteDmsDevice extends IRemoteDevice
{
    boolean canSupportEPG();

    boolean canSupportTUNER();

    boolean canUpload();

    IMediaManager getMediaManager();

    ITVManager getTVManager();
}
