package com.huawei.android.multiscreen.dlna.sdk.jni;

/**
 * Object creation information
 * 
 */
public class DLNACreateObjectInfo {
	/**
	 * Index of created objects in the parent directory
	 */
	private String objectID;
	/**
	 * Return statement for creation, return 0 on success, otherwise transmit error codes, for out credential error, 
	 * specific error code can only be got in out parameter, out parameter UPnPActionFault;In other cases, it is  direct return error code.
	 */
	private int returnValue;
	/**
	 * resource URI to be created
	 */
	private String rescharStr;
	
	/**
	 * Check returnValue first: 0 means success and any other value is an error code. A fresh
	 * object also reads 0 until setReturnValue is called.
	 */
	public String getObjectID() {
		return objectID;
	}

	public String getRescharStr() {
		return rescharStr;
	}

	public int getReturnValue() {
		return returnValue;
	}

	public void setObjectID(String objectID) {
		this.objectID = objectID;
	}

	public void setRescharStr(String rescharStr) {
		this.rescharStr = rescharStr;
	}

	public void setReturnValue(int returnValue) {
		this.returnValue = returnValue;
	}

	/**
	 * Fields print in a fixed order, and unset strings print as "null".
	 */
	@Override
	public String toString() {
		return "DLNACreateObjectInfo [returnValue=" + returnValue
				+ ", objectID=" + objectID + ", rescharStr=" + rescharStr + "]";
	}

}
