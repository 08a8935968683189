/*
 * Represents a remote renderer: it fetches a Huawei id from the native layer on each call and
 * lazily builds one transport controller bound to its device id.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc;

import com.huawei.android.multiscreen.dlna.sdk.jni.DLNAHuaweiIdInfo;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaUniswitch;

/**
 * The class of DMR device.<br>
 */
public class RemoteDmrDevice extends BaseRemoteDevice implements IRemoteDmrDevice {

	private IDmcTransportController transportController;
	@Override
	public String getHuaweiId() {
		DLNAHuaweiIdInfo huaweiIdInfo = DlnaUniswitch.getInstance().dlnaApiDmcGetHuaweiId(deviceId, 0);
		// A missing info object or a nonzero return code both give null instead of an id.
		if (null != huaweiIdInfo && 0 == huaweiIdInfo.getReturnValue()){
			return huaweiIdInfo.getHuaweiId();
		}
		return null;
	}
	@Override
	public IDmcTransportController getTransportController() {
		// The controller is built on the first call with the device id at that moment; this class
		// never updates it afterwards.
		if (transportController == null){
			transportController =  new DmcTransportController(this.getDeviceId());
		}
		return transportController;
	}
	@Override
	public String toString() {
		return "RemoteDmrDevice [name=" + name + ", productType="
				+ productType + ", deviceId=" + deviceId + ", udn=" + udn
				+ "]";
	}
}
