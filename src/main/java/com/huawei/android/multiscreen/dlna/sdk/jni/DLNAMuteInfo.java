package com.huawei.android.multiscreen.dlna.sdk.jni;

/**
 * Mute information
 * 
 */
public class DLNAMuteInfo {
	/**
	 * Mute value
	 */
	private int currentMute;
	/**
	 * Return value
	 * Return 0 at success, otherwise return error value.
	 */
	private int returnValue;

	/**
	 * Defaults to 0 until set. This class defines no mapping for other values.
	 */
	public int getCurrentMute() {
		return currentMute;
	}

	/**
	 * 0 is success and also the default before it is set.
	 */
	public int getReturnValue() {
		return returnValue;
	}

	public void setCurrentMute(int currentMute) {
		this.currentMute = currentMute;
	}

	public void setReturnValue(int returnValue) {
		this.returnValue = returnValue;
	}

}
