/*
 * Shows the drone SD card's state as a single text line, picking the message from two static
 * DroneConfig flags.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.os.Bundle;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;

/**
 * The storage tab of the drone's "more" settings: whether the drone's SD card is there and ready.
 */
public class MoreStorageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        // A missing card wins; only when the card is present does isStorageReady choose between
        // ready and not ready. The text is set once, so a later change shows only after the view
        // is rebuilt.
        view.setText(!DroneConfig.isSdCardPresent ? R.string.storage_no_sd_card
                : DroneConfig.isStorageReady ? R.string.storage_ready : R.string.storage_not_ready);
        return view;
    }
}
