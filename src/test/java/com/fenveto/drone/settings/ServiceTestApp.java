/*
 * Points the app's API and web server preferences at ApiServer's base URL, then runs
 * super.onCreate last so that startup already reads them. onCreate cannot throw a checked
 * exception, so an IOException from baseUrl is rethrown unchecked.
 */
package com.fenveto.drone.settings;

import com.fenveto.drone.DroneTestApp;
import com.fenveto.drone.utils.PrefsUtils;

import java.io.IOException;
import java.io.UncheckedIOException;

import stubs.api.ApiServer;

/**
 * The app as it starts after its server setting (changeServerlinkapi / changeServerlinkh5) points
 * at the API server stand-in on 127.0.0.1, with the drone settings of DroneTestApp.
 */
public class ServiceTestApp extends DroneTestApp {

    @Override
    public void onCreate() {
        try {
            String base = ApiServer.shared().baseUrl();
            PrefsUtils.putPref(this, "changeServerlinkapi", base);
            PrefsUtils.putPref(this, "changeServerlinkh5", base);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        super.onCreate();
    }
}
