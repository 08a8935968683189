/*
 * Forwards Android location events to a GpsCallback, dropping null locations and turning provider
 * events into numeric status codes.
 */
package com.fenveto.drone.net;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import com.fenveto.drone.presenter.GpsCallback;

public class LocationListenerAdapter implements LocationListener {
    private GpsCallback listener;
    public LocationListenerAdapter(GpsCallback l){
        listener = l;
    }
    @Override
    public void onLocationChanged(Location location) {
        if(location!=null) {
            listener.onLocationChanged(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // The raw values go out first. Then OUT_OF_SERVICE maps to 2, TEMPORARILY_UNAVAILABLE to 3
        // and AVAILABLE to 4, and any other status adds no mapped call.
        listener.onProviderStatus(provider, status, extras);
        switch (status){
            case LocationProvider.OUT_OF_SERVICE:
                listener.onStatusChanged(2);
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                listener.onStatusChanged(3);
                break;
            case LocationProvider.AVAILABLE:
                listener.onStatusChanged(4);
                break;
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Enabling a provider sends code 0 and disabling one sends 1, beside the codes 2 to 4
        // above.
        listener.onStatusChanged(0);
    }

    @Override
    public void onProviderDisabled(String provider) {
        listener.onStatusChanged(1);
    }
}
