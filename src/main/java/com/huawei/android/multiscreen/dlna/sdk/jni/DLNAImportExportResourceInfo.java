package com.huawei.android.multiscreen.dlna.sdk.jni;

/**
 * Import and export information
 * 
 */
public class DLNAImportExportResourceInfo {
	/**
	 * Return statement for transmission success and failure,	return value at success is 0, else return error code.
	 */
	private int returnValue;
	/**
	 * Transfer ID
	 */
	private int transferID;

	/**
	 * 0 is success, and 0 is also the default before setReturnValue runs, so an unfilled object
	 * looks successful.
	 */
	public int getReturnValue() {
		return returnValue;
	}

	/**
	 * Defaults to 0 until set.
	 */
	public int getTransferID() {
		return transferID;
	}

	public void setReturnValue(int returnValue) {
		this.returnValue = returnValue;
	}

	public void setTransferID(int transferID) {
		this.transferID = transferID;
	}

	@Override
	public String toString() {
		return "DLNAImportExportResourceInfo [returnValue=" + returnValue
				+ ", transferID=" + transferID + "]";
	}
}
