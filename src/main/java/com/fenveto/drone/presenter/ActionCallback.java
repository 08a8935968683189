/*
 * Callback with two parameterless hooks, one for each of two actions.
 */
package com.fenveto.drone.presenter;

/**
 * 按钮触发方法回调
 */
public interface ActionCallback {

    void onFirstAction();

    void onSecondAction();

}
