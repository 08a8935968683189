/*
 * Single parameterless hook that signals finished work and returns no result.
 */
package com.fenveto.drone.presenter;

/**
 * 通用无回调返回值
 */
public interface SimpleCallback {
    void onDone();
}
