/*
 * Records one disk's type together with its total and available space.
 */
package com.huawei.android.multiscreen.dlna.sdk.jni;

import com.huawei.android.multiscreen.dlna.sdk.common.EDiskSpaceType;

/**
 * Space values are floats with no unit fixed here and no check that available stays within total;
 * diskSpaceType is null until set.
 */
public class DlnaDiskSpace {
	private EDiskSpaceType diskSpaceType;
	private float totalSpace;
	private float availableSpace;

	public float getAvailableSpace() {
		return availableSpace;
	}

	public EDiskSpaceType getDiskSpaceType() {
		return diskSpaceType;
	}

	public float getTotalSpace() {
		return totalSpace;
	}

	public void setAvailableSpace(float availableSpace) {
		this.availableSpace = availableSpace;
	}

	public void setDiskSpaceType(EDiskSpaceType diskSpaceType) {
		this.diskSpaceType = diskSpaceType;
	}

	public void setTotalSpace(float totalSpace) {
		this.totalSpace = totalSpace;
	}

}
