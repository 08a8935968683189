/*
 * Carries an upload's progress, a status value plus length and total kept as strings, and moves it
 * across Android process boundaries as a Parcel of three strings.
 */
package com.huawei.android.multiscreen.dlna.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

public class DlnaUploadTransferProgressInfo implements Parcelable {

	private ETransferProgressInfo transferStatus;

	private String transferLength;

	private String transferTotal;

	@Override
	public int describeContents() {
		return 0;
	}

	public String getTransferLength() {
		return transferLength;
	}

	public ETransferProgressInfo getTransferStatus() {
		return transferStatus;
	}

	public String getTransferTotal() {
		return transferTotal;
	}
	
	public void setTransferLength(String transferLength) {
		this.transferLength = transferLength;
	}

	public void setTransferStatus(ETransferProgressInfo transferStatus) {
		this.transferStatus = transferStatus;
	}

	public void setTransferTotal(String transferTotal) {
		this.transferTotal = transferTotal;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The status must be non-null here; it is written as its toString text, which
		// createFromParcel passes to valueOf, so that text must match a constant name.
		dest.writeString(transferStatus.toString());
		dest.writeString(transferLength);
		dest.writeString(transferTotal);
	}

	public static final Parcelable.Creator<DlnaUploadTransferProgressInfo> CREATOR = new Parcelable.Creator<DlnaUploadTransferProgressInfo>() {

		@Override
		public DlnaUploadTransferProgressInfo createFromParcel(Parcel source) {
			// Reads fields in the same order writeToParcel wrote them (status, length, total);
			// changing the order on one side without the other scrambles the fields.
			DlnaUploadTransferProgressInfo infoSource = new DlnaUploadTransferProgressInfo();
			infoSource.setTransferStatus(ETransferProgressInfo.valueOf(source
					.readString()));
			infoSource.setTransferLength(source.readString());
			infoSource.setTransferTotal(source.readString());
			return infoSource;
		}

		@Override
		public DlnaUploadTransferProgressInfo[] newArray(int size) {
			return new DlnaUploadTransferProgressInfo[size];
		}

	};
}
