/*
 * Callback delivering two byte arrays per call: the data and one passed as length.
 */
package com.fenveto.drone.presenter;

public interface DataListener {
    void onData(byte[] bytes,byte[] length);
}
