/*
 * Product kinds of a remote device; only Unknown is defined.
 */
package com.huawei.android.multiscreen.dlna.sdk.dlnamanager;

/**
 * 远程设备的产品类型
 */
public enum EDlnaProductType
{
    Unknown;
}
