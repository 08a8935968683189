/*
 * Operations for requesting and setting the base and detail groups of camera parameters, and for
 * switching the video transmission mode.
 */
package com.fenveto.drone.bean;

public interface CameraSettingModel {
    void getCameraParamBase();

    void getCameraParamDetail();

    void getCameraPrarmsBase();

    void setCameraParamBase(byte type,byte value);

    void setCameraParamDetail(byte type,byte value);

    /**
     * 设置图传
     */
    void setVideoFpv(int type);
}
