/*
 * Control-point side of the stack. It offers add and remove pairs for six listener kinds, lists of
 * discovered remote DMR, DMS and RCU devices, lookup by integer device ID, and access to the
 * cached-media query interface.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc;

import java.util.List;

/**
 * DMC管理接口
 */
public interface IDmcManager
{
    void addCursorStatusListener(CursorStatusChangedListener listener);

    void addDeviceListener(DeviceChangedListener listener);

    void addHuaweiIdListener(HuaweiIdChangedListener listener);

    void addMediaChangedListener(MediaChangedListener listener);

    void addScheduleRecordChangedListener(ScheduleRecordChangedListener listener);

    void addTextListener(TextChangedListener listener);

    /**
     * Takes the same int IDs that listeners report and MediaManager holds. MediaManager treats a
     * null result as having no search criteria, so caching is then skipped.
     */
    IRemoteDevice getDeviceById(int deviceId);

    IDmcMediaManager getDmcMediaManager();

    List<IRemoteDmrDevice> getRemoteDmrDeviceList();

    List<IRemoteDmsDevice> getRemoteDmsDeviceList();

    List<IRemoteRcuDevice> getRemoteRcuDeviceList();

    void removeCursorStatusListener(CursorStatusChangedListener listener);

    void removeDeviceListener(DeviceChangedListener listener);

    void removeHuaweiIdListener(HuaweiIdChangedListener listener);

    void removeMediaChangedListener(MediaChangedListener listener);

    void removeScheduleRecordChangedListener(ScheduleRecordChangedListener listener);

    void removeTextListener(TextChangedListener listener);

    void searchDevice();
}
