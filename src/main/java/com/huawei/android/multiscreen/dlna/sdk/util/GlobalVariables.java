/*
 * Holds process-wide state shared by the DLNA layer through static members. The last pushed DMR is
 * stored by UDN in the default SharedPreferences of the DlnaManager context and mapped back to a
 * device id by looking it up in the DMC manager's current DMR list. Storing the UDN instead of the
 * id lets the choice be found again whenever a device with that UDN is in the list. A separate
 * in-memory flag records whether the current playback device has failed.
 */
package com.huawei.android.multiscreen.dlna.sdk.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.huawei.android.multiscreen.dlna.sdk.dlnamanager.DlnaManager;
import com.huawei.android.multiscreen.dlna.sdk.dmc.IRemoteDevice;
import com.huawei.android.multiscreen.dlna.sdk.dmc.IRemoteDmrDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 全局变量管理
 * 
 * 
 */
public class GlobalVariables {
    // 当播放出现异常时，设置为true
    private static boolean mCurrentDeviceDown = false;

    // 最后一次点击PUSH的dmr
    private static String LAST_DMR_UDN = "last dmr und";
    // 是否保存XML
    private static boolean isSaveXML = false;

    /**
     * 
     * 得到上一次PUSH的DMR
     * 
     * @return 目标dmr的deviceId，找不到时返回0
     * 
     */
    public static int getLastPushDMR() {
        // Without a context, no preferences can be read, so 0, meaning not found, is returned.
        if (DlnaManager.getInstance().getContext() == null) {
            // 没有获取到context
            return 0;
        }
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(DlnaManager.getInstance().getContext());
        String theDmrUdn = shared.getString(LAST_DMR_UDN, "");
        // The device list is copied into a new ArrayList first, so the loop runs over a snapshot
        // and later changes to the manager's list do not affect it.
        List<IRemoteDmrDevice> list = new ArrayList<IRemoteDmrDevice>(DlnaManager.getInstance().getDmcManager()
                .getRemoteDmrDeviceList());
        for (IRemoteDmrDevice device : list) {
            // The first device whose UDN equals the saved one wins; if none matches, the method
            // falls through to 0.
            if (theDmrUdn.equals(device.getUDN())) {
                return device.getDeviceId();
            }
        }
        return 0;
    }

    /**
     * 当tvdown掉后，此状态值为true，正常为false
     * 
     * @return the mCurrentDeviceDown
     */
    public static boolean ismCurrentDeviceDown() {
        // The flag lives only in memory, so it starts as false in every new process.
        return mCurrentDeviceDown;
    }

    /**
     * 
     * 设置上一次Push的DMR
     * 
     * @param dmrDeviceId
     *            目标dmr的设备id
     * 
     */
    public static void setLastPushDMR(int dmrDeviceId) {
        IRemoteDevice device = DlnaManager.getInstance().getDmcManager().getDeviceById(dmrDeviceId);
        // Ids that are unknown or that belong to a device other than a DMR are ignored, so the
        // previously saved UDN stays.
        if (device != null && device instanceof IRemoteDmrDevice) {
            String theDmrUdn = device.getUDN();
            SharedPreferences.Editor shared = PreferenceManager.getDefaultSharedPreferences(DlnaManager.getInstance().getContext()).edit();
            shared.putString(LAST_DMR_UDN, theDmrUdn);
            // commit() writes to storage synchronously before returning; its boolean result is not
            // checked here.
            shared.commit();
        }
    }

    /**
     * 当tv出现异常，比如网络断开下，mCurrentDeviceDown为true，正常状态都为false
     * 
     * @param mCurrentDeviceDown
     *            the mCurrentDeviceDown to set
     */
    public static void setmCurrentDeviceDown(boolean mCurrentDeviceDown) {
        // Nothing here resets the flag, so it stays as set until a caller changes it.
        GlobalVariables.mCurrentDeviceDown = mCurrentDeviceDown;
    }

}
