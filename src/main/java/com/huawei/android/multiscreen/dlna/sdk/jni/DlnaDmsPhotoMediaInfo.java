/*
 * Extends the server media record with photo details: description, album, publication date, date
 * taken, pixel size and a thumbnail URI. Both dates stay strings exactly as given, and height and
 * width read as 0 until set.
 */
package com.huawei.android.multiscreen.dlna.sdk.jni;

public class DlnaDmsPhotoMediaInfo extends DlnaDmsMediaInfo {
	private String description;
	private String album;
	private String date;
	private String dateTaken;
	private int height;
	private int width;
	private String thumbnailsUri;

	public String getAlbum() {
		return album;
	}

	public String getDate() {
		return date;
	}

	public String getDateTaken() {
		return dateTaken;
	}

	public String getDescription() {
		return description;
	}

	public int getHeight() {
		return height;
	}

	public String getThumbnailsUri() {
        return thumbnailsUri;
    }

	public int getWidth() {
		return width;
	}

	/**
	 * Each setter copies its argument straight into the field with no null or range check, so a
	 * negative height or width is kept as is.
	 */
	public void setAlbum(String name) {
		album = name;
	}

	public void setDate(String aDate) {
		date = aDate;
	}

	public void setDateTaken(String aDateTaken) {
		dateTaken = aDateTaken;
	}

	public void setDescription(String aDescription) {
		description = aDescription;
	}

	public void setHeight(int aHeight) {
		height = aHeight;
	}
	
	public void setThumbnailsUri(String thumbnailsUri) {
        this.thumbnailsUri = thumbnailsUri;
    }

	public void setWidth(int aWidth) {
		width = aWidth;
	}

}
