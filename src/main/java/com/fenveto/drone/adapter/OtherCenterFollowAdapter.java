/*
 * Shows a list of followed-user entries, each with avatar, nickname, place name and a follow
 * button, and turns button taps into listener events. RecyclerView calls onCreateViewHolder to
 * inflate a FollowViewHolder, then onBindViewHolder, which binds the item at that position.
 * setItems replaces the list and redraws everything. Tapping an avatar opens
 * HiGreatOtherListActivity for that entry's uid. Tapping the follow button goes through
 * FocusClickListener, which checks connectivity before notifying the EventListener given to
 * setOnItemEventListener.
 */
package com.fenveto.drone.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.activity.HiGreatOtherListActivity;
import com.fenveto.drone.bean.HGFocusItem;
import com.fenveto.drone.presenter.EventListener;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.widgets.NetworkImageView;
import com.zennevio.corelibrary.network.ConnectionManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Desc 关注表
 */
public class OtherCenterFollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference as passed to setItems; rows reflect later edits to this list only after
     * setItems or another notify call.
     */
    private List<HGFocusItem> items;
    private Context context;
    private EventListener<HGFocusItem> listener;
    private LayoutInflater inflater;
    /**
     * Holds whichever holder was bound last; each onBindViewHolder overwrites it.
     */
    private FollowViewHolder holder = null;
    /**
     * Passed to every FocusClickListener, where it alone picks which event code a follow-button
     * tap sends, whatever the item's own focus value is.
     */
    private boolean showCancel;
    public OtherCenterFollowAdapter(Context context,boolean showCancel){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.showCancel = showCancel;
    }

    /**
     * Returns null for a position past the end or when no list has been set; bind then returns
     * early.
     */
    private HGFocusItem getItem(int pos) {
        if (items == null || pos >= items.size()) {
            return null;
        }
        return items.get(pos);
    }
    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }
    public void setOnItemEventListener(EventListener<HGFocusItem> listener) {
        this.listener = listener;
    }
    /**
     * Replaces the whole list and redraws every row; passing null shows an empty list, since
     * getItemCount then reports zero.
     */
    public void setItems(List<HGFocusItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only FollowViewHolder instances, so this cast holds for every
        // holder the RecyclerView passes back.
        this.holder = (FollowViewHolder) holder;
        this.holder.bind(getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //获取Item的布局，父布局为parent，不直接添加到父布局
        View view = inflater.inflate(R.layout.other_person_follow_item, parent, false);
        //然后就直接创建一个viewholder了。把上面inflate好的view传在过去
        return new FollowViewHolder(view);
    }

    private class FollowViewHolder extends RecyclerView.ViewHolder {
        TextView nicknameView;
        TextView countryView;
        TextView attentionButton;
        NetworkImageView headIcon;
        public FollowViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View root) {
            headIcon = (NetworkImageView) root.findViewById(R.id.iv_head_icon);
            headIcon.setCircle(true);
            headIcon.setPlaceholderResource(R.drawable.head_big_icon);
            nicknameView = (TextView) root.findViewById(R.id.tv_other_nickname);
            countryView = (TextView) root.findViewById(R.id.tc_country);
            attentionButton = (TextView) root.findViewById(R.id.btn_attention_or_cancel);
        }

        /**
         * Because holders are recycled, everything that differs between items (button visibility,
         * text, background, drawables, listeners) is set on each bind. A null item returns before
         * any of it, leaving the recycled row's previous content in place.
         */
        public void bind(final HGFocusItem item) {
            if (item == null) {
                return;
            }
            headIcon.loadImage(item.getAvatar());
            nicknameView.setText(item.getNickname());
            // The context must be a HiGreatOtherListActivity, which turns the place value into the
            // shown name; any other context makes this cast throw.
            countryView.setText(((HiGreatOtherListActivity)context).getCityName(item.getPlace()));

            headIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, HiGreatOtherListActivity.class);
                    intent.putExtra("uid", item.getUid());
                    context.startActivity(intent);
                }
            });

            // The signed-in user's own entry gets no follow button, and the return skips attaching
            // a follow listener to it; the uid must be non-null for this check.
            if (item.getUid().equals(UserConfig.getUserId())) {
                attentionButton.setVisibility(View.GONE);
                return;
            }

            attentionButton.setVisibility(View.VISIBLE);
            // The focus value is a numeric string. A value of 1 gets the cancel text and
            // background with no left drawable; any other number gets the follow text, background
            // and the icon_attention_jiahao drawable on the left. A non-numeric string makes
            // parseInt throw.
            if (Integer.parseInt(item.getFocus()) == 1) {
                attentionButton.setText(UiUtils.getStringById(R.string.select_cancel_follow));
                attentionButton.setBackgroundResource(R.mipmap.btn_cancel_attention);
                attentionButton.setCompoundDrawablesWithIntrinsicBounds(null, null,  null, null);
            } else {
                attentionButton.setText(UiUtils.getStringById(R.string.select_follow));
                attentionButton.setBackgroundResource(R.mipmap.btn_attention);
                attentionButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.icon_attention_jiahao), null,  null, null);
            }
            attentionButton.setOnClickListener(new FocusClickListener(item, showCancel));
        }
    }

    /**
     * Offline taps show a toast and send nothing to the listener.
     */
    private class FocusClickListener implements View.OnClickListener {
        private HGFocusItem focusItem;
        private boolean isFollowing;
        public FocusClickListener(HGFocusItem item, boolean isFollowing) {
            this.focusItem = item;
            this.isFollowing = isFollowing;
        }

        @Override
        public void onClick(View v) {
            // 如果网络没有连接
            if (!ConnectionManager.isNetworkAvailable(context)) {
                UiUtils.showToast(UiUtils.getStringById(R.string.str_no_internet));
                return;
            }
            // With isFollowing true the listener receives code 115, otherwise 117, together with
            // the tapped view and the item.
            int what = 0;
            if (isFollowing) {
                what = 115;
            } else {
                what = 117;
            }
            if (listener != null && what != 0) {
                listener.onEventOccur(what, v, focusItem);
            }
        }
    }
}
