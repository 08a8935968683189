/*
 * Share state of a path, with the int codes -1, 0 and 1; ShareFileManagerEx.getFileShareState
 * returns it.
 */
package com.huawei.android.multiscreen.dlna.sdk.dms;

/**
 * 文件的共享状态
 */
public enum ShareStateEnum
{
    NO_SHARE_FLAG(-1),
    PART_SHARE_FLAG(0),
    ALL_SHARE_FLAG(1);

    private final int value;

    ShareStateEnum(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
