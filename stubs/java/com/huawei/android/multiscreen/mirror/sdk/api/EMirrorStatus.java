// Stand-in for the multiscreen SDK's screen-mirror API (mirror.sdk.api): connection state of the mirror source.
package com.huawei.android.multiscreen.mirror.sdk.api;

/**
 * 镜像连接状态
 */
public enum EMirrorStatus
{
    DISCONNECTED, CONNECTED;
}
