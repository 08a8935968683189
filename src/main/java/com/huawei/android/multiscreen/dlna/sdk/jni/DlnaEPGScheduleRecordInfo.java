/*
 * Names a scheduled recording by a media ID and a title, both stored and returned unchecked.
 */
package com.huawei.android.multiscreen.dlna.sdk.jni;

public class DlnaEPGScheduleRecordInfo {
	protected int mediaId;
	protected String scheduleRecordTitle;
	
	public int getMediaId() {
		return mediaId;
	}
	
	public String getScheduleRecordTitle() {
		return scheduleRecordTitle;
	}
	
	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}
	
	public void setScheduleRecordTitle(String scheduleRecordTitle) {
		this.scheduleRecordTitle = scheduleRecordTitle;
	}
	
}
