/*
 * Drives another user's profile list. Items with itemType 11 become a PersonTopViewHolder header
 * showing background, avatar, nickname, counts and, for non-owners, a follow button. Items with
 * itemType 12 become ViewHolderMeiPai post rows, on which setDeletable is not called. Tapping the
 * follow button checks connectivity, then wraps the header's model in an EventModel and sends it
 * to the event listener with code 115. onBindViewHolder records the last-bound holder of each kind
 * in topHolder and mediaHolder.
 */
package com.fenveto.drone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveto.drone.R;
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
 * 他人个人信息页的适配器
 *
 */
public class OtherCenterDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MyZeroGroupModel> groups;
    private StringCallback2 listener;
    private EventListener<EventModel> eventListener;
    private LayoutInflater inflater;
    private PersonTopViewHolder topHolder;
    private ViewHolderMeiPai mediaHolder;

    public OtherCenterDataAdapter(Context context, List<MyZeroGroupModel> groups, StringCallback2 listener, EventListener<EventModel> eventListener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
        this.eventListener = eventListener;
        // Built from the constructor's context; onCreateViewHolder uses it for both row layouts.
        this.inflater = LayoutInflater.from(context);
    }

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
        // element's itemType otherwise. Any type other than 11 or 12 makes onCreateViewHolder
        // return null.
        return (groups != null && position < groups.size()) ? groups.get(position) != null ? groups.get(position).itemType :-1 : -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        /** 顶部  */
        if (holder instanceof PersonTopViewHolder ){
            topHolder =  (PersonTopViewHolder) holder;
            topHolder.bind(getGroup(position));
        }else if (holder instanceof ViewHolderMeiPai){
            mediaHolder = (ViewHolderMeiPai) holder;
            mediaHolder.bind(getGroup(position));
            // The event listener is set on every bind; the callback is set only once, at creation.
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
                view = inflater.inflate(R.layout.other_person_page_top_item, parent, false);
                holder = new PersonTopViewHolder(view);
                break;
            //美拍item
            case 12:
                view = inflater.inflate(R.layout.myzero_publish_msg_item, parent, false);
                holder = new ViewHolderMeiPai(context,view);
                ViewHolderMeiPai h1 = (ViewHolderMeiPai) holder;
                h1.setListener(listener);
                //不可删除
                h1.rebind();
                break;
        }
        return holder;
    }




    class PersonTopViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView bgView;
        NetworkImageView avatarView;
        TextView nicknameView;
        TextView likeCountView;
        TextView fansCountView;
        TextView followCountView;
        Button followButton;

        public PersonTopViewHolder(View view) {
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
            nicknameView = (TextView) view.findViewById(R.id.tv_other_nickname);
            followButton = (Button) view.findViewById(R.id.btn_attention_or_cancel);
        }

        public void bind(MyZeroGroupModel model) {
            if (model != null){
                // Missing top data leaves a recycled header showing what it last held.
                if (model.personlTopData == null){
                    return;
                }
                bgView.loadImage(model.personlTopData.bg_url);
                // Avatar and nickname are each guarded by their own user null check, so a null
                // user skips both and keeps the previous values.
                if (model.personlTopData.user != null){
                    avatarView.loadImage(model.personlTopData.user.avatar);
                }
                if (model.personlTopData.user != null){
                    nicknameView.setText(model.personlTopData.user.rname);
                }
                //如果不是主人
                if ("0".equals(model.personlTopData.is_owner)){
                    // An empty follow_state leaves the button text as it was. "0" shows the
                    // not-followed text; any other non-empty value shows the followed text.
                    if (!TextUtils.isEmpty(model.personlTopData.follow_state)){
                        String text = "0".equals(model.personlTopData.follow_state)
                                ? UiUtils.getStringById(R.string.myzero_attention_status_noattention)
                                : UiUtils.getStringById(R.string.myzero_attention_status_hasattention) ;

                                followButton.setText(text);
                    }
                    // A new listener per bind captures this model, so a click reports the header
                    // currently shown.
                    followButton.setOnClickListener(new FollowClickListener(model));
                    followButton.setVisibility(View.VISIBLE);
                }else {
                    // Also taken when is_owner is null or any value but "0", because "0".equals
                    // only matches the exact string.
                    followButton.setVisibility(View.GONE);
                }

                // All three counts are set only when like_count is non-empty, so an empty
                // like_count keeps the previous follow and fans counts even when new ones are
                // present.
                if (!TextUtils.isEmpty(model.personlTopData.like_count)){
                    likeCountView.setText(model.personlTopData.like_count);
                    followCountView.setText(model.personlTopData.follow_count);
                    fansCountView.setText(model.personlTopData.fans_count);
                }
            }
        }
    }

    private class FollowClickListener implements View.OnClickListener{
        private MyZeroGroupModel group;

        public FollowClickListener(MyZeroGroupModel group) {
            this.group = group;
        }

        @Override
        public void onClick(View v) {
            if (!ConnectionManager.isNetworkAvailable(context)){
                UiUtils.showToast(UiUtils.getStringById(R.string.str_no_internet));
                return;
            }
            // 0 means no event. Only btn_attention_or_cancel maps to 115, and it is the only view
            // given this listener.
            int eventCode=0;
            switch (v.getId()) {
                case R.id.btn_attention_or_cancel:
                    eventCode = 115;
                    break;
                default:
                    break;
            }
            if (eventListener != null && eventCode != 0){
                // Builds a fresh EventModel per click that carries the header's MyZeroGroupModel.
                EventModel model = new EventModel();
                model.model = group;
                eventListener.onEventOccur(eventCode, v, model);
            }
        }
    }
}
