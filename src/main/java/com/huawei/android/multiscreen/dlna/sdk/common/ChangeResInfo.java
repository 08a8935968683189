/*
 * Plain holder for one change report: entry IDs to remove, a changed-types string, a system update
 * ID and a boolean source flag, all set and read through accessors.
 */
package com.huawei.android.multiscreen.dlna.sdk.common;

import java.util.ArrayList;
import java.util.List;

public class ChangeResInfo {
	// 增量浏览的移除列表
	private List<String> delList = new ArrayList<String>();

	private String changedTypes;

	private int systemUpdateID;

	private boolean isFromHuaWei = false;

	public String getChangedType() {
		return changedTypes;
	}

	public List<String> getDelList() {
		return delList;
	}

	public boolean getIsFromHuaWei() {
		return isFromHuaWei;
	}

	public int getSystemUpdateID() {
		return systemUpdateID;
	}

	public void setChangedType(String changedTypes) {
		this.changedTypes = changedTypes;
	}

	/**
	 * Stores the given list itself, not a copy, so later changes to it show through getDelList;
	 * passing null makes getDelList return null.
	 */
	public void setDelList(List<String> delList) {
		this.delList = delList;
	}

	public void setIsFromHuaWei(boolean isFromHuaWei) {
		this.isFromHuaWei = isFromHuaWei;
	}

	public void setSystemUpdateID(int systemUpdateID) {
		this.systemUpdateID = systemUpdateID;
	}
}
