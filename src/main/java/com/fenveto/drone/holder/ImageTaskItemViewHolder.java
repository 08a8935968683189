/*
 * Keeps the name label, progress bar, action button and scale text of one file sync task row,
 * found once through initViews. findView searches itemView, which RecyclerView.ViewHolder sets in
 * super, so initViews must run after the super call.
 */
package com.fenveto.drone.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenveto.drone.R;

/**
 * 文件同步任务itemView视图holder
 */

public class ImageTaskItemViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public ProgressBar progressBar;
    public TextView actionButton;
    public TextView scaleText;
    int currentState = 0;


    public ImageTaskItemViewHolder(View itemRootView) {
        super(itemRootView);
        initViews();
    }

    private View findView(int id) {
        return itemView.findViewById(id);
    }

    private void initViews() {
        nameText = (TextView) findView(R.id.task_name_tv);
        progressBar = (ProgressBar) findView(R.id.load_progress);
        actionButton = (TextView) findView(R.id.task_action_btn);
        scaleText = (TextView) findView(R.id.scale);
    }


}
