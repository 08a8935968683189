/*
 * Holds one download's progress and status, set by FileDownloadTask and read through
 * FileDownloadManager.
 */
package com.huawei.android.multiscreen.dlna.sdk.download;

public class DownloadingInfo {
	/**
	 * Fraction of bytes done as FileDownloadTask computes it, for example 512 of 2048 gives 0.25,
	 * and 0.0 while the total size is unknown.
	 */
	private double downloadProgress;
	private EDownloadingStatus downloadStatus;

	public double getDownloadingProgress() {
		return downloadProgress;
	}
	
	public EDownloadingStatus getDownloadingStatus() {
		return downloadStatus;
	}
	
	public void setDownlaodingProgress(double progress) {
		this.downloadProgress = progress;
	}
	
	public void setDownloadingStatus(EDownloadingStatus downloadingStatus) {
		this.downloadStatus = downloadingStatus;
	}
}
