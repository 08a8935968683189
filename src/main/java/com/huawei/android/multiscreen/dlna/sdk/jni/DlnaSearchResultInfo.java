/*
 * Holds the result of one DLNA search as four mutable fields. The getters and setters do no
 * checking, so any count, including a negative one, and a null searchResult are stored and
 * returned exactly as given.
 */
package com.huawei.android.multiscreen.dlna.sdk.jni;

public class DlnaSearchResultInfo {
	private int mediaTotalCount;
	private int resultCount;
	private String searchResult;
	private int systemUpdateId;

	public int getMediaTotalCount() {
		return mediaTotalCount;
	}

	public int getResultCount() {
		return resultCount;
	}

	public String getSearchResult() {
		return searchResult;
	}

	public int getSystemUpdateId() {
		return systemUpdateId;
	}

	public void setMediaTotalCount(int mediaTotalCount) {
		this.mediaTotalCount = mediaTotalCount;
	}

	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}

	public void setSearchResult(String searchResult) {
		this.searchResult = searchResult;
	}

	public void setSystemUpdateId(int systemUpdateId) {
		this.systemUpdateId = systemUpdateId;
	}
}
