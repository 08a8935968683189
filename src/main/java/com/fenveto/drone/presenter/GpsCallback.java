/*
 * Location callback with three hooks: a status change, a new Location, and provider status with an
 * extras Bundle.
 */
package com.fenveto.drone.presenter;

import android.location.Location;
import android.os.Bundle;

/**
 * gps回调
 */
public interface GpsCallback {

    //定位方式状态发生改变
    void onStatusChanged(int status);

    void onLocationChanged(Location location);

    //定位提示消息
    void onProviderStatus(String provider, int status, Bundle extras);
}
