package com.huawei.android.multiscreen.dlna.sdk.jni;

/**
 * Description Transmission progress indication for the import and export transmission
 * 
 */
public class DLNATransferProgressInfo {
	/**
	 * Return value
	 * 0 for the request of the device has been accepted, otherwise return to error codes.
	 */
	private int returnValue;
	/**
	 * Transmission completion 
	 */
	private String transferLength;
	/**
	 * Data transfer status
	 * Return value is: 
	 * ImportExportResourceReturnValue.IN_PROGRESS
	 * ImportExportResourceReturnValue.STOPPED
	 * ImportExportResourceReturnValue.ERROR
	 * Access to resources.
	 */
	private String transferStatus;
	/**
	 * Total resource transfer.
	 */
	private String transferTotal;
	
	/**
	 * 0 only means the device accepted the request, not that the transfer finished. Read
	 * transferStatus for that.
	 */
	public int getReturnValue() {
		return returnValue;
	}
	/**
	 * Length and total are strings, so parse them before doing any math. For example, "512" of
	 * "2048" is 25%. A null or non-numeric value fails to parse.
	 */
	public String getTransferLength() {
		return transferLength;
	}
	public String getTransferStatus() {
		return transferStatus;
	}
	public String getTransferTotal() {
		return transferTotal;
	}

	public void setReturnValue(int returnValue) {
		this.returnValue = returnValue;
	}
	public void setTransferLength(String transferLength) {
		this.transferLength = transferLength;
	}
	public void setTransferStatus(String transferStatus) {
		this.transferStatus = transferStatus;
	}
	public void setTransferTotal(String transferTotal) {
		this.transferTotal = transferTotal;
	}
	
	@Override
	public String toString() {
		return "DLNATransferProgressInfo [returnValue=" + returnValue
				+ ", transferStatus=" + transferStatus + ", transferLength="
				+ transferLength + ", transferTotal=" + transferTotal + "]";
	}
	
}
