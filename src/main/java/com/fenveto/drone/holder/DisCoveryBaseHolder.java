/*
 * Base view holder for a discovery feed card that shows a shared picture, video or web page with
 * its author, counts and action buttons. bind stores the item and a view type, sizes the content
 * area to 16:9 at screen width, fills the views and attaches a new ItemClickHandler to each
 * clickable view. The handler routes clicks by view id: opening preview, detail, comment, web or
 * author pages, toggling like, favourite and follow through HttpManager, and showing share, more
 * and report dialogs. Server results update the views and the shared item bean, and some changes
 * are posted on EventBus with numeric event codes.
 */
package com.fenveto.drone.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.activity.CommentActivity;
import com.fenveto.drone.activity.HiGreatOtherListActivity;
import com.fenveto.drone.activity.LogInActivity;
import com.fenveto.drone.activity.PicturePreviewActivity;
import com.fenveto.drone.activity.WebViewActivity;
import com.fenveto.drone.activity.WorkDetailActivity;
import com.fenveto.drone.bean.CollectBean;
import com.fenveto.drone.bean.DeleteBean;
import com.fenveto.drone.bean.DiscoveryItemBean;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.FocusBean;
import com.fenveto.drone.bean.FocusEventBean;
import com.fenveto.drone.bean.PlayBean;
import com.fenveto.drone.bean.PreferBean;
import com.fenveto.drone.dialog.ReportDialog;
import com.fenveto.drone.dialog.SelectDialog;
import com.fenveto.drone.fragment.SkylineFragment;
import com.fenveto.drone.manager.HttpManager;
import com.fenveto.drone.utils.NetworkUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.widgets.FlowTagLayout;
import com.fenveto.drone.widgets.NetworkImageView;
import com.fenveto.drone.widgets.ShareDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class DisCoveryBaseHolder extends RecyclerView.ViewHolder {

    /**
     * Card views found in the constructor; all stay null when skipViewInit is true.
     */
    NetworkImageView avatarView;
    FrameLayout contentCenter;
    TextView nameView;
    TextView levelView;
    TextView timeView;
    TextView addressView;
    RelativeLayout bottomBar;
    TextView preferCountView;
    TextView messageCountView;
    TextView contentView;
    TextView seeCountView;
    ImageView moreButton;
    LinearLayout seeLayout;
    ImageView preferIcon;
    LinearLayout preferLayout;
    ImageView messageIcon;
    LinearLayout messageLayout;
    ImageView shareIcon;
    FlowTagLayout tagLayout;

    /**
     * Set only through setPosition and sent to WorkDetailActivity as the "position" extra.
     */
    protected int position;
    /**
     * The bean shown by this card; the like and save callbacks change its flags in place, so later
     * clicks read the updated state.
     */
    protected DiscoveryItemBean item;
    /**
     * Chosen by the caller of bind: 4 hides author and bottom bar and opens WorkDetailActivity on
     * content click, 5 is the favourites page (see the more dialog and toggleSave), 6 hides the
     * author but keeps the more button.
     */
    private int viewType;
    /**
     * Stored by setListener; HolderListener declares no methods.
     */
    HolderListener listener;

    /**
     * DisBannerViewHolder passes true, which returns before any findViewById call.
     */
    DisCoveryBaseHolder(View itemView, boolean skipViewInit) {
        super(itemView);
        if (skipViewInit) {
            return;
        }


        avatarView = (NetworkImageView) itemView.findViewById(R.id.iv_head);
        // The avatar is drawn as a circle with a placeholder until loadImage finishes.
        avatarView.setPlaceholderResource(R.mipmap.icon_alert_item);
        avatarView.setCircle(true);
        contentCenter = (FrameLayout) itemView.findViewById(R.id.fl_content_center);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        levelView = (TextView) itemView.findViewById(R.id.tv_level);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        addressView = (TextView) itemView.findViewById(R.id.tv_address);
        bottomBar = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
        preferCountView = (TextView) itemView.findViewById(R.id.tv_prefer_count);
        messageCountView = (TextView) itemView.findViewById(R.id.tv_message_count);
        contentView = (TextView) itemView.findViewById(R.id.tv_content);
        seeCountView = (TextView) itemView.findViewById(R.id.txt_see_count);
        moreButton = (ImageView) itemView.findViewById(R.id.iv_more);
        seeLayout = (LinearLayout) itemView.findViewById(R.id.ll_see);
        preferIcon = (ImageView) itemView.findViewById(R.id.iv_prefer);
        preferLayout = (LinearLayout) itemView.findViewById(R.id.ll_prefer);
        messageIcon = (ImageView) itemView.findViewById(R.id.iv_message);
        messageLayout = (LinearLayout) itemView.findViewById(R.id.ll_message);
        shareIcon = (ImageView) itemView.findViewById(R.id.iv_share);
        tagLayout = (FlowTagLayout) itemView.findViewById(R.id.flow_tab);
    }

    /**
     * The intent is built with the given context but started from itemView's context.
     */
    private void openActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        itemView.getContext().startActivity(intent);
    }

    /**
     * Empty hook that onClick calls for a video item before reporting the play; subclasses can
     * override it.
     */
    protected void reset() {

    }

    /**
     * One instance is created per clickable view in bind, so its busy flags and methods act on the
     * holder's current item and viewType at click time.
     */
    class ItemClickHandler implements View.OnClickListener {

        /**
         * likeBusy, followBusy and saveBusy are set when a request starts and cleared in both
         * callbacks; click paths check them so a repeat click is ignored while a request from the
         * same view is pending.
         */
        private boolean likeBusy = false;
        private boolean followBusy = false;
        private boolean dialogBusy = false;
        private boolean shareBusy = false;
        private boolean saveBusy = false;

        private void openPreview() {
            Intent itV = new Intent(itemView.getContext(), PicturePreviewActivity.class);
            //传图片地址
            itV.putExtra("ImageUrlObj", item.getImg_origin_url());
            itemView.getContext().startActivity(itV);

        }

        /**
         * flag is 1 to like and 0 to unlike, as computed by onLikeClicked from the current islike.
         */
        private void toggleLike(final int flag) {

            likeBusy = true;

            Map<String, String> params = new HashMap<String, String>();
            params.put("share_id", item.getShare_id());
            params.put("flag", flag + "");

            HttpManager.likeShare(android.R.attr.tag, params, new HttpManager.ResponseCallback<PreferBean>() {
                @Override
                public void onSuccess(PreferBean o) {

                    likeBusy = false;

                    // Read before islike is flipped below: an item that was not liked (0) now gets
                    // the selected icon.
                    preferIcon.setBackgroundResource(item.getIslike() == 0 ? R.mipmap.icon_prefer_select : R.mipmap.icon_prefer_default);

                    int countCache;
                    // Worked example: islike 0 with like_count "5" gives 6; islike 1 with "5"
                    // gives 4, and with "0" stays 0 so the count never goes negative.
                    if (item.getIslike() == 0) {
                        countCache = Integer.parseInt(item.getLike_count()) + 1;
                    } else {
                        countCache = Integer.parseInt((item.getLike_count())) > 0 ? Integer.parseInt(item.getLike_count() + "") - 1 : 0;
                    }

                    preferCountView.setText(countCache + "");
                    // Flipped only after the icon and count have used the old value, keeping the
                    // bean in step with what is drawn.
                    item.setIslike(item.getIslike() == 0 ? 1 : 0);
                    item.setLike_count(countCache + "");
                }

                @Override
                public void onFailure(String s) {
                    likeBusy = false;
                    UiUtils.showToast(s);
                }
            });
        }

        //弹出更多对话框

        private void showMoreDialog(final View v) {

            // Three variants: the user's own share offers only delete; the favourites page
            // (viewType 5) offers one button that toggles the favourite; any other share offers
            // save, follow and a report dialog, each behind a login check.
            SelectDialog dialog = new SelectDialog(itemView.getContext(), R.style.PicturePickerDialog);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            SelectDialog.OnButtonClickListener listener;

            // Compares the author uid with the current user; getUid must not return null here.
            if (item.getUid().equals(UserConfig.getUserId())) { //自己
                dialog.firstButton.setText(UiUtils.getStringById(R.string.select_delete));
                dialog.firstButton.setBackgroundResource(R.drawable.bg_btn_cancel);
                dialog.secondButton.setVisibility(View.GONE);
                dialog.thirdButton.setVisibility(View.GONE);
                dialog.fourthButton.setVisibility(View.GONE);
                dialog.fifthButton.setVisibility(View.GONE);
                dialog.sixthButton.setVisibility(View.GONE);
                listener = new SelectDialog.OnButtonClickListener() {
                    @Override
                    public void onFirst(Button button) {
                        deleteShare();
                    }

                    @Override
                    public void onSecond(Button button) {
                    }

                    @Override
                    public void onThird(Button button) {

                    }

                    @Override
                    public void onFourth(Button button) {

                    }

                    @Override
                    public void onFifth(Button button) {

                    }

                    @Override
                    public void onSixth(Button button) {

                    }

                    @Override
                    public void onCancel(Button button) {

                    }
                };


            } else if (viewType == 5) {//收藏页面
                dialog.firstButton.setText(UiUtils.getStringById(R.string.select_delete));
                dialog.firstButton.setBackgroundResource(R.drawable.bg_btn_cancel);
                dialog.secondButton.setVisibility(View.GONE);
                dialog.thirdButton.setVisibility(View.GONE);
                dialog.fourthButton.setVisibility(View.GONE);
                dialog.fifthButton.setVisibility(View.GONE);
                dialog.sixthButton.setVisibility(View.GONE);
                listener = new SelectDialog.OnButtonClickListener() {
                    @Override
                    public void onFirst(Button button) {
                        // On the favourites page the item is normally favourited (1), so this
                        // sends flag 0, which makes toggleSave post event 304.
                        toggleSave(button, item.getIsfavorite() == 0 ? 1 : 0);
                    }

                    @Override
                    public void onSecond(Button button) {
                    }

                    @Override
                    public void onThird(Button button) {

                    }

                    @Override
                    public void onFourth(Button button) {

                    }

                    @Override
                    public void onFifth(Button button) {

                    }

                    @Override
                    public void onSixth(Button button) {

                    }

                    @Override
                    public void onCancel(Button button) {

                    }
                };

            } else { //其它人的身份
                // Both labels reflect the current flags, e.g. isfavorite 0 shows save and isfocus
                // 1 shows cancel-follow.
                dialog.firstButton.setText(UiUtils.getStringById(item.getIsfavorite() == 0 ? R.string.select_save : R.string.select_cancel_save));
                dialog.secondButton.setText(UiUtils.getStringById(item.getIsfocus() == 0 ? R.string.select_follow : R.string.select_cancel_follow));
                dialog.fourthButton.setVisibility(View.GONE);
                dialog.fifthButton.setVisibility(View.GONE);
                dialog.fifthSplit.setVisibility(View.GONE);
                dialog.sixthButton.setVisibility(View.GONE);
                dialog.sixthSplit.setVisibility(View.GONE);
                dialog.thirdButton.setBackgroundResource(R.drawable.bg_btn_bottom_coners);

                listener = new SelectDialog.OnButtonClickListener() {
                    @Override
                    public void onFirst(Button button) { //收藏
                        // A user type of 0 is sent to LogInActivity instead of starting the
                        // request; the follow and report buttons do the same.
                        if (UserConfig.getUserType() == 0) {
                            openActivity(itemView.getContext(), LogInActivity.class);
                            return;
                        }
                        if (saveBusy) {
                            return;
                        }

                        toggleSave(button, item.getIsfavorite() == 0 ? 1 : 0);
                    }

                    @Override
                    public void onSecond(Button button) { //关注
                        if (UserConfig.getUserType() == 0) {
                            openActivity(itemView.getContext(), LogInActivity.class);
                            return;
                        }
                        if (followBusy) {
                            return;
                        }

                        toggleFollow(button, item.getIsfocus() == 0 ? 1 : 0);
                    }

                    @Override
                    public void onThird(Button button) {
                        if (UserConfig.getUserType() == 0) {
                            openActivity(itemView.getContext(), LogInActivity.class);
                            return;
                        }
                        if (dialogBusy) {
                            return;
                        }
                        // The third button opens the report dialog for this item.
                        showActionDialog();
                    }

                    @Override
                    public void onFourth(Button button) {

                    }

                    @Override
                    public void onFifth(Button button) {

                    }

                    @Override
                    public void onSixth(Button button) {

                    }

                    @Override
                    public void onCancel(Button button) {

                    }
                };

            }
            // The listener must be set before show so button clicks reach the chosen variant.
            dialog.setListener(listener);
            dialog.show();
        }

        /**
         * follow_id is the card author's uid; flag 1 follows and 0 unfollows.
         */
        private void toggleFollow(Button button, final int flag) {

            followBusy = true;

            Map<String, String> params = new HashMap<String, String>();
            params.put("follow_id", item.getUid());
            params.put("flag", flag + "");

            HttpManager.followUser(android.R.attr.tag, params, new HttpManager.ResponseCallback<FocusBean>() {
                @Override
                public void onSuccess(FocusBean o) {

                    followBusy = false;

                    UiUtils.showToastById(flag == 1 ? R.string.follow_success : R.string.save_cancel);

                    // Label and event both come from the item's current isfocus: with isfocus 0
                    // the button reads cancel-follow and the event carries follow_state "1".
                    button.setText(UiUtils.getStringById(item.getIsfocus() == 0 ? R.string.select_cancel_follow : R.string.select_follow));


                    FocusEventBean bean = new FocusEventBean();
                    bean.setFollow_state((1 - item.getIsfocus()) + "");
                    bean.setUid(item.getUid());

                    // Event code 303 carries the author uid and new follow state to EventBus
                    // subscribers.
                    EventBus.getDefault().post(new EventCenter(303, bean));
                }

                @Override
                public void onFailure(String s) {
                    followBusy = false;

                    UiUtils.showToast(s);
                }
            });
        }

        /**
         * Requires a logged-in user type, then opens the author's list with page_jump 15; a null
         * item opens nothing.
         */
        private void openHiGreatList() {

            if (UserConfig.getUserType() == 0) {
                openActivity(itemView.getContext(), LogInActivity.class);
                return;
            }

            if (item != null) {
                Intent i = new Intent(itemView.getContext(), HiGreatOtherListActivity.class);
                i.putExtra("uid", item.getUid());
                i.putExtra("page_jump", 15);
                itemView.getContext().startActivity(i);

            }
        }

        /**
         * flag is 1 to add the favourite and 0 to remove it.
         */
        private void toggleSave(Button button, int flag) {

            saveBusy = true;

            Map<String, String> params = new HashMap<String, String>();
            params.put("share_id", item.getShare_id());
            params.put("flag", flag + "");


            HttpManager.collectShare(android.R.attr.tag, params, new HttpManager.ResponseCallback<CollectBean>() {
                @Override
                public void onSuccess(CollectBean o) {
                    saveBusy = false;

                    UiUtils.showToastById(flag == 1 ? R.string.save_success : R.string.save_cancel);

                    // The label is picked from the old isfavorite and the flag flipped afterwards,
                    // e.g. 0 shows cancel-save and becomes 1.
                    button.setText(UiUtils.getStringById(item.getIsfavorite() == 0 ? R.string.select_cancel_save : R.string.select_save));
                    item.setIsfavorite(item.getIsfavorite() == 0 ? 1 : 0);

                    // Removing a favourite on the favourites page posts event 304 with the share
                    // id.
                    if (viewType == 5 && flag == 0) {
                        EventBus.getDefault().post(new EventCenter(304, item.getShare_id()));
                    }

                }

                @Override
                public void onFailure(String s) {
                    saveBusy = false;
                    UiUtils.showToast(s);
                }
            });
        }

        /**
         * Checks run in order: login, network, then pending request; only when all pass is the
         * like toggled to the opposite of islike.
         */
        private void onLikeClicked() {
            if (UserConfig.getUserType() == 0) {
                openActivity(itemView.getContext(), LogInActivity.class);
                return;
            }

            if (!NetworkUtils.isNetworkAvailable(UiUtils.getAppContext())) {
                UiUtils.showToastById(R.string.str_no_internet);
                return;
            }

            if (likeBusy) {
                return;
            }

            toggleLike(item.getIslike() == 0 ? 1 : 0);
        }

        private void deleteShare() {
            followBusy = true;
            Map<String, String> params = new HashMap<String, String>();
            params.put("share_id", item.getShare_id());
            HttpManager.deleteShare(android.R.attr.tag, params, new HttpManager.ResponseCallback<DeleteBean>() {
                @Override
                public void onSuccess(DeleteBean o) {
                    followBusy = false;
                    // The success toast needs status 1, but event 315 with the whole item is
                    // posted on any successful response.
                    if (o.getStatus() == 1) {
                        UiUtils.showToastById(R.string.delete_success);
                    }
                    EventBus.getDefault().post(new EventCenter(315, item));
                }

                @Override
                public void onFailure(String s) {
                    followBusy = false;
                    UiUtils.showToast(s);
                }
            });
        }

        private void showActionDialog() {
            // The report dialog receives the whole item.
            ReportDialog reportDialog = new ReportDialog(itemView.getContext(), item);
            reportDialog.show();
        }

        /**
         * Fire-and-forget read counter; both callbacks ignore the result and the handler itself is
         * the request tag.
         */
        public void reportRead(String share_id) {
            Map<String, String> params = new HashMap<>();
            params.put("share_id", share_id);
            HttpManager.addReadCount(this, params, new HttpManager.ResponseCallback<PlayBean>() {

                @Override
                public void onFailure(String s) {
                }

                @Override
                public void onSuccess(PlayBean object) {
                }

                @Override
                public void onSpecialResponse(int resultCode) {
                    super.onSpecialResponse(resultCode);
                }
            });
        }

        /**
         * Fire-and-forget play counter for video items, built like reportRead.
         */
        public void reportPlay(String share_id) {
            Map<String, String> params = new HashMap<>();
            params.put("share_id", share_id);
            HttpManager.addPlayCount(this, params, new HttpManager.ResponseCallback<PlayBean>() {

                @Override
                public void onFailure(String s) {
                }

                @Override
                public void onSuccess(PlayBean object) {
                }

                @Override
                public void onSpecialResponse(int resultCode) {
                    super.onSpecialResponse(resultCode);
                }
            });
        }

        /**
         * Cases that return handle the click themselves; cases that break leave an intent in i
         * that is started at the end.
         */
        @Override
        public void onClick(View v) {

            Intent i = null;

            switch (v.getId()) {

                case R.id.iv_head:
                    openHiGreatList();
                    return;
                case R.id.fl_content_center:

                    // viewType 4 wins over the item type: any content click there opens the detail
                    // page with the position and the item.
                    if (DisCoveryBaseHolder.this.viewType == 4) {
                        i = new Intent(itemView.getContext(), WorkDetailActivity.class);
                        i.putExtra("position", position);
                        i.putExtra("discovery_data", item);
                    } else if (item.getType() == 1) {
                        // Type 1 is a picture: preview it and report a read; type 2 is a video:
                        // reset and report a play; type 3 opens h5_url in a web page; any other
                        // type does nothing.
                        openPreview();
                        reportRead(item.getShare_id());
                        return;
                    } else if (item.getType() == 2) {
                        reset();

                        reportPlay(item.getShare_id());
                        return;
                    } else if (item.getType() == 3) {
                        //跳转到web页
                        WebViewActivity.startWebViewSimple(itemView.getContext(), item.getH5_url(), true);
                        return;
                    } else {
                        return;
                    }
                    break;

                case R.id.iv_more:
                    showMoreDialog(v);
                    return;

                case R.id.ll_prefer:
                    onLikeClicked();
                    return;

                case R.id.ll_message:
                    // Comments are opened with the share id under the key "mpai_id".
                    i = new Intent(itemView.getContext(), CommentActivity.class);
                    i.putExtra("mpai_id", item.getShare_id());
                    break;

                case R.id.iv_share:

                    // The title is the share id, the link depends on the type (h5 url for 1, first
                    // video frame for 2, null otherwise) and the image URL is always h5_url.
                    DiscoveryItemBean discoveryItemBean = item;

                    if (discoveryItemBean == null) {
                        return;
                    }

                    // ShareDialog needs an Activity, so itemView's context must be one.
                    ShareDialog shareDialog = new ShareDialog((Activity) itemView.getContext());
                    shareDialog.setShareType(discoveryItemBean.getType());
                    shareDialog.setShareTitle(discoveryItemBean.getShare_id());
                    if (discoveryItemBean.getType() == 1) {
                        shareDialog.setShareLink(discoveryItemBean.getH5_url());
                    } else if (discoveryItemBean.getType() == 2) {
                        shareDialog.setShareLink(discoveryItemBean.getVideo_first_img());
                    } else {
                        shareDialog.setShareLink(null);
                    }
                    //组装分享
                    shareDialog.setImageUrl(discoveryItemBean.getH5_url());
                    shareDialog.show();


                    return;

                default:
                    return;
            }
            // Reached only from the content and message cases, each of which has set i.
            itemView.getContext().startActivity(i);

        }

    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Stores the item and view type for the click handlers, then fills the card; e.g. a 1080 px
     * screen width gives a content area 1080 by 1080 * 9 / 16 = 607 px with integer division.
     */
    public void bind(DiscoveryItemBean dis, int viewType) {

        item = dis;
        this.viewType = viewType;
        ViewGroup.LayoutParams layoutParams = contentCenter.getLayoutParams();
        layoutParams.width = UiUtils.getScreenWidthDefault();
        layoutParams.height = layoutParams.width * 9 / 16;
        contentCenter.setLayoutParams(layoutParams);
        //不同类型专享
        if (viewType == 4) {
            // Type 4 hides the author row, more button and bottom bar.
            avatarView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            addressView.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else if (viewType == 5) {
            // Type 5 shows the more button and the author's avatar, name and place.
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(new ItemClickHandler());

            avatarView.loadImage(dis.getAvatar());
            avatarView.setOnClickListener(new ItemClickHandler());

            nameView.setText(dis.getNickname());
            addressView.setText(dis.getPlace());
        } else if (viewType == 6) {
            // Type 6 keeps the more button but hides the author row.
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(new ItemClickHandler());
            avatarView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            addressView.setVisibility(View.GONE);
        } else {
            // All other types show the author row and the more button.
            avatarView.loadImage(dis.getAvatar());
            avatarView.setOnClickListener(new ItemClickHandler());

            nameView.setText(dis.getNickname());
            addressView.setText(dis.getPlace());
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(new ItemClickHandler());
        }

        // create_time must be a numeric string for Long.parseLong.
        timeView.setText(SkylineFragment.getTimeTips(Long.parseLong(dis.getCreate_time())));

        // islike 0 shows the default icon, anything else the selected one.
        preferIcon.setBackgroundResource(dis.getIslike() == 0 ? R.mipmap.icon_prefer_default : R.mipmap.icon_prefer_select);

        preferLayout.setOnClickListener(new ItemClickHandler());
        preferCountView.setText(dis.getLike_count() + "");

        messageLayout.setOnClickListener(new ItemClickHandler());
        messageCountView.setText(dis.getComment_count() + "");

        // Type 1 shows read count, type 2 play count; other types leave the text as it was.
        if (item.getType() == 1) {
            seeCountView.setText(dis.getRead_count() + "");
        } else if (item.getType() == 2) {
            seeCountView.setText(dis.getPlay_count() + "");
        }
        shareIcon.setOnClickListener(new ItemClickHandler());

        contentCenter.setOnClickListener(new ItemClickHandler());

        // Empty or null content hides the text view.
        if (!TextUtils.isEmpty(dis.getContent())) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(dis.getContent());
        } else {
            contentView.setVisibility(View.GONE);
        }
        // The tag layout is hidden for every item.
        tagLayout.setVisibility(View.GONE);

        // The bean is also stored as the item view's tag.
        itemView.setTag(dis);
    }

    /**
     * Declares no methods; it only types the value held by listener.
     */
    public interface HolderListener {

    }

    public void setListener(HolderListener listener) {
        this.listener = listener;
    }

}
