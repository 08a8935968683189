/*
 * Pairs a current volume level with a status code; both are plain ints with no range checks, and
 * both read as 0 until set.
 */
package com.huawei.android.multiscreen.dlna.sdk.jni;

/**
 *  Volume information
 * 
 */
public class DLNAVolumeInfo {
	/**
	 * Volume
	 */
	private int currentVolume;
	/**
	 *  Return value
	 */
	private int returnValue;

	public int getCurrentVolume() {
		return currentVolume;
	}

	public int getReturnValue() {
		return returnValue;
	}

	public void setCurrentVolume(int currentVolume) {
		this.currentVolume = currentVolume;
	}

	public void setReturnValue(int returnValue) {
		this.returnValue = returnValue;
	}

}
