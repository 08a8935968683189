/*
 * Callback that passes an int ID together with a key string and a payload string.
 */
package com.fenveto.drone.presenter;

public interface StringCallback2 {
    void onStringResult(int ID, String key, String payload);
}
