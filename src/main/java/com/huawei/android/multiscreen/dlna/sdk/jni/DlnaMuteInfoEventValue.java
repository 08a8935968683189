/*
 * Holds one mute-state event: the device and instance it came from, the channel and the mute
 * value. It can be built empty and filled through setters, or filled at once by the four-argument
 * constructor; toString prints all four fields.
 */
package com.huawei.android.multiscreen.dlna.sdk.jni;

/**
 * 声音状态事件对象
 * 
 */
public class DlnaMuteInfoEventValue {

	private int deviceId;
	private int instanceId;
	/**
	 * SDNN：主音量
	 */
	private int channel;
	/**
	 * 声音状态：0：不静音，1：静音
	 */
	private int currentMute;
	
	public DlnaMuteInfoEventValue() {}
	
	/**
	 * Arguments map in order, with the fourth, mute, stored as currentMute.
	 */
	public DlnaMuteInfoEventValue(int deviceId, int instanceId, int channel, int mute) {
		this.deviceId = deviceId;
		this.instanceId = instanceId;
		this.channel = channel;
		this.currentMute = mute;
	}

	public int getChannel() {
		return channel;
	}

	public int getCurrentMute() {
		return currentMute;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public int getInstanceId() {
		return instanceId;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setCurrentMute(int currentMute) {
		this.currentMute = currentMute;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public void setInstanceId(int instanceId) {
		this.instanceId = instanceId;
	}

	@Override
	public String toString() {
		return "DlnaMuteInfoEventValue [deviceId=" + deviceId + ", instanceId="
				+ instanceId + ", channel=" + channel + ", currentMute="
				+ currentMute + "]";
	}
	
}
