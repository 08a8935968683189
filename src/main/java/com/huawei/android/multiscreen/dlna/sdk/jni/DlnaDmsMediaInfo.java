package com.huawei.android.multiscreen.dlna.sdk.jni;

/**
 * 本地DMS共享媒体的基本信息
 */
public class DlnaDmsMediaInfo
{
}
