/*
 * Keeps one process-wide table from device id to that device's DIDL-Lite header string. Callers
 * store a header when they obtain one, read it back by device id, and remove it when the device is
 * gone. The map is concurrent, so single puts, gets and removes from different threads do not
 * corrupt it.
 */
package com.huawei.android.multiscreen.dlna.sdk.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * 设备描述DIDLITE头信息管理类
 * 
 * 
 * 
 */
public class DIDLiteHeaderManager {

    // 保存设备和对应的DIDLITE头信息
    private Map<Integer, String> deviceDIDLLiteHeaderMap = new ConcurrentHashMap<Integer, String>();

    private DIDLiteHeaderManager() {

    }

    private static DIDLiteHeaderManager instance;

    /**
     * The instance is created on the first call, and later calls return that same object.
     */
    public static DIDLiteHeaderManager getInstance() {
        if (instance == null) {
            instance = new DIDLiteHeaderManager();
        }
        return instance;
    }

    /**
     * Returns the live map, not a copy, so any change a caller makes to it changes the stored
     * headers.
     */
    public Map<Integer, String> getDeviceDIDLLITEHeaderMap() {
        return deviceDIDLLiteHeaderMap;
    }

    /**
     * 
     * 设置设置描述DIDLITE头信息，头信息为null时不保存
     * 
     * @param deviceId
     *            设备id
     * @param didlLiteHeader
     *            DIDLITE头信息
     * 
     */
    public void setDeviceDIDLLiteHeader(int deviceId, String didlLiteHeader) {
        // A ConcurrentHashMap rejects null values with a NullPointerException, so a null header is
        // ignored instead, and any header already stored for that id stays.
        if (didlLiteHeader == null) {
            return;
        }
        // A second header for the same id replaces the first.
        deviceDIDLLiteHeaderMap.put(deviceId, didlLiteHeader);
    }

    /**
     * 
     * 获取设备对应的DIDLITE头信息
     * 
     * @param deviceId
     *            设备id
     * @return 设备对应的DIDLITE头信息
     * 
     */
    public String getDeviceDIDLLiteHeader(int deviceId) {
        // Returns null when no header has been stored for this id.
        return deviceDIDLLiteHeaderMap.get(deviceId);
    }

    /**
     * 
     * 删除设备保存的DIDLITE头信息
     * 
     * @param deviceId
     *            设备id
     * 
     */
    public void removeDeviceDIDLLiteHeader(int deviceId) {
        // The check only skips the removal when the id is absent; a plain remove would do the same
        // for a missing key.
        if (deviceDIDLLiteHeaderMap.containsKey(deviceId)) {
            deviceDIDLLiteHeaderMap.remove(Integer.valueOf(deviceId));
        }
    }
}
