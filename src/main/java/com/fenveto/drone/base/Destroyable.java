/*
 * Declares one onDestroy method that implementing classes must provide.
 */
package com.fenveto.drone.base;

/**
 * 销毁接口
 */
public interface Destroyable {
    void onDestroy();
}
