package com.fenveto.drone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.PushMessageItemBean;
import com.fenveto.drone.utils.TimeFormatter;
import com.fenveto.drone.widgets.NetworkImageView;

import java.util.List;

/**
 * 推送消息列表：头像、标题、内容、时间；点击一行交给 OnItemClickListener
 */
public class MessageAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<PushMessageItemBean> messages;
    private final LayoutInflater inflater;
    private OnItemClickListener itemClickListener = null;

    public MessageAdapter(Context context, List<PushMessageItemBean> messages) {
        this.messages = messages;
        inflater = LayoutInflater.from(context);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, PushMessageItemBean data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setData(List<PushMessageItemBean> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_alert_list, parent, false);
        view.setOnClickListener(this);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PushMessageItemBean item = messages.get(position);
        MessageViewHolder h = (MessageViewHolder) holder;
        h.itemView.setTag(item);
        h.avatar.loadImage(item.getAvatar());
        h.title.setText(item.getTitle());
        h.content.setText(item.getContent());
        h.time.setText(TimeFormatter.formatTime(Long.parseLong(item.getTime())));
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (PushMessageItemBean) v.getTag());
        }
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView avatar;
        TextView title;
        TextView content;
        TextView time;

        MessageViewHolder(View view) {
            super(view);
            avatar = (NetworkImageView) view.findViewById(R.id.iv_logo);
            avatar.setCircle(true);
            title = (TextView) view.findViewById(R.id.tv_title);
            content = (TextView) view.findViewById(R.id.tv_content);
            time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
