package com.fenveto.drone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenveto.drone.bean.EventCenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered for connectivity changes: when the phone is connected again it posts event 80, on
 * which the drone link sets up its video stream anew.
 */
public class NetStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            EventBus.getDefault().post(new EventCenter<>(80));
        }
    }
}
