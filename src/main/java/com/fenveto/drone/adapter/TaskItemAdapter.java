/*
 * Builds task rows for a RecyclerView whose row count is read live from the ConnectionManager
 * singleton's task count, so the adapter must be notified whenever that count changes.
 */
package com.fenveto.drone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenveto.drone.R;
import com.fenveto.drone.holder.TaskItemViewHolder;
import com.fenveto.drone.manager.ConnectionManager;

public class TaskItemAdapter extends RecyclerView.Adapter {

    private final Context context;

    public TaskItemAdapter(Context context) {
        this.context = context;
    }

    public TaskItemViewHolder createTaskViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, so the RecyclerView attaches
        // the row itself and the layout params come from the parent.
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_new_tasks_manager, parent, false);
        return new TaskItemViewHolder(root);
    }

    public void bindTaskViewHolder(TaskItemViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return ConnectionManager.getInstance().getTaskCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a TaskItemViewHolder for every view
        // type.
        bindTaskViewHolder((TaskItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTaskViewHolder(parent, viewType);
    }
}
