/*
 * Implements CameraSettingModel by forwarding each call to the application's uavParaManager as a
 * command sequence. The application object must be supplied in the constructor, since every call
 * goes through its uavParaManager field. setVideoFpv also posts EventCenter code 41 on the default
 * EventBus after sending.
 */
package com.fenveto.drone.bean;

import com.fenveto.drone.MyApplication;

import org.greenrobot.eventbus.EventBus;

public class CameraSettingModelImpl implements CameraSettingModel{
	private MyApplication myApplication;
	private final String TAG = getClass().getName();

	public CameraSettingModelImpl(MyApplication application) {
		this.myApplication = application;
	}

	@Override
	public void getCameraParamBase() {

	}

	@Override
	public void getCameraParamDetail() {
		myApplication.uavParaManager.sendCmd17Seq();
	}

	@Override
	public void getCameraPrarmsBase() {
		// Base parameters are requested through this method, which sends the cmd4 sequence.
		myApplication.uavParaManager.sendCmd4Seq();
	}

	@Override
	public void setCameraParamBase(byte type, byte value) {
		myApplication.uavParaManager.sendTwoByteSeq(type, value);
	}

	@Override
	public void setCameraParamDetail(byte type, byte value) {
		myApplication.uavParaManager.sendCmd16Seq(type, value);
	}

	@Override
	public void setVideoFpv(int type) {
		// All three cases send first byte 0; type 0 sends value 1, type 1 sends 0 and type 2 sends
		// 2. Any other type sends nothing.
		switch (type) {
		case 0:
			myApplication.uavParaManager.sendTwoByteSeq((byte) 0, (byte) 1);
			break;
		case 1:
			myApplication.uavParaManager.sendTwoByteSeq((byte) 0, (byte) 0);
			break;
		case 2:
			myApplication.uavParaManager.sendTwoByteSeq((byte) 0, (byte) 2);
			break;
		}
		// Posted for every type, including values that matched no case.
		EventBus.getDefault().post(new EventCenter<Void>(41));
	}
}
