/*
 * Displays drone status items from a SparseArray, styling each by its isEnable flag and forwarding
 * taps and long presses to one listener. Rows look items up by key equal to their position, so the
 * array keys must run from 0 to size-1. clear empties the array and drops both the array and the
 * listener, after which the adapter must not be counted or bound again.
 */
package com.fenveto.drone.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.ZODroneInfoItem;
import com.fenveto.drone.holder.DroneInfoViewHolder;

public class ZODroneInfoAdapter extends RecyclerView.Adapter {

    public interface OnItemClickListener {
        void onItemClick(View v, int index);

        void onItemLongClick(View v, int index);
    }

    private OnItemClickListener                 listener;
    private SparseArray<ZODroneInfoItem>    items;
    private Context                             context;
    private LayoutInflater                      inflater;
    private Resources                           resources;

    public ZODroneInfoAdapter(Context context, SparseArray<ZODroneInfoItem> items) {
        this.context   = context;
        this.items     = items;
        this.inflater  = LayoutInflater.from(context);
        this.resources = context.getResources();
    }

    private void setClickListener(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind time, so it stays
                // current after rows move.
                int index = holder.getLayoutPosition();
                listener.onItemClick(holder.itemView, index);
            }
        });
    }

    private void setLongClickListener(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int index = holder.getLayoutPosition();
                listener.onItemLongClick(holder.itemView, index);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    public DroneInfoViewHolder createDroneInfoViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_drone_info, parent, false);
        return new DroneInfoViewHolder(root);
    }

    public void clear() {
        items.clear();
        items    = null;
        listener = null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void bindDroneInfoViewHolder(DroneInfoViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Tap handlers are attached only if a listener is already set when the row binds; a
        // listener set later takes effect only after a rebind.
        if (null != listener) {
            setClickListener(holder);
            setLongClickListener(holder);
        }
        ZODroneInfoItem item = items.get(position);
        // Both branches set text colour, icon visibility and background because a recycled holder
        // keeps what the previous item left. Enabled items get yellow text, a visible error icon
        // and the stroke drawable; the rest get lime text, no icon and a fixed background colour.
        if (item.isEnable) {
            holder.stateText.setTextColor(resources.getColor(R.color.yellow));
            holder.errorIcon.setVisibility(View.VISIBLE);
            holder.rootView.setBackgroundResource(R.drawable.yellow_stroke_no_cornor);
        } else {
            holder.stateText.setTextColor(resources.getColor(R.color.Lime));
            holder.errorIcon.setVisibility(View.GONE);
            holder.rootView.setBackgroundColor(Color.parseColor("#1f1f1f"));
        }
        // && binds tighter than ||, so this reads as (9 items and position 6, 7 or 8) or (12 items
        // and position 10 or 11), and those rows show the runtime stateStr. For example, with 12
        // items position 10 uses stateStr while position 6 falls through to stateRes.
        if (items.size() == 9 && (position == 6 || position == 7 || position == 8)
                || (items.size() == 12 && (position == 10 || position == 11))) {
            holder.stateText.setText(item.stateStr);
        } else if (item.stateRes != 0) {
            // Reached only for a non-zero stateRes; with 0 the text stays whatever the holder last
            // showed.
            holder.stateText.setText(item.stateRes);
        }
        holder.icon.setImageResource(item.iconRes);
        holder.nameText.setText(item.nameRes);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDroneInfoViewHolder((DroneInfoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDroneInfoViewHolder(parent, viewType);
    }
}
