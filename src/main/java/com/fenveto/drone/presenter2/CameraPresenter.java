/*
 * Forwards camera settings from the UI to the drone. Detail and base settings go through a
 * CameraSettingModelImpl as byte pairs of parameter and value, while stabilization and raw
 * two-byte commands go straight to app.uavParaManager. The mode switches also update DroneConfig
 * flags and CameraBaseParamModel before they send. The getters return values held in the
 * CameraDetailParamModel and CameraBaseParamModel singletons and don't query the device.
 */
package com.fenveto.drone.presenter2;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.bean.CameraBaseParamModel;
import com.fenveto.drone.bean.CameraDetailParamModel;
import com.fenveto.drone.bean.CameraSettingModel;
import com.fenveto.drone.bean.CameraSettingModelImpl;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.presenter.EmptyCallback;
import com.fenveto.drone.utils.LogUtil;

public class CameraPresenter {
    public static final String TAG = "b";
    private CameraSettingModel cameraModel;
    private EmptyCallback view;
    private MyApplication app;

    public CameraPresenter(EmptyCallback view, int cameraType, MyApplication app) {
        this.cameraModel = new CameraSettingModelImpl(app);
        this.view = view;
        this.app = app;
    }

    public void loadDetailParams() {
        this.cameraModel.getCameraParamDetail();
    }

    public void setDetailParam(byte param, byte value) {
        this.cameraModel.setCameraParamDetail(param, value);
    }

    /**
     * Truncates the percent toward zero and then keeps only the low 8 bits, sent as detail
     * parameter 1. For example, 37.9 sends 37 and 200 sends -56.
     */
    public void setDetailValue(float percent) {
        setDetailParam((byte) 1, (byte) ((int) percent));
    }

    public void setExposureValue(int value) {
        setDetailParam((byte) 0, (byte) value);
    }

    public void sendCameraParam(int subID, int paramID) {
        app.uavParaManager.sendTwoByteSeq((byte)subID, (byte)paramID);
    }

    public void loadBaseParams() {
        this.cameraModel.getCameraPrarmsBase();
    }

    public void setBaseParam(byte paraSubID, byte paraID) {
        this.cameraModel.setCameraParamBase(paraSubID, paraID);
    }

    /**
     * Exactly 0.0 sends 0. Any other value, negative ones included, sends 1.
     */
    public void setStabilization(float mPercent) {
        LogUtil.log("稳像开关 ==  "+mPercent);
        app.uavParaManager.sendCmd3Tracker((byte) (mPercent == 0.0f ? 0 : 1));
    }

    /**
     * Sends the value through the detail channel as parameter 2.
     */
    public void setBaseValue(int percent) {
        setDetailParam((byte) 2, (byte) percent);
    }

    /**
     * Turns zoom on, face detection off and sets photoModel to 0 before sending base parameter 3
     * with value 0. switchToVideoMode does the same with the opposite values.
     */
    public void switchToPhotoMode() {
        DroneConfig.isZoomEnabled = true;
        DroneConfig.isFaceDetect = false;
        CameraBaseParamModel.getInstance().photoModel=0;
        setBaseParam((byte) 3, (byte) 0);
    }

    public void setSecondaryParam(int affect) {
        setDetailParam((byte) 3, (byte) affect);
    }

    public void switchToVideoMode() {
        DroneConfig.isZoomEnabled = false;
        DroneConfig.isFaceDetect = true;
        CameraBaseParamModel.getInstance().photoModel=1;
        setBaseParam((byte) 3, (byte) 1);
    }

    public void setVideoFpv(int mode) {
        this.cameraModel.setVideoFpv(mode);
    }

    public int getPhotoNums() {
        return CameraDetailParamModel.getInstance().photonums;
    }

    public int getAwb() {
        return CameraDetailParamModel.getInstance().AWB;
    }

    public int getIso() {
        return CameraDetailParamModel.getInstance().ISO;
    }

    public int getEv() {
        return CameraDetailParamModel.getInstance().EV;
    }

    public int getFpv() {
        return CameraBaseParamModel.getInstance().FPV;
    }

    public int getVideo() {
        return CameraBaseParamModel.getInstance().video;
    }
}
