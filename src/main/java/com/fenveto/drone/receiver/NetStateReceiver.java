/*
 * Every broadcast is checked for the connectivity action, then the active network is read. One
 * EventCenter event goes to the default EventBus only when that network is connected.
 */
package com.fenveto.drone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.constants.DroneConfig;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered for connectivity changes: when the phone is connected again it posts event 80 while
 * the drone link is up, on which the link sets up its video stream anew, and event 118 on any
 * other connection, the phone having the internet again.
 */
public class NetStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, so losing the connection posts nothing; the drone flag is
        // read at the moment of the broadcast.
        if (info != null && info.isConnected()) {
            EventBus.getDefault().post(new EventCenter<>(DroneConfig.isDroneLinked ? 80 : 118));
        }
    }
}
