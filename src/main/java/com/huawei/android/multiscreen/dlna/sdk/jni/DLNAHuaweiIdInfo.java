package com.huawei.android.multiscreen.dlna.sdk.jni;

/**
 * User obtains Huawei ID information.
 * 
 */
public class DLNAHuaweiIdInfo {
	/**
	 * When user gets Huawei ID returned from value if it is not null, it is this value contains valid Huawei ID.
	 */
	private String huaweiId;
	/**
	 * Return value
	 */
	private int returnValue;

	/**
	 * Null when no ID was returned, so test for null before use.
	 */
	public String getHuaweiId() {
		return huaweiId;
	}
	/**
	 * Defaults to 0 until set.
	 */
	public int getReturnValue() {
		return returnValue;
	}

	public void setHuaweiId(String huaweiId) {
		this.huaweiId = huaweiId;
	}

	public void setReturnValue(int returnValue) {
		this.returnValue = returnValue;
	}
}
