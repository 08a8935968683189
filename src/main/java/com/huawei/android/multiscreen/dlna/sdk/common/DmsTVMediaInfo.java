/*
 * Plain holder pairing a TV media ID with its media type, signal type and stream operation type;
 * fields are protected so subclasses can read them directly, and nothing is checked or defaulted.
 */
package com.huawei.android.multiscreen.dlna.sdk.common;

public class DmsTVMediaInfo {

	protected ETVStreamType streamOperationType;

	protected ETVSignalType signalType;

	protected int mediaId;

	protected ETVMeidaType mediaType;

	public int getMediaId() {
		return mediaId;
	}

	public ETVMeidaType getMediaType() {
		return mediaType;
	}

	public ETVSignalType getSignalType() {
		return signalType;
	}

	public ETVStreamType getStreamOperationType() {
		return streamOperationType;
	}

	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}

	public void setMediaType(ETVMeidaType tvType) {
		this.mediaType = tvType;
	}

	public void setSignalType(ETVSignalType signaltype) {
		this.signalType = signaltype;
	}

	public void setStreamOperationType(ETVStreamType tvType) {
		this.streamOperationType = tvType;
	}

}
