/*
 * Predicate that decides whether a path may be added to the share list.
 */
package com.huawei.android.multiscreen.dlna.sdk.dms;

/**
 * 共享文件过滤器
 */
public interface IShareFileFilter
{
    boolean isValidSharePath(String path);
}
