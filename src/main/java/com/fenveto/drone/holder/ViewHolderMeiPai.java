/*
 * Shows one user post of type 1, 2 or 3 in a feed and turns taps on its parts into action codes.
 * Calls must come in order: the constructor only keeps the context and root view, setDeletable and
 * setShowPersonInfo are read when rebind looks up the child views and wires click handlers, and
 * bind writes into those views, so it must follow rebind. onClick checks the connection, maps the
 * tapped view to a code, toggles likes locally and reports the code with the bound model to
 * eventListener.
 */
package com.fenveto.drone.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.activity.LogInActivity;
import com.fenveto.drone.bean.EventModel;
import com.fenveto.drone.bean.MyZeroGroupModel;
import com.fenveto.drone.bean.MyZeroMainModel;
import com.fenveto.drone.presenter.EventListener;
import com.fenveto.drone.presenter.StringCallback2;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.widgets.NetworkImageView;
import com.zennevio.corelibrary.utils.ConnectionManager;
import com.zennevio.corelibrary.utils.NumberUtils;

/**
 * 美拍viewHodler
 */

public class ViewHolderMeiPai extends RecyclerView.ViewHolder implements View.OnClickListener {
    private View itemRootView; // item的布局
    private Context context;
    /**
     * Set by bind and read in onClick, where the tapped item's fields come from it.
     */
    private MyZeroGroupModel zeroGroupModel;
    /**
     * Both flags are read only by initViews, so a change takes effect at the next rebind.
     */
    private boolean deletable = false;
    private boolean showPersonInfo = false;
    /**
     * Set from outside through setPosition and passed to listener only on video taps.
     */
    private int position;

    private NetworkImageView headImage; // 头像
    private TextView nameText; // 用户昵称
    private TextView levelText; // 用户等级
    private TextView timeText; // 时间
    private TextView contentText; // 正文
    private FrameLayout centerLayout; // 视频、图片布局
    NetworkImageView contentImage;
    private FrameLayout playWindowLayout; // 播放窗口布局
    private ImageView videoPlayIcon; // 播放暂停
    private ImageView flowIcon;

    private LinearLayout locationLayout; // 位置信息
    private TextView addressText; // 位置

    private LinearLayout shareLayout; // 分享布局
    private LinearLayout commentLayout; // 评论布局
    private TextView messageCountText; // 留言数
    private LinearLayout favoriteLayout;
    private ImageView preferIcon;
    private TextView preferCountText;
    private LinearLayout deleteLayout;


    /**
     * Notified only for taps on the center area of video posts.
     */
    StringCallback2 listener;

    /**
     * Receives the action code, the tapped view and the bound model for each recognized tap.
     */
    private EventListener<EventModel> eventListener;

    public ViewHolderMeiPai(Context context, View itemRootView) {
        super(itemRootView);
        this.context = context;
        this.itemRootView = itemRootView;
    }

    /**
     * Repeat calls are harmless: each lookup is redone and setOnClickListener replaces the earlier
     * handler.
     */
    private void initViews(View itemRootView) {
        headImage = (NetworkImageView) itemRootView.findViewById(R.id.iv_head);
        headImage.setCircle(true);
        headImage.setPlaceholderResource(R.mipmap.icon_alert_item);
        nameText = (TextView) itemRootView.findViewById(R.id.tv_name);
        levelText = (TextView) itemRootView.findViewById(R.id.tv_level);
        timeText = (TextView) itemRootView.findViewById(R.id.tv_time);
        playWindowLayout = (FrameLayout) itemRootView.findViewById(R.id.play_window_layout);
        contentText = (TextView) itemRootView.findViewById(R.id.tv_content);
        centerLayout = (FrameLayout) itemRootView.findViewById(R.id.fl_content_center);
        contentImage = (NetworkImageView) itemRootView.findViewById(R.id.iv_media_content);
        contentImage.setErrorRes(R.mipmap.icon_load_fail, ImageView.ScaleType.CENTER_INSIDE);
        contentImage.setPlaceholderRes(R.mipmap.icon_default_holder, ImageView.ScaleType.FIT_XY);
        videoPlayIcon = (ImageView) itemRootView.findViewById(R.id.iv_video_play);
        flowIcon = (ImageView) itemRootView.findViewById(R.id.iv_flow);
        locationLayout = (LinearLayout) itemRootView.findViewById(R.id.rl_location);
        addressText = (TextView) itemRootView.findViewById(R.id.tv_address);
        centerLayout.setOnClickListener(this);

        shareLayout = (LinearLayout) itemRootView.findViewById(R.id.rl_share);
        shareLayout.setOnClickListener(this);

        commentLayout = (LinearLayout) itemRootView.findViewById(R.id.rl_comment);
        messageCountText = (TextView) itemRootView.findViewById(R.id.tv_message_count);
        commentLayout.setOnClickListener(this);

        favoriteLayout = (LinearLayout) itemRootView.findViewById(R.id.rl_favorite);
        preferIcon = (ImageView) itemRootView.findViewById(R.id.iv_prefer);
        preferCountText = (TextView) itemRootView.findViewById(R.id.tv_prefer_count);
        favoriteLayout.setOnClickListener(this);

        // This branch only ever shows and wires rl_delete; when deletable is false, the view keeps
        // whatever visibility it already had and deleteLayout is not touched.
        if (deletable) {
            deleteLayout = (LinearLayout) itemRootView.findViewById(R.id.rl_delete);
            deleteLayout.setVisibility(View.VISIBLE);
            deleteLayout.setOnClickListener(this);
        }

        if (showPersonInfo) {
            View userInfoLayout = itemRootView.findViewById(R.id.rl_person_info);
            userInfoLayout.setOnClickListener(this);
        }

    }

    /**
     * Does nothing when the root view is null, leaving every child field unset.
     */
    public void rebind() {
        if (itemRootView != null) {
            initViews(itemRootView);
        }
    }

    public void setPosition(int pos) {
        position = pos;
    }

    public void bind(MyZeroGroupModel model) {
        // Early returns leave the views showing whatever they held before, which matters when rows
        // are recycled.
        if (model == null) return;
        zeroGroupModel = model;
        MyZeroMainModel.PublishMediaMsg mediaMsg = model.mpai_list_item;
        if (mediaMsg == null) return;
        // 名称，发表时间
        nameText.setText(mediaMsg.user.rname);
        timeText.setText(mediaMsg.created_text);
        headImage.loadImage(mediaMsg.user.avatar);
        // 中间布局的大小
        ViewGroup.LayoutParams centerLayoutParams = centerLayout.getLayoutParams();
        // The center area spans the screen width, and its height keeps the media's aspect ratio.
        // For example, width 1080 with a 1920x1080 video gives 1080*1080/1920 = 607; without both
        // sizes it falls back to 16:9, giving 1080*9/16 = 607 as well. Multiplying before dividing
        // keeps the integer result from rounding to zero.
        centerLayoutParams.width = UiUtils.getScreenWidthDefault();
        LogUtils.debug("尺寸："+mediaMsg.url_width+":"+mediaMsg.url_height);
        if (mediaMsg.url_width > 0 && mediaMsg.url_height > 0) {
            centerLayoutParams.height = centerLayoutParams.width * mediaMsg.url_height / mediaMsg.url_width;
        } else {
            centerLayoutParams.height = centerLayoutParams.width * 9 / 16;
        }

        centerLayout.setLayoutParams(centerLayoutParams);

        // Other type values change neither the image nor the icons, so a recycled row keeps the
        // previous post's media.
        if (mediaMsg.types == 1) { // 图片
            contentImage.loadImage(mediaMsg.img_url);
            videoPlayIcon.setVisibility(View.INVISIBLE);
            flowIcon.setVisibility(View.INVISIBLE);
            playWindowLayout.setVisibility(View.GONE);
        } else if (mediaMsg.types == 2) { // 视频
            contentImage.loadImage(mediaMsg.video_first_img);
            playWindowLayout.setVisibility(View.VISIBLE);
            videoPlayIcon.setVisibility(View.VISIBLE);
            flowIcon.setVisibility(View.INVISIBLE);
        } else if (mediaMsg.types == 3) { // 图片
            contentImage.loadImage(mediaMsg.img_url);
            flowIcon.setVisibility(View.VISIBLE);
            videoPlayIcon.setVisibility(View.INVISIBLE);
            playWindowLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mediaMsg.locat)) {
            addressText.setText(mediaMsg.locat);
            locationLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the location row's space in the layout.
            locationLayout.setVisibility(View.INVISIBLE);
        }
        messageCountText.setText(mediaMsg.comment_count);
        // Only like_state 1 selects the icon.
        preferIcon.setSelected(mediaMsg.like_state == 1 ? true : false);
        if (!TextUtils.isEmpty(mediaMsg.like_count)) {
            preferCountText.setText(mediaMsg.like_count);
            preferCountText.setVisibility(View.VISIBLE);
        } else {
            preferCountText.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(mediaMsg.content)) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(mediaMsg.content);
        } else {
            contentText.setVisibility(View.GONE);
        }
    }

    public void setListener(StringCallback2 listener) {
        this.listener = listener;
    }

    public void setEventListener(EventListener<EventModel> eventListener) {
        this.eventListener = eventListener;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setShowPersonInfo(boolean showPersonInfo) {
        this.showPersonInfo = showPersonInfo;
    }

    @Override
    public void onClick(View v) {
        // The connection check comes first, so offline taps show a toast and produce no event, not
        // even the login redirect.
        if (!ConnectionManager.isConnected(context)) {
            UiUtils.showToast(UiUtils.getStringById(R.string.str_no_internet));
            return;
        }
        // 0 marks a view id with no case below, and no event is sent for it.
        int action = 0;
        switch (v.getId()) {
            case R.id.fl_content_center: // 中间布局，视频和图片
                action = 114;
                // Only video posts (type 2) call listener, with the post id and video URL; action
                // 114 is still reported for every type.
                if (listener != null && zeroGroupModel.mpai_list_item.types == 2) {
                    listener.onStringResult(position, zeroGroupModel.mpai_list_item.mpid, zeroGroupModel.mpai_list_item.video_url);
                }
                break;
            case R.id.rl_comment: // 评论
                action = 111;
                break;
            case R.id.rl_delete: // 删除
                action = 110;
                break;
            case R.id.rl_favorite: // 喜欢按钮点击
                // Returns right after starting the login screen, so the icon, count and event are
                // left untouched.
                if (UserConfig.getUserType() == 0) { // 用户未登录
                    Intent intent = new Intent(context, LogInActivity.class);
                    context.startActivity(intent);
                    return;
                }
                // The like is applied locally before any event is reported: the icon flips and the
                // count is rewritten into the model, so a later bind of the same model shows it.
                // For example, like_count "5" becomes "6" on like and "4" on unlike.
                boolean isSelected = !preferIcon.isSelected();
                preferIcon.setSelected(isSelected);
                int countInt = NumberUtils.parseInt(zeroGroupModel.mpai_list_item.like_count, 0);
                if (isSelected) {
                    countInt++;
                } else {
                    countInt--;
                }
                String count = countInt + "";
                zeroGroupModel.mpai_list_item.like_count = count;
                preferCountText.setText(count);
                preferCountText.setVisibility(View.VISIBLE);
                action = 112;
                break;
            case R.id.rl_person_info: // 用户信息
                action = 116;
                break;
            case R.id.rl_share: // 分享按钮
                action = 113;
                break;
        }

        // The view is passed along so the receiver can tell which part was tapped, together with
        // the model set by the last bind.
        if (eventListener != null && action != 0) {
            EventModel eventModel = new EventModel();
            eventModel.model = zeroGroupModel;
            eventListener.onEventOccur(action, v, eventModel);
        }

    }
}
