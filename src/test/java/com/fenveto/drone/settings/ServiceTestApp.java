package com.fenveto.drone.settings;

import com.fenveto.drone.TestMyApplication;
import com.fenveto.drone.utils.PrefsUtils;

import java.io.IOException;
import java.io.UncheckedIOException;

import stubs.api.ApiServer;

/**
 * The app as it starts after its server setting (changeServerlinkapi / changeServerlinkh5) points
 * at the API server stand-in on 127.0.0.1.
 */
public class ServiceTestApp extends TestMyApplication {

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
