/*
 * Performs volume queries and changes for one device through the native DlnaUniswitch layer.
 * runSync does nothing, so volume is never polled and is read only on request. The manager passed
 * in is stored, but no call to it is made here.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc.sync;

import com.huawei.android.multiscreen.dlna.sdk.common.VolumeInfo;
import com.huawei.android.multiscreen.dlna.sdk.jni.DLNAVolumeInfo;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaUniswitch;
import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;

public class VolumeSyncWorker implements IVolumeSyncWorker {
    protected ISyncWorkerManager manager;
    protected boolean isLastFailed = false;
    private VolumeInfo lastSucessValue = null;
    private int deviceId = -1;
    protected static final String TAG = "VolumeSyncWorker";

    public VolumeSyncWorker(ISyncWorkerManager manager, int deviceId) {
        super();
        this.manager = manager;
        this.deviceId = deviceId;
    }

    @Override
    public void runSync(int instanceId) {
    }

    @Override
    public VolumeInfo getLastValue() {
        return lastSucessValue;
    }

    @Override
    public VolumeInfo getVolumeInfo(int instanceId, int channel) {

        DLNAVolumeInfo volumeInfo = DlnaUniswitch.getInstance().dlnaApiDmcGetVolume(deviceId, instanceId, channel);
        // A null result or a nonzero return code means the query failed and yields null; only the
        // current volume is copied into the returned object.
        if (null == volumeInfo || volumeInfo.getReturnValue() != 0) {
            return null;
        }
        VolumeInfo info = new VolumeInfo();
        info.setCurrentVolume(volumeInfo.getCurrentVolume());
        return info;
    }

    @Override
    public boolean setVolume(int instanceId, int channel, int volume) {
        // The cached value is cleared on every set, whether or not the native call succeeds, so
        // getLastValue returns null after any setVolume.
        lastSucessValue = null;
        boolean isSucess;
        int ret = DlnaUniswitch.getInstance().dlnaApiDmcSetVolume(deviceId, instanceId, channel, volume);
        isSucess = ret == 0 ? true : false;
        DebugLog.d(TAG, "desiredVolume:" + volume + ",setVolume:" + isSucess);
        return isSucess;
    }

}
