/*
 * Describes one scheduled recording on a channel by channel ID, signal type, title, start time and
 * duration. Start time and duration are kept as strings and never parsed here, so their format is
 * whatever the caller supplies. The names channleId, scheduelRecordDuration and singalType are
 * spelled that way in the fields and their accessors alike. The fields are protected, so
 * subclasses can set them directly without going through the setters.
 */
package com.huawei.android.multiscreen.dlna.sdk.jni;

/**
 * 频道暂定录制项
 * 
 */

public class DlnaChannelScheduleRecordInfo {
	/**
	 * Channel ID
	 */
	protected int channleId;
	/**
	 * Scheduled program duration
	 */
	protected String scheduelRecordDuration;
	/**
	 * Scheduled program start time
	 */
	protected String scheduleRecordStartedTime;
	/**
	 * Scheduled recording program title
	 */
	protected String scheduleRecordTitle;
	/**
	 * Channel types
	 */
	protected int singalType;

	public int getChannleId() {
		return channleId;
	}

	public String getScheduelRecordDuration() {
		return scheduelRecordDuration;
	}

	public String getScheduleRecordStartedTime() {
		return scheduleRecordStartedTime;
	}

	public String getScheduleRecordTitle() {
		return scheduleRecordTitle;
	}

	public int getSingalType() {
		return singalType;
	}

	public void setChannleId(int channleId) {
		this.channleId = channleId;
	}

	public void setScheduelRecordDuration(String scheduelRecordDuration) {
		this.scheduelRecordDuration = scheduelRecordDuration;
	}

	public void setScheduleRecordStartedTime(String scheduleRecordStartedTime) {
		this.scheduleRecordStartedTime = scheduleRecordStartedTime;
	}

	public void setScheduleRecordTitle(String scheduleRecordTitle) {
		this.scheduleRecordTitle = scheduleRecordTitle;
	}

	public void setSingalType(int singalType) {
		this.singalType = singalType;
	}

}
