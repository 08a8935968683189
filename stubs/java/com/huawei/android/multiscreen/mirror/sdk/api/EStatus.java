// Stand-in for the multiscreen SDK's screen-mirror API (mirror.sdk.api): state of a mirror sink device.
package com.huawei.android.multiscreen.mirror.sdk.api;

/**
 * 镜像接收端状态
 */
public enum EStatus
{
    STOPPED;
}
