/*
 * Tracks, per device, the search progress for five media categories: audio, image, video,
 * image-video and tuner. Each category has a failed flag, a count and an ESearchState, plus its
 * own ReentrantLock fetched through getLock. The accessors themselves take no lock and are plain
 * reads and writes, so any thread-safety comes from callers holding the lock that getLock returns
 * for the category they touch. A shared system update ID and a continue flag sit beside the
 * per-category data.
 */
package com.huawei.android.multiscreen.dlna.sdk.common;

import java.util.concurrent.locks.ReentrantLock;

public class DmsDataCacheState {
	/**
	 * Identifies the device this state belongs to; set by the constructor and replaceable through
	 * setDeviceId.
	 */
	private int deviceId;

	/**
	 * Failed flags start false and change only through their Boolean setters.
	 */
	private boolean isAudioSearchFailed = false;

	private boolean isImageSearchFailed = false;

	private boolean isVideoSearchFailed = false;

	private boolean isImage_VideoSearchFailed = false;

	private boolean isTunerSearchFailed = false;

	/**
	 * Counts start at zero; this class never increments them itself, it only stores what the
	 * setters pass in.
	 */
	private int audioSearchCount = 0;

	private int imageSearchCount = 0;

	private int videoSearchCount = 0;

	private int image_videoSearchCount = 0;

	private int tunerSearchCount = 0;

	/**
	 * All five states begin as NO_SEARCH in the constructor.
	 */
	private ESearchState audioSearchState;

	private ESearchState imageSearchState;

	private ESearchState videoSearchState;

	private ESearchState image_videoSearchState;

	private ESearchState tunerSearchState;

	private int systemUpdateID = 0;

	/**
	 * Starts true in the constructor; the class only stores and returns it.
	 */
	private boolean isContinue;

	// 各种类型的锁
	private ReentrantLock audioLock = new ReentrantLock();
	/**
	 * Each lock is created once per instance and never replaced, so every getLock call for a type
	 * returns the same object.
	 */
	private ReentrantLock imageLock = new ReentrantLock();
	private ReentrantLock videoLock = new ReentrantLock();
	private ReentrantLock image_VideoLock = new ReentrantLock();
	private ReentrantLock tunerLock = new ReentrantLock();

	public DmsDataCacheState(int deviceId) {
		this.deviceId = deviceId;
		this.audioSearchState = ESearchState.NO_SEARCH;
		this.image_videoSearchState = ESearchState.NO_SEARCH;
		this.videoSearchState = ESearchState.NO_SEARCH;
		this.imageSearchState = ESearchState.NO_SEARCH;
		this.tunerSearchState = ESearchState.NO_SEARCH;
		this.isContinue = true;
	}

	public int getAudioSearchCount() {
		return audioSearchCount;
	}

	public ESearchState getAudioSearchState() {
		return audioSearchState;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public int getImageSearchCount() {
		return imageSearchCount;
	}

	public ESearchState getImageSearchState() {
		return imageSearchState;
	}

	public int getImageVideoSearchCount() {
		return image_videoSearchCount;
	}

	public ESearchState getImageVideoSearchState() {
		return image_videoSearchState;
	}

	public boolean getIsAudioSearchFailed() {
		return isAudioSearchFailed;
	}

	public boolean getIsContinue() {
		return isContinue;
	}

	public boolean getIsImageSearchFailed() {
		return isImageSearchFailed;
	}

	public boolean getIsImage_VideoSearchFailed() {
		return isImage_VideoSearchFailed;
	}

	public boolean getIsTunerSearchFailed() {
		return isTunerSearchFailed;
	}

	public boolean getIsVideoSearchFailed() {
		return isVideoSearchFailed;
	}

	/**
	 * Maps a media type to its category lock; null, or any type without its own case, gives null,
	 * so callers must check the result before calling lock.
	 */
	public ReentrantLock getLock(EMediaInfoType type) {
		if (type == null) {
			return null;
		}
		switch (type) {
		case AUDIO:
			return audioLock;
		case IMAGE:
			return imageLock;
		case VIDEO:
			return videoLock;
		case IMAGE_VIDEO:
			return image_VideoLock;
		case TUNER:
			return tunerLock;
		default:
			break;
		}
		return null;
	}

	public int getSystemUpdateID() {
		return systemUpdateID;
	}

	public int getTunerSearchCount() {
		return this.tunerSearchCount;
	}

	public ESearchState getTunerSearchState() {
		return tunerSearchState;
	}

	public int getVideoSearchCount() {
		return videoSearchCount;
	}

	public ESearchState getVideoSearchState() {
		return videoSearchState;
	}

	public void setAudioSearchCount(int count) {
		this.audioSearchCount = count;
	}

	public void setAudioSearchState(ESearchState audioSearchState) {
		this.audioSearchState = audioSearchState;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public void setImageSearchCount(int count) {
		this.imageSearchCount = count;
	}

	public void setImageSearchState(ESearchState imageSearchState) {
		this.imageSearchState = imageSearchState;
	}

	public void setImageVideoSearchCount(int count) {
		this.image_videoSearchCount = count;
	}

	public void setImageVideoSearchState(ESearchState searchState) {
		this.image_videoSearchState = searchState;
	}

	/**
	 * Takes a Boolean and unboxes it into a primitive field, so passing null throws
	 * NullPointerException; the other Boolean setters behave the same way.
	 */
	public void setIsAudioSearchFailed(Boolean isFailed) {
		this.isAudioSearchFailed = isFailed;
	}

	public void setIsContinue(Boolean isContinue) {
		this.isContinue = isContinue;
	}

	public void setIsImageSearchFailed(Boolean isFailed) {
		this.isImageSearchFailed = isFailed;
	}

	public void setIsImage_VideoSearchFailed(Boolean isFailed) {
		this.isImage_VideoSearchFailed = isFailed;
	}

	public void setIsTunerSearchFailed(Boolean isFailed) {
		this.isTunerSearchFailed = isFailed;
	}

	public void setIsVideoSearchFailed(Boolean isFailed) {
		this.isVideoSearchFailed = isFailed;
	}

	public void setSystemUpdateID(int systemUpdateID) {
		this.systemUpdateID = systemUpdateID;
	}

	public void setTunerSearchCount(int count) {
		this.tunerSearchCount = count;
	}

	public void setTunerSearchState(ESearchState tunerSearchState) {
		this.tunerSearchState = tunerSearchState;
	}

	public void setVideoSearchCount(int count) {
		this.videoSearchCount = count;
	}

	public void setVideoSearchState(ESearchState searchState) {
		this.videoSearchState = searchState;
	}
}
