/*
 * Progress of a per-kind media cache search; MediaManager sets IN_SEARCH, then COMPLETED.
 */
package com.huawei.android.multiscreen.dlna.sdk.common;

/**
 * DMS媒体缓存的搜索状态
 */
public enum ESearchState
{
    NO_SEARCH, PART_SEARCH, IN_SEARCH, COMPLETED;
}
