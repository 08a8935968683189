/*
 * Holds four integer codes for one TV media item on a media server: its media ID, media type,
 * signal source and stream operation mode, each read and written through plain accessors with no
 * checks.
 */
package com.huawei.android.multiscreen.dlna.sdk.jni;

/**
 * Equipment information of TV dms
 * 	
 */

public class DLNADmsTVMediaInfo {
	/**
	 * Media ID
	 */
	protected int mediaId;
	/**
	 * Media type
	 */
	protected int mediaType;
	/**
	 * Signal source
	 */
	protected int signalType;
	/**
	 * Flow mode
	 */
	protected int streamOperationType;

	/**
	 * The fields are protected and start at 0, so an unset code reads as 0 and cannot be told
	 * apart from a real 0.
	 */
	public int getMediaId() {
		return mediaId;
	}

	public int getMediaType() {
		return mediaType;
	}

	public int getSignalType() {
		return signalType;
	}

	public int getStreamOperationType() {
		return streamOperationType;
	}

	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public void setSignalType(int signalType) {
		this.signalType = signalType;
	}

	public void setStreamOperationType(int streamOperationType) {
		this.streamOperationType = streamOperationType;
	}
}
