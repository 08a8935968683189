/*
 * Shows a single fixed text line saying that Bluetooth for the remote controller is unavailable;
 * it has no controls or state.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.os.Bundle;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenveto.drone.R;

/**
 * The Bluetooth tab of the remote controller's settings, which SettingsRCFragment keeps disabled.
 */
public class RCBlueToothFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setText(R.string.rc_bluetooth_unavailable);
        return view;
    }
}
