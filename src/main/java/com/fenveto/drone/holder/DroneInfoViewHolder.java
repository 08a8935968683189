/*
 * Holds the views of one drone row (the root, the name and state labels, the icon and the error
 * icon), looked up once in the constructor so an adapter can set them on every bind without
 * searching the view tree again. An id missing from the layout leaves its field null.
 */
package com.fenveto.drone.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveto.drone.R;

/**
 * 无人机ViewHolder
 */

public class DroneInfoViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView nameText;
    public TextView stateText;
    public ImageView icon;
    public ImageView errorIcon;

    public DroneInfoViewHolder(View itemRootView) {
        super(itemRootView);
        rootView = itemRootView;
        stateText = (TextView) itemRootView.findViewById(R.id.drone_info_state);
        errorIcon = (ImageView) itemRootView.findViewById(R.id.drone_info_error);
        icon = (ImageView) itemRootView.findViewById(R.id.drone_info_icon);
        nameText = (TextView) itemRootView.findViewById(R.id.drone_info_name);
    }
}
