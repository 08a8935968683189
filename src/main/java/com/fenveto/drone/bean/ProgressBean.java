/*
 * Holds three plain int values, bytes done so far, total bytes and a tag, through getters and
 * setters; being int, the byte counts cannot exceed Integer.MAX_VALUE.
 */
package com.fenveto.drone.bean;

public class ProgressBean {
	private int soFarBytes;
	private int tag;
	private int totalBytes;

	public int getSoFarBytes() {
		return soFarBytes;
	}

	public int getTag() {
		return tag;
	}

	public int getTotalBytes() {
		return totalBytes;
	}

	public void setSoFarBytes(int soFarBytes) {
		this.soFarBytes = soFarBytes;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setTotalBytes(int totalBytes) {
		this.totalBytes = totalBytes;
	}


}
