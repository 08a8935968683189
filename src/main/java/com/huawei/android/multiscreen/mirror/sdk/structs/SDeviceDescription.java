/*
 * Holds one device's identity and state as a mutable value: numeric ID, IP address, name,
 * component ID, UDN, a version-matching flag and an EStatus. Both public constructors funnel into
 * the private full constructor, so any field a caller does not pass gets a fixed default there.
 */
package com.huawei.android.multiscreen.mirror.sdk.structs;

import com.huawei.android.multiscreen.mirror.sdk.api.EStatus;

public class SDeviceDescription {
    private String mDeviceName;

    private String mBaseUrl;

    private String mDeviceIP;

    private int mDeviceID;

    private String mComponentID;

    private String mUdn;

    private int mDeviceType;

    private int mVersionMatchingFlag;

    private EStatus mDeviceStatus;

    public SDeviceDescription(int deviceID, String deviceIP, String deviceName, String componentID,
            EStatus deviceStatus) {
        // Fills the base URL and UDN with empty strings, the device type with 101 and the
        // version-matching flag with 0. The UDN and flag can be replaced later through setters,
        // but no method of this class changes the base URL or device type after construction.
        this(deviceID, deviceIP, deviceName, componentID, deviceStatus, "", "", 101, 0);
    }

    /**
     * Reachable only through the public constructors, and it assigns each argument as given, with
     * no null or range checks.
     */
    private SDeviceDescription(int deviceID, String deviceIP, String deviceName, String componentID,
            EStatus deviceStatus, String baseUrl, String udn, int deviceType, int versionMatchingFlag) {
        mDeviceID = deviceID;
        mDeviceIP = deviceIP;
        mDeviceName = deviceName;
        mComponentID = componentID;
        mDeviceStatus = deviceStatus;
        mBaseUrl = baseUrl;
        mUdn = udn;
        mDeviceType = deviceType;
        mVersionMatchingFlag = versionMatchingFlag;
    }

    public SDeviceDescription(String deviceIP, String deviceName) {
        // Chains through the five-argument constructor. A device known only by address and name
        // therefore gets ID 0, an empty component ID, STOPPED status and the defaults set there.
        this(0, deviceIP, deviceName, "", EStatus.STOPPED);
    }

    public String getComponentID() {
        return mComponentID;
    }

    public int getDeviceID() {
        return mDeviceID;
    }

    public String getDeviceIP() {
        return mDeviceIP;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public EStatus getDeviceStatus() {
        return mDeviceStatus;
    }

    public String getUdn() {
        return mUdn;
    }

    public int getVersionMatchingFlag() {
        return mVersionMatchingFlag;
    }

    public void setComponentID(String componentID) {
        mComponentID = componentID;
    }

    public void setDeviceID(int deviceID) {
        mDeviceID = deviceID;
    }

    public void setDeviceIP(String deviceIP) {
        mDeviceIP = deviceIP;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public void setDeviceStatus(EStatus deviceStatus) {
        mDeviceStatus = deviceStatus;
    }

    public void setUdn(String udn) {
        mUdn = udn;
    }

    /**
     * Replaces the 0 set at construction, and the value is stored unchecked.
     */
    public void setVersionMatchingFlag(int flag) {
        mVersionMatchingFlag = flag;
    }
}
