/*
 * Pairs an IP address string with a MAC address string in a mutable holder, and neither value is
 * validated or normalized.
 */
package com.huawei.android.multiscreen.mirror.sdk.structs;

public class SDiscoveryProperty {

    private String mIPAddress;

    private String mMacAddress;

    /**
     * Both arguments are stored exactly as given, null included.
     */
    public SDiscoveryProperty(String ipAddress, String macAddress) {
        mIPAddress = ipAddress;
        mMacAddress = macAddress;
    }

    public String getIPAddress() {
        return mIPAddress;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public void setIPAddress(String ipAddress) {
        mIPAddress = ipAddress;
    }

    public void setMacAddress(String macAddress) {
        mMacAddress = macAddress;
    }

}
