package com.fenveto.drone;

import com.fenveto.drone.utils.PrefsUtils;

/**
 * The application as the tests run it (Robolectric takes Test + the manifest's application class):
 * MyApplication pointed at the drone stand-in on 127.0.0.1 before it starts, unless a test has
 * stored another address.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        // The check is on the key's presence, not its value, so an address a test stored earlier
        // is kept as it is.
        if (!getSharedPreferences("share_data", MODE_PRIVATE).contains("changeDroneHost")) {
            PrefsUtils.putPref(this, "changeDroneHost", "127.0.0.1");
        }
        // super.onCreate runs after the write, so the application's start already sees the host.
        super.onCreate();
    }
}
