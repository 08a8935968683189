/*
 * Shows a list of fans, each with an avatar, a nickname and a follow toggle. onCreateViewHolder
 * inflates a SimpleViewHolder that looks its views up once; onBindViewHolder passes the item at
 * that position to bind, which fills the views and attaches click listeners. Tapping the avatar
 * opens HiGreatOtherListActivity with the fan's uid. Tapping the toggle hands the item to the
 * registered EventListener with code 115, then posts an EventCenter with 115 on the default
 * EventBus. setFansList swaps the whole list and redraws every row.
 */
package com.fenveto.drone.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.activity.HiGreatOtherListActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.HGFansItem;
import com.fenveto.drone.presenter.EventListener;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.widgets.NetworkImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的粉丝列表
 */
public class MyFansAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<HGFansItem> fansList;
    private EventListener<HGFansItem> eventListener;
    /**
     * Fixed at 115; FocusClickListener fires only while this is nonzero and an EventListener has
     * been set.
     */
    private int eventCode = 115;

    public MyFansAdapter(Context context, List<HGFansItem> fansList) {
        this.context = context;
        this.fansList = fansList;
    }

    public SimpleViewHolder createFansViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myfans_item, parent, false);
        return new SimpleViewHolder(view);
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView avatarView;
        TextView nicknameView;
        TextView focusView;

        public SimpleViewHolder(View view) {
            super(view);
            bindViews(view);
        }

        private void bindViews(View view) {
            avatarView = (NetworkImageView) view.findViewById(R.id.iv_head_icon);
            avatarView.setCircle(true);
            avatarView.setPlaceholderResource(R.drawable.head_big_icon);
            nicknameView = (TextView) view.findViewById(R.id.tv_other_nickname);
            focusView = (TextView) view.findViewById(R.id.txt_focus);
        }

        public void bind(HGFansItem fansItem) {
            // A null item returns early, so a recycled holder keeps the text, image and listeners
            // of the item it last showed.
            if (fansItem == null) {
                return;
            }
            avatarView.loadImage(fansItem.getAvatar());
            nicknameView.setText(fansItem.getNickname());
            // A new listener on each bind captures this item, replacing the one from the holder's
            // previous item, so the tap opens the fan currently shown.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HiGreatOtherListActivity.class);
                    intent.putExtra("uid", fansItem.getUid());
                    context.startActivity(intent);
                }
            });
            // Calls equals on the item's uid, so the uid must be non-null. The user's own row
            // hides the toggle with INVISIBLE, which keeps its space so the row layout does not
            // shift.
            if (fansItem.getUid().equals(UserConfig.getUserId())) {
                focusView.setVisibility(View.INVISIBLE);
            } else {
                focusView.setVisibility(View.VISIBLE);
                // Parses the focus string as an int: 1 shows the cancel-follow text, and any other
                // number shows the follow text with the icon_attention_jiahao drawable. A
                // non-numeric string throws NumberFormatException.
                if (Integer.parseInt(fansItem.getFocus()) == 1) {
                    focusView.setText(UiUtils.getStringById(R.string.select_cancel_follow));
                    // Clearing the drawables is needed because holders are recycled; a row that
                    // last showed the left drawable would otherwise keep it.
                    focusView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    focusView.setText(UiUtils.getStringById(R.string.select_follow));
                    Drawable leftDrawable = context.getResources().getDrawable(R.mipmap.icon_attention_jiahao);
                    focusView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                }
                // A new FocusClickListener per bind binds the toggle to the item now shown.
                focusView.setOnClickListener(new FocusClickListener(fansItem));
            }
        }
    }

    public void bindFansViewHolder(SimpleViewHolder holder, int pos) {
        // pos comes from RecyclerView and is below getItemCount, so it indexes the current list.
        holder.bind(fansList.get(pos));
    }

    public void setEventListener(EventListener<HGFansItem> eventListener){
        this.eventListener = eventListener;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged so every visible row is rebound
     * against the new list.
     */
    public void setFansList(List<HGFansItem> fansList) {
        this.fansList = fansList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return fansList != null ? fansList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFansViewHolder((SimpleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFansViewHolder(parent, viewType);
    }

    private class FocusClickListener implements View.OnClickListener{
        HGFansItem fansItem;

        public FocusClickListener(HGFansItem fansItem) {
            this.fansItem = fansItem;
        }

        @Override
        public void onClick(View v) {
            // The id check holds because this listener is only attached to the txt_focus view.
            if (v.getId() == R.id.txt_focus){
                if (eventListener != null && eventCode != 0) {
                    eventListener.onEventOccur(eventCode, v, fansItem);
                    // Runs only after the listener callback has run, and carries code 115 with a
                    // null payload.
                    EventBus.getDefault().post(new EventCenter<>(115, null));
                }
            }
        }
    }
}
