// Stand-in for the mirror source of the multiscreen SDK's screen-mirror component: it keeps
// which sink the screen is mirrored to. connect and disconnect return 0 on success.
package com.huawei.android.multiscreen.mirror.sdk.api;

import com.huawei.android.multiscreen.mirror.sdk.structs.SDeviceDescription;

public class MRSource
{
    private static final int ERR_FAILED = -1;

    private SDeviceDescription connectedDevice;

    MRSource()
    {
    }

    public synchronized int connect(SDeviceDescription sinkDevice)
    {
        if (sinkDevice == null || sinkDevice.getUdn() == null || sinkDevice.getUdn().isEmpty())
        {
            return ERR_FAILED;
        }
        connectedDevice = sinkDevice;
        return 0;
    }

    public synchronized int disconnect()
    {
        if (connectedDevice == null)
        {
            return ERR_FAILED;
        }
        connectedDevice = null;
        return 0;
    }

    public synchronized SDeviceDescription getConnectedDevice()
    {
        return connectedDevice;
    }

    public synchronized EMirrorStatus getMirrorStatus()
    {
        return connectedDevice != null ? EMirrorStatus.CONNECTED : EMirrorStatus.DISCONNECTED;
    }
}
