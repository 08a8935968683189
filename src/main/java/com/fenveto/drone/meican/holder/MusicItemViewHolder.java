/*
 * Holds the views of one music list item, each looked up once by ID so that binding does not
 * repeat findViewById.
 */
package com.fenveto.drone.meican.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.widgets.ClockView;
import com.fenveto.drone.widgets.NetworkImageView;

public class MusicItemViewHolder extends RecyclerView.ViewHolder {

    public NetworkImageView circleImageView;
    public ClockView progress;
    public TextView materialdes;
    public ImageView selectImage;
    public ImageView ivMaterialDown;

    /**
     * Any of these IDs missing from the inflated layout leaves that field null.
     */
    public MusicItemViewHolder(View itemView) {
        super(itemView);
        circleImageView = itemView.findViewById(R.id.iv_music_pic);
        progress = itemView.findViewById(R.id.material_load_progress);
        materialdes = itemView.findViewById(R.id.tv_music_des);
        selectImage = itemView.findViewById(R.id.select_current_bg);
        ivMaterialDown = itemView.findViewById(R.id.iv_material_down);
    }
}
