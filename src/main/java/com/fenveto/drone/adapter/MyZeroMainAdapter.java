/*
 * Drives the personal-center list, where each MyZeroGroupModel's itemType picks the row. Type 11
 * is a TopViewHolder header with background, avatar and like, fans and follow counts; type 12 is a
 * deletable ViewHolderMeiPai post row. onBindViewHolder keeps the last-bound holder of each kind
 * in topHolder and mediaHolder. HeaderClickListener reads topHolder's group to pass the background
 * and avatar URLs when an avatar tap opens MyZeroOtherListActivity. Avatar taps first check
 * connectivity and show a toast instead of navigating when offline.
 */
package com.fenveto.drone.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.activity.MyZeroOtherListActivity;
import com.fenveto.drone.bean.EventModel;
import com.fenveto.drone.bean.MyZeroGroupModel;
import com.fenveto.drone.presenter.EventListener;
import com.fenveto.drone.presenter.StringCallback2;
import com.fenveto.drone.holder.ViewHolderMeiPai;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.widgets.NetworkImageView;
import com.zennevio.corelibrary.net.ConnectionManager;

import java.util.List;

/**
 * 个人中心页的适配器
 */
public class MyZeroMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MyZeroGroupModel> groups;
    private StringCallback2 listener;
    private EventListener<EventModel> eventListener;
    private LayoutInflater inflater;
    private TopViewHolder topHolder;
    private ViewHolderMeiPai mediaHolder;

    /**
     * Returns null for a null list or an out-of-range position; both bind methods accept null.
     */
    private MyZeroGroupModel getGroup(int position) {
        return (groups != null && position < groups.size()) ? groups.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return groups != null ? groups.size() : 0;
    }


    @Override
    public int getItemViewType(int position) {
        // Returns -1 for a null list, an out-of-range position or a null element, and the
        // element's itemType otherwise. Any type other than 11 or 12, including -1, makes
        // onCreateViewHolder return null.
        return (groups != null && position < groups.size()) ? groups.get(position) != null ? groups.get(position).itemType :-1 : -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than the view type, so each holder gets the
        // matching bind.
        if (holder instanceof TopViewHolder ){
            // Overwritten on each header bind, so the click listener reads whichever header was
            // bound last.
            topHolder =  (TopViewHolder) holder;
            topHolder.bind(getGroup(position));
        }else if (holder instanceof ViewHolderMeiPai){
            mediaHolder = (ViewHolderMeiPai) holder;
            mediaHolder.bind(getGroup(position));
            // The event listener is set on every bind, while the callback and deletable flag are
            // set only once at creation.
            mediaHolder.setEventListener(eventListener);
            mediaHolder.setPosition(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            //顶部信息
            case 11:
                view = inflater.inflate(R.layout.myzero_top_item, parent, false);
                holder = new TopViewHolder(view);
                break;
            //美拍item
            case 12:
                view = inflater.inflate(R.layout.myzero_publish_msg_item, parent, false);
                holder = new ViewHolderMeiPai(context,view);
                ViewHolderMeiPai h1 = (ViewHolderMeiPai) holder;
                h1.setListener(listener);
                //可删除
                h1.setDeletable(true);
                // Called after the callback and deletable flag are set, so it sees both.
                h1.rebind();
                break;
        }
        return holder;
    }


    private class TopViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView bgView;
        NetworkImageView avatarView;
        private TextView tipsView;
        private TextView likeCountView;
        private TextView fansCountView;
        private TextView followCountView;
        /**
         * Assigned only when the model and its personlTopData are non-null, so it keeps the
         * earlier model otherwise. HeaderClickListener reads it through topHolder.
         */
        MyZeroGroupModel group;

        public TopViewHolder(View view) {
            super(view);
            bindViews(view);
        }

        private void bindViews(View view) {
            likeCountView = (TextView) view.findViewById(R.id.tv_zan_count);
            fansCountView = (TextView) view.findViewById(R.id.tv_fans_count);
            followCountView = (TextView) view.findViewById(R.id.tv_attention_count);
            bgView = (NetworkImageView) view.findViewById(R.id.myzero_person_bg);
            bgView.setPlaceholderResource(R.drawable.login_first_bg);
            bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            avatarView = (NetworkImageView) view.findViewById(R.id.iv_head_icon);
            avatarView.setCircle(true);
            avatarView.setPlaceholderResource(R.drawable.head_big_icon);
            tipsView= (TextView) view.findViewById(R.id.tv_no_published_media_tips);
            // The listener holds no state; it reads the adapter's topHolder at click time.
            HeaderClickListener listener = new HeaderClickListener();
            itemView.findViewById(R.id.iv_head_icon).setOnClickListener(listener);
        }

        public void bind(MyZeroGroupModel model) {
            if (model != null){
                if (model.personlTopData == null){
                    return;
                }
                group = model;
                bgView.loadImage(model.personlTopData.bg_url);
                // Requires personlTopData.user to be non-null, since avatar is read from it
                // directly.
                avatarView.loadImage(model.personlTopData.user.avatar);
                likeCountView.setText(group.personlTopData.like_count);
                followCountView.setText(group.personlTopData.follow_count);
                fansCountView.setText(group.personlTopData.fans_count);
            }
        }
    }

    class HeaderClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The connectivity check comes before the id switch, so offline taps only show the
            // toast.
            if (!ConnectionManager.isNetworkAvailable(context)) {
                UiUtils.showToast(UiUtils.getStringById(R.string.str_no_internet));
                return;
            }
            switch (v.getId()) {
                //点击头像
                case R.id.iv_head_icon:
                    Intent intent = new Intent(context, MyZeroOtherListActivity.class);
                    intent.putExtra("page_jump", 14);
                    // URL extras are added only once a header has been bound with data; otherwise
                    // the activity starts with page_jump alone.
                    if (topHolder != null && topHolder.group != null){
                        intent.putExtra("urlBg", topHolder.group.personlTopData.bg_url);
                        intent.putExtra("urlHead", topHolder.group.personlTopData.user.avatar);
                    }
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }
        }


    }

}
