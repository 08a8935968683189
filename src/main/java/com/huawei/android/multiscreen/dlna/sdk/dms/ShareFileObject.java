/*
 * Carries one path with an add or remove flag, as consumed by the object-list batch update in
 * DmsDevice. It is written to a Parcel as the path string followed by the flag.
 */
package com.huawei.android.multiscreen.dlna.sdk.dms;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * DMS共享文件类
 * 
 */
public class ShareFileObject implements Parcelable {
    private String mPath = null;

    /**
     * Defaults to ADD_SHARE_FLAG, but the only constructor overwrites it, possibly with null, in
     * which case the batch update ignores the entry.
     */
    private ShareOperationFlagEnum mShareOperationFlag = ShareOperationFlagEnum.ADD_SHARE_FLAG;

    public ShareFileObject(String path, ShareOperationFlagEnum shareOperationFlag) {
        this.mPath = path;
        this.mShareOperationFlag = shareOperationFlag;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public ShareOperationFlagEnum getShareOperationFlag() {
        return mShareOperationFlag;
    }

    public void setShareOperationFlag(ShareOperationFlagEnum shareOperationFlag) {
        this.mShareOperationFlag = shareOperationFlag;
    }

    /**
     * 内容描述
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 将信息写入序列化
     * 
     * @param dest
     * @param flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPath);
        // writeParcelable requires a Parcelable, so ShareOperationFlagEnum must implement it. A
        // reader must consume the string before the flag.
        dest.writeParcelable(this.mShareOperationFlag, flags);
    }

    /**
     * 创建序列化器
     */
    public static final Parcelable.Creator<ShareFileObject> CREATOR = new Parcelable.Creator<ShareFileObject>() {

        /**
         * 创建对象
         * 
         * @param source
         * @return
         */
        @Override
        public ShareFileObject createFromParcel(Parcel source) {
            return null;
        }

        /**
         * 创建对象数组
         * 
         * @param size
         * @return
         */
        @Override
        public ShareFileObject[] newArray(int size) {
            return null;
        }
    };
}
