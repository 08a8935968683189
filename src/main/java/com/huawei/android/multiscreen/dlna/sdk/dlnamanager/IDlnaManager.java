/*
 * Entry point of the DLNA stack. It holds the Android Context, starts and exits both the DLNA and
 * the RCU stacks, and hands out the DMC manager and the local DMS, DMR and RCU devices. System
 * event listeners, network policy, the active network and the log level are set here as well.
 */
package com.huawei.android.multiscreen.dlna.sdk.dlnamanager;

import android.content.Context;
import com.huawei.android.multiscreen.dlna.sdk.common.ERcuInitMode;
import com.huawei.android.multiscreen.dlna.sdk.dmc.IDmcManager;
import com.huawei.android.multiscreen.dlna.sdk.dmr.IDmrDevice;
import com.huawei.android.multiscreen.dlna.sdk.dms.IDmsDevice;
import com.huawei.android.multiscreen.dlna.sdk.networkmanager.DlnaNetworkInfo;
import com.huawei.android.multiscreen.dlna.sdk.networkmanager.DlnaNetworkPolicy;
import com.huawei.android.multiscreen.dlna.sdk.rcu.IRcuDevice;

/**
 * DLNA管理接口
 */
public interface IDlnaManager
{
    void addDlnaSystemEventListener(DlnaSystemEventListener listener);

    boolean exitDlna();

    boolean exitRCU();

    /**
     * SqliteDao reads the context through DlnaManager to locate the media cache file, and returns
     * no database while it is null.
     */
    Context getContext();

    DlnaNetworkPolicy getDlnaNetworkPolicy();

    IDmcManager getDmcManager();

    IDmrDevice getDmrDevice();

    IDmsDevice getDmsDevice();

    IRcuDevice getRcuDevice();

    EDlnaInitMode getStackInitMode();

    String getVersion();

    void initContext(Context context);

    boolean isStarted();

    boolean refreshDeviceList();

    void removeDlnaSystemEventListener(DlnaSystemEventListener listener);

    void setCurrentActiveNetwork(DlnaNetworkInfo networkInfo);

    void setDlnaNetworkPolicy(DlnaNetworkPolicy netWorkPocily);

    void setLogLevel(ELogLevel logLevel);

    /**
     * Takes a role combination from EDlnaInitMode and reports success as a boolean; SqliteDao
     * expects the cache file to exist once the stack has started.
     */
    boolean startDlna(EDlnaInitMode eStackType);

    boolean startRCU(ERcuInitMode eDebugType);
}
