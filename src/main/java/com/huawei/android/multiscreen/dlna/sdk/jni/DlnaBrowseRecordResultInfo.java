/*
 * Carries the reply to a request that browses the list of recordings. It holds how many entries
 * matched, how many media items match the filter in total, and the media details as one unparsed
 * string, all stored and returned unchecked.
 */
package com.huawei.android.multiscreen.dlna.sdk.jni;

/**
 * 浏览录像文件列表请求的返回结果
 * 
 */
public class DlnaBrowseRecordResultInfo {
	/**
	 * 符合条件的数量
	 */
	private int resultCount;
	/**
	 * 满足过滤条件媒体总个数
	 */
	private int mediaTotalCount;
	/**
	 * Media信息列表
	 */
	private String searchResult;
	
	public int getResultCount() {
		return resultCount;
	}
	public int getMediaTotalCount() {
		return mediaTotalCount;
	}
	public String getSearchResult() {
		return searchResult;
	}
	
	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}
	public void setMediaTotalCount(int mediaTotalCount) {
		this.mediaTotalCount = mediaTotalCount;
	}
	public void setSearchResult(String searchResult) {
		this.searchResult = searchResult;
	}
	
}
