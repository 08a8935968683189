/*
 * Describes a source by its audio and video support flags and a device name. All three are set at
 * construction and stay mutable through setters, with no validation anywhere.
 */
package com.huawei.android.multiscreen.mirror.sdk.structs;

public class SSourceProperty {
    private boolean mSupportAudio;

    private boolean mSupportVideo;

    private String mDeviceName;

    /**
     * Both flags may be false together. Each value is stored as given, and nothing checks that at
     * least one medium is supported or that the name is non-null.
     */
    public SSourceProperty(boolean supportAudio, boolean supportVideo, String deviceName) {
        mSupportAudio = supportAudio;
        mSupportVideo = supportVideo;
        mDeviceName = deviceName;
    }

    public String getDeviceName() {
        return mDeviceName;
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

    public void setSupportAudio(boolean supportAudio) {
        mSupportAudio = supportAudio;
    }

    public void setSupportVideo(boolean supportVideo) {
        mSupportVideo = supportVideo;
    }
}
