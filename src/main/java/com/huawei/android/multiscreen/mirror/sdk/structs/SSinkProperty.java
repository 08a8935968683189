/*
 * Describes a sink by whether it takes audio and video, its width and height, its IP and MAC
 * addresses, its name and an optional Android Surface. The seven-argument constructor delegates to
 * the eight-argument one with a null Surface. Callers reading getSurface must therefore allow for
 * null unless a Surface was passed in or set later.
 */
package com.huawei.android.multiscreen.mirror.sdk.structs;

import android.view.Surface;

public class SSinkProperty {
    private boolean mSupportAudio;

    private boolean mSupportVideo;

    private int mWidth;

    private int mHeight;

    private String mIPAddress;

    private String mMacAddress;

    private String mDeviceName;

    private Surface mSurface;

    public SSinkProperty(boolean supportAudio, boolean supportVideo, int width, int height, String ipAddress,
            String macAddress, String deviceName) {
        // Passing null here leaves the Surface unset until setSurface supplies one.
        this(supportAudio, supportVideo, width, height, ipAddress, macAddress, deviceName, null);
    }

    public SSinkProperty(boolean supportAudio, boolean supportVideo, int width, int height, String ipAddress,
            String macAddress, String deviceName, Surface surface) {
        mSupportAudio = supportAudio;
        mSupportVideo = supportVideo;
        // Width and height are stored as given, with no check against zero, negatives or the video
        // flag. A sink with video support off can still carry a size.
        mWidth = width;
        mHeight = height;
        mIPAddress = ipAddress;
        mMacAddress = macAddress;
        mDeviceName = deviceName;
        // Only the reference is kept, and no method of this class releases or replaces the Surface
        // except setSurface.
        mSurface = surface;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getIPAddress() {
        return mIPAddress;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public Surface getSurface() {
        return mSurface;
    }

    public int getWidth() {
        return mWidth;
    }

    public boolean isSupportAudio() {
        return mSupportAudio;
    }

    public boolean isSupportVideo() {
        return mSupportVideo;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setIPAddress(String ipAddress) {
        mIPAddress = ipAddress;
    }

    public void setMacAddress(String macAddress) {
        mMacAddress = macAddress;
    }

    public void setSupportAudio(boolean supportAudio) {
        mSupportAudio = supportAudio;
    }

    public void setSupportVideo(boolean supportVideo) {
        mSupportVideo = supportVideo;
    }

    /**
     * Accepts null, which returns the object to the state the seven-argument constructor leaves.
     */
    public void setSurface(Surface surface) {
        mSurface = surface;
    }

    public void setWidth(int width) {
        mWidth = width;
    }
}
