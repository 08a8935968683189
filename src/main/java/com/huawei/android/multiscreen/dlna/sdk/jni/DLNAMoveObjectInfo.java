package com.huawei.android.multiscreen.dlna.sdk.jni;

/**
 * Mobile object information
 * 
 */
public class DLNAMoveObjectInfo {

	/**
	 * Object after adding in the target directory
	 */
	private String newObjectID;
	/**
	 * Return statement for mobile objects, returning 0 on success, otherwise return error code to client.
	 */
	private int returnValue;

	/**
	 * Null until set, and read it only after returnValue is 0.
	 */
	public String getNewObjectID() {
		return newObjectID;
	}
	/**
	 * 0 is success and also the int default, so an unset object looks successful.
	 */
	public int getReturnValue() {
		return returnValue;
	}

	public void setNewObjectID(String newObjectID) {
		this.newObjectID = newObjectID;
	}

	public void setReturnValue(int returnValue) {
		this.returnValue = returnValue;
	}

	@Override
	public String toString() {
		return "DLNAMoveObjectInfo [returnValue=" + returnValue
				+ ", newObjectID=" + newObjectID + "]";
	}
}
