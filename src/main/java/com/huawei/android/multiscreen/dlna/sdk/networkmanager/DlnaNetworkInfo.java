/*
 * Carries one network's name, type, IP address and MAC address as a mutable value object. Values
 * come in through the constructor or the setters and come back through the getters. Only
 * setMacAddress changes its input before storing it.
 */
package com.huawei.android.multiscreen.dlna.sdk.networkmanager;

public class DlnaNetworkInfo {
    private String networkName;
    private ENetworkType networkType; // 网络类型
    private String ipAddress;
    private String macAddress;

    public DlnaNetworkInfo() {

    }

    /**
     * The MAC address is stored exactly as passed, so colons survive here: "aa:bb:cc" stays
     * "aa:bb:cc", while setMacAddress would store "aabbcc".
     */
    public DlnaNetworkInfo(String networkName, ENetworkType networkType, String ipAddress, String macAddress) {
        this.networkName = networkName;
        this.networkType = networkType;
        this.ipAddress = ipAddress;
        this.macAddress = macAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getNetworkName() {
        return networkName;
    }

    public ENetworkType getNetworkType() {
        return networkType;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * 设置MAC地址
     * 
     * @param macAddress MAC地址
     */
    public void setMacAddress(String macAddress) {
        // 去掉MAC地址中的":"
        if (macAddress != null) {
            // For example, "00:1A:2B" becomes "001A2B". The null check lets a null address be
            // stored as null, because calling replace on null would throw.
            macAddress = macAddress.replace(":", "");
        }
        this.macAddress = macAddress;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setNetworkType(ENetworkType networkType) {
        this.networkType = networkType;
    }
}
