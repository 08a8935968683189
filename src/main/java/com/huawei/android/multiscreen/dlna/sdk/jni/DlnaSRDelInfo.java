/*
 * Groups filter criteria into two arrays, recording types and PVR states, each paired with its own
 * count.
 */
package com.huawei.android.multiscreen.dlna.sdk.jni;

import com.huawei.android.multiscreen.dlna.sdk.common.EPVRState;

/***
 * DMS筛选条件
 * 
 */
public class DlnaSRDelInfo {
	/***
	 * 子节点个数
	 */
	protected int typeCount;
	/***
	 * 子节点个数
	 */
	protected int stateCount;
	/***
	 * 录制类型
	 */
	protected String[] recordType;
	/***
	 * 录制状态
	 */
	protected EPVRState[] PVRState;

	public EPVRState[] getPVRState() {
		return PVRState;
	}

	public String[] getRecordType() {
		return recordType;
	}

	public int getStateCount() {
		return stateCount;
	}

	public int getTypeCount() {
		return typeCount;
	}

	/**
	 * Counts are stored apart from the arrays: setting an array leaves its count unchanged, so
	 * typeCount and stateCount must be set to match. Arrays are kept by reference, so later
	 * changes to the passed array show through the getters.
	 */
	public void setPVRState(EPVRState[] iPVRState) {
		PVRState = iPVRState;
	}

	public void setRecordType(String[] iRecordType) {
		recordType = iRecordType;
	}

	public void setStateCount(int iStateCount) {
		stateCount = iStateCount;
	}

	public void setTypeCount(int iTypeCount) {
		typeCount = iTypeCount;
	}

}
