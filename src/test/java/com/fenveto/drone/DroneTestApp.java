/*
 * Writes the drone and remote-controller host settings through PrefsUtils before MyApplication's
 * own onCreate runs, so start-up code that reads them sees these hosts.
 */
package com.fenveto.drone;

import com.fenveto.drone.utils.PrefsUtils;

/**
 * The app as it starts after its settings point the drone and the remote controller at the
 * stand-in on 127.0.0.1 and 127.0.0.2.
 */
public class DroneTestApp extends MyApplication {

    @Override
    public void onCreate() {
        PrefsUtils.putPref(this, "changeDroneHost", "127.0.0.1");
        PrefsUtils.putPref(this, "changeRcHost", "127.0.0.2");
        super.onCreate();
    }
}
