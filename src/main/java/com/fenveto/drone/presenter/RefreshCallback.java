/*
 * Single parameterless hook that an implementer runs to refresh its interface.
 */
package com.fenveto.drone.presenter;

/**
 * 刷新界面回调
 */
public interface RefreshCallback {
    void refresh();
}
