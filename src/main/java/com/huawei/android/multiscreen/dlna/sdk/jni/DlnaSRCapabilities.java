/*
 * Describes what a server can record: whether the PVR task capability is allowed, the disk quota
 * for recordings, and how many channels it can record at once.
 */
package com.huawei.android.multiscreen.dlna.sdk.jni;

/**
 * DMS录制能力属性
 * 
 */
public class DlnaSRCapabilities {
	/**
	 * 设置/取消循环录制、缺省录制、电待极低录制任务的能力属性。默认值：false
	 */
	private boolean allowPVR;
	/**
	 * 分配给DMR录制硬盘空间, 负数表示所有磁盘空间
	 */
	private float diskQuta;
	/**
	 * DMS可同时录制的频道个数
	 */
	private int allowConcurrent;

	public int getAllowConcurrent() {
		return allowConcurrent;
	}

	public float getDiskQuta() {
		return diskQuta;
	}

	public boolean isAllowPVR() {
		return allowPVR;
	}

	public void setAllowConcurrent(int allowConcurrent) {
		this.allowConcurrent = allowConcurrent;
	}

	public void setAllowPVR(boolean allowPVR) {
		this.allowPVR = allowPVR;
	}

	/**
	 * No check is made here; a negative value is stored as given.
	 */
	public void setDiskQuta(float diskQuta) {
		this.diskQuta = diskQuta;
	}
}
