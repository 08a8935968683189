/*
 * Starts GPS updates when the instance is built, once per second with no minimum distance. Every
 * fix is stored in static fields so getLatLon works without holding the instance. stop removes the
 * listener and clears the singleton, so the next getInstance registers a fresh listener, while the
 * last coordinates stay in place.
 */
package com.fenveto.drone.manager;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.fenveto.drone.net.LocationListenerAdapter;
import com.fenveto.drone.presenter.GpsCallback;

/**
 * The phone's GPS position, for return home to the phone.
 */
public class LocationProvider implements GpsCallback {

    private static LocationProvider instance;
    private static double latitude;
    private static double longitude;

    private LocationManager locationManager;
    private LocationListenerAdapter listener;

    private LocationProvider(Context context) {
        // The application context is used so the singleton does not keep an Activity alive.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        listener = new LocationListenerAdapter(this);
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener);
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public static synchronized LocationProvider getInstance(Context context) {
        if (instance == null) {
            instance = new LocationProvider(context);
        }
        return instance;
    }

    public void stop() {
        locationManager.removeUpdates(listener);
        synchronized (LocationProvider.class) {
            instance = null;
        }
    }

    /**
     * The last position as {latitude, longitude}; 0, 0 before the first fix.
     */
    public static double[] getLatLon() {
        // A new array is returned per call, so callers may change it without affecting the stored
        // values.
        return new double[]{latitude, longitude};
    }

    @Override
    public void onStatusChanged(int status) {
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    @Override
    public void onProviderStatus(String provider, int status, Bundle extras) {
    }
}
