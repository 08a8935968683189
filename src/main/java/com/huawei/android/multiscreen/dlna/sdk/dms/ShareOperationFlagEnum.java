/*
 * Add or remove flag for batch share updates, carrying an int value and able to pass through a
 * Parcel.
 */
package com.huawei.android.multiscreen.dlna.sdk.dms;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 共享操作: 添加或移除
 */
public enum ShareOperationFlagEnum implements Parcelable
{
    REMOVE_SHARE_FLAG(0),
    ADD_SHARE_FLAG(1);

    private final int value;

    ShareOperationFlagEnum(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes the constant's name, not its int value, so renaming a constant breaks the reading
        // of parcels written before the rename.
        dest.writeString(name());
    }

    public static final Parcelable.Creator<ShareOperationFlagEnum> CREATOR = new Parcelable.Creator<ShareOperationFlagEnum>()
    {
        @Override
        public ShareOperationFlagEnum createFromParcel(Parcel source)
        {
            // valueOf throws IllegalArgumentException for a name that matches no constant, and for
            // null.
            return ShareOperationFlagEnum.valueOf(source.readString());
        }

        @Override
        public ShareOperationFlagEnum[] newArray(int size)
        {
            return new ShareOperationFlagEnum[size];
        }
    };
}
