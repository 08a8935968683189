/*
 * Feeds a RecyclerView with alert beans, one row per entry, built from item_alert_list. Each row
 * gets the adapter itself as its click handler. bindViewHolder stores the row's bean as the row
 * view's tag, and onClick reads that tag back and hands it to the registered ItemClickListener.
 * setAlerts swaps the whole list and redraws every row.
 */
package com.fenveto.drone.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.activity.CommentActivity;
import com.fenveto.drone.bean.AlertItemBean;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.TimeFormatter;
import com.fenveto.drone.widgets.NetworkImageView;

import java.util.List;

public class AlertListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<AlertItemBean> alerts;
    private final Context context;
    private final LayoutInflater inflater;
    private ItemClickListener itemClickListener = null;
    private boolean enabled = false;
    private String mpaiId = "";

    /**
     * Keeps the caller's list by reference, so later edits to it show only after a notify call
     * such as the one in setAlerts.
     */
    public AlertListAdapter(Context context, List<AlertItemBean> urls) {
        this.alerts = urls;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MyViewHolder) holder, position);
    }


    @Override
    public void onClick(View v) {
        LogUtils.debug("AlertListAdapter-onClick");
        if(itemClickListener != null) {
            // The tag is the bean bound last to this row, so a recycled row reports its current
            // item; with no listener set the click is only logged.
            itemClickListener.onItemClick(v, (AlertItemBean)v.getTag());
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View parent, AlertItemBean item);
    }

    public void setAlerts(List<AlertItemBean> msg) {
        this.alerts = msg;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so bindViewHolder is never asked to read from it.
        return alerts == null ? 0 : alerts.size();
    }

    public AlertListAdapter.MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_alert_list, parent, false);
        // One adapter instance serves as the click handler for every row.
        view.setOnClickListener(this);
        return new AlertListAdapter.MyViewHolder(view);
    }

    public void bindViewHolder(AlertListAdapter.MyViewHolder holder, int position) {
        AlertItemBean item = alerts.get(position);
        // Set on each bind because holders are reused across positions; onClick depends on this
        // tag to find the row's bean.
        holder.itemView.setTag(alerts.get(position));
        holder.title.setText(item.getCinfo());
        // ctime must hold a decimal long; a null or non-numeric value makes parseLong throw while
        // the row is being bound.
        holder.time.setText(TimeFormatter.formatTime(Long.parseLong(item.getCtime())));
        holder.content.setText(item.getContent());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public NetworkImageView logo;
        TextView title;
        TextView time;
        TextView content;
        RelativeLayout root;

        MyViewHolder(View view) {
            super(view);
            logo = (NetworkImageView)view.findViewById(R.id.iv_logo);
            logo.setCircle(true);
            title = (TextView)view.findViewById(R.id.tv_title);
            time = (TextView)view.findViewById(R.id.tv_time);
            content = (TextView)view.findViewById(R.id.tv_content);
            root = (RelativeLayout)view.findViewById(R.id.rl_alert_root);
        }

    }

    //跳转评论详情页
    private View.OnClickListener commentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LogUtils.debug("YCL:\u67e5\u770b\u8be6\u60c5");
            // Opens CommentActivity with mpaiId under the extra key "mpai_id", only when mpaiId
            // holds text.
            if (!TextUtils.isEmpty(mpaiId)) {
                Intent intent = new Intent(context, CommentActivity.class);
                intent.putExtra("mpai_id", mpaiId);
                context.startActivity(intent);
            }
        }
    };
}
