/*
 * Builds the personal center screen: avatar, nickname, account id, red dots for unread messages
 * and app updates, and rows that open other screens. onViewCreated binds the views, attaches one
 * click listener to every row, reads flags from SharedPreferences and creates the PreferenceStore,
 * then calls initView. initView either shows the avatar drawable cached in that store or fetches
 * the profile over the network. A successful fetch writes the profile fields through SpHelper,
 * shows the avatar, and caches a 100x100 bitmap on a background thread for the next start.
 * EventBus events can trigger a reload or a red dot refresh, and each click first checks that the
 * user is logged in.
 */
package com.fenveto.drone.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.activity.AboutActivity;
import com.fenveto.drone.activity.FaultRepairActivity;
import com.fenveto.drone.activity.LogInActivity;
import com.fenveto.drone.activity.MessageActivity;
import com.fenveto.drone.activity.MyZeroOtherListActivity;
import com.fenveto.drone.activity.SettingActivity;
import com.fenveto.drone.activity.SuggestionFeedbackActivity;
import com.fenveto.drone.base.BaseFragment;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.MyZeroMainModel;
import com.fenveto.drone.net.MyZeroRequestTask;
import com.fenveto.drone.utils.AppUpdateManager;
import com.fenveto.drone.utils.BitmapUtils;
import com.fenveto.drone.utils.NetworkUtils3;
import com.fenveto.drone.utils.PreferenceStore;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.widgets.NetworkImageView;

import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {
    private final String tag = this.getClass().getSimpleName();
    @Bind(R.id.rl_top)
    RelativeLayout rl_top;
    @Bind(R.id.iv_head_icon)
    NetworkImageView iv_head_icon;
    @Bind(R.id.txt_name)
    TextView txt_name;
    @Bind(R.id.txt_account)
    TextView txt_account;
    @Bind(R.id.iv_message)
    ImageView iv_message;
    @Bind(R.id.iv_setting)
    ImageView iv_setting;
    @Bind(R.id.ll_personal_information)
    LinearLayout ll_personal_information;
    @Bind(R.id.ll_malfunction_report)
    LinearLayout ll_malfunction_report;
    @Bind(R.id.ll_suggestion_feedback)
    LinearLayout ll_suggestion_feedback;
    @Bind(R.id.ll_about)
    LinearLayout ll_about;
    @Bind(R.id.update_red_dot)
    ImageView updateRedDot;
    @Bind(R.id.msg_red_dot)
    ImageView msgRedDot;
    /**
     * Set in onActivityCreated; used to build intents and as the Glide context on the avatar
     * thread.
     */
    private Context mContext;
    private boolean mIsVisibleToUser;
    /**
     * Cleared by event code 305 in onEventMainThread.
     */
    private boolean isAllowRefresh = true;
    /**
     * Created in onViewCreated just before initView, which dereferences it, so that order must be
     * kept; it holds the "user_avatar" image under the "share_data" store.
     */
    private PreferenceStore objectSPUtils;
    /**
     * Last nickname written to txt_name by a profile response, so a later response carrying the
     * same name does not set the title or UserConfig again.
     */
    private String titleName = null;//titlebar


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.personalcenter;
    }

    /**
     * A cached avatar counts as proof that the profile was loaded before, so the screen is filled
     * from local data and no request is sent; only a missing drawable triggers loadPersonData.
     * With the cache present, the profile is fetched again only through event 314.
     */
    public void initView() {
        // 获取上次存储在sharedpreferences 中头像图片
        Drawable drawable = objectSPUtils.getDrawable("user_avatar");
        // The stored name is shown only in this branch; on a cache miss, txt_name is set by the
        // network response through setNavigationTitle.
        if (drawable != null) {
            iv_head_icon.setImageDrawable(drawable);
            iv_head_icon.setCircle(true);
            String name = UserConfig.getUserName();
            if (!TextUtils.isEmpty(name)) {
                txt_name.setText(name);
            }
        } else {
            loadPersonData(true);
        }
    }

    private void loadPersonData(final boolean showProgress) {
        // The callbacks run after the request finishes, and each one returns early when mActivity
        // is null, so nothing touches the screen or the progress dialog once the host is gone.
        MyZeroRequestTask personRequestTask = new MyZeroRequestTask(getActivity()) {
            @Override
            protected void onRequestComplete(MyZeroMainModel result) {
                if (mActivity != null) {
                    super.onRequestComplete(result);
                    mActivity.dismissProgressDialog();
                    if (result != null) {
                        if (result.data != null) {
                            MyZeroMainModel model = result.data;
                            if (!TextUtils.isEmpty(model.nname)) {
                                // Compares against titleName, so the first response always sets
                                // the title (titleName starts as null), while a repeat with an
                                // identical name skips the UI and UserConfig update.
                                if (!model.nname.equals(titleName)) //titleBar
                                {
                                    titleName = model.nname;
                                    setNavigationTitle(model.nname);
                                    UserConfig.setUserName(model.nname);
                                }
                            }
                            // Runs even when the nickname is empty, so the avatar and the stored
                            // fields are still updated.
                            addPersonModel(model);
                        }
                    }
                }
            }

            @Override
            protected void onRequestFail(Exception e, int status) {
                if (mActivity == null) {
                    return;
                }
                super.onRequestFail(e, status);
                mActivity.dismissProgressDialog();
                // Only status 401 switches to the error view; other failures just close the
                // dialog.
                if (status == 401) { //登录出错
                    setNoNetWorkViewStatus(true);//加载错误画面
                }
            }

            @Override
            protected void onRequestStart() {
                if (!showProgress) {
                    mActivity.showProgressDialog(false, null);
                }
            }
        };
        // The request is keyed by the current user id from UserConfig; the request type and way
        // codes are passed as they stand.
        personRequestTask.uid = UserConfig.getUserId();
        personRequestTask.setRequestType(12).setRequestWay(110).execute();
    }

    /**
     * 添加个人资料数据
     *
     * @param model
     */

    private void addPersonModel(final MyZeroMainModel model) {
        saveUserInfo(model);
        if (model.avatar != null) {
            iv_head_icon.loadImage(model.avatar);
            // Glide's get() blocks until the bitmap is ready, so the fetch runs on its own thread
            // instead of the main thread.
            new Thread(new Runnable() {//子线程存储图片
                @Override
                public void run() {
                    try {
                        Bitmap bm = Glide.with(mContext)
                                .load(model.avatar)
                                .asBitmap()
                                .centerCrop()
                                .into(100, 100)
                                .get();
                        Bitmap newbm = BitmapUtils.convertBitmap(bm);
                        if (objectSPUtils != null) {
                            objectSPUtils.putBitmap("user_avatar", newbm);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            iv_head_icon.loadImageRes(R.drawable.head_big_icon);
        }
    }


    /**
     * 本地缓存数据返回信息
     *
     * @param model
     */
    private void saveUserInfo(MyZeroMainModel model) {
        if (model == null) {
            return;
        }
        if (!TextUtils.isEmpty(model.avatar)) {
            SpHelper.put(getContext(), "edit_data_avatar", model.avatar);
        }
        if (!TextUtils.isEmpty(model.bg_url)) {
            SpHelper.put(getContext(), "edit_data_bgurl", model.bg_url);
        }
        SpHelper.put(getContext(), "edit_data_sex", model.sex + "");
        if (!TextUtils.isEmpty(model.nname)) {
            SpHelper.put(getContext(), "edit_data_nickname", model.nname);
        }
        if (!TextUtils.isEmpty(model.mobile)) {
            SpHelper.put(getContext(), "edit_data_tel", model.mobile);
        }
        if (!TextUtils.isEmpty(model.address)) {
            SpHelper.put(getContext(), "edit_data_address", model.address);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isHidden()) {
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        rl_top.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        ll_personal_information.setOnClickListener(this);
        ll_malfunction_report.setOnClickListener(this);
        ll_suggestion_feedback.setOnClickListener(this);
        ll_about.setOnClickListener(this);

        // SpHelper.get returns Object, so the stored flag is cast back to boolean, with false used
        // when the key is absent; event 452 repeats this same check.
        if ((boolean) SpHelper.get(getContext(), "hasNoreadMessage", false)) {
            msgRedDot.setVisibility(View.VISIBLE);
        } else {
            msgRedDot.setVisibility(View.INVISIBLE);
        }
        // When UserConfig reports status 1, the personal information row is hidden and cannot be
        // clicked.
        if (UserConfig.getUserStatus() == 1) {
            ll_personal_information.setVisibility(View.GONE);
        }
        // The account line shows the string stored under "UserID", or empty text when none is
        // stored.
        txt_account.setText((String) SpHelper.get(getContext(), "UserID", ""));
        iv_head_icon.setCircle(true);
        iv_head_icon.setPlaceholderResource(R.drawable.head_big_icon);
        // AppUpdateManager decides whether the update red dot is shown.
        AppUpdateManager.updateBadgeVisibility(updateRedDot);
        objectSPUtils = new PreferenceStore(MyApplication.getAppContext(), "share_data");
        initView();
        // Registration here covers a view recreated while the fragment stays attached, because
        // onDestroyView unregisters but onAttach does not run again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_personal_information:
                if (!UserConfig.isLoggedIn()) {
                    startActivity(new Intent(getActivity(), LogInActivity.class));
                    getActivity().finish();
                    return;
                }
                intent = new Intent(mContext, MyZeroOtherListActivity.class);
                // Extra "page_jump" with value 14 tells MyZeroOtherListActivity which page to
                // open, as the inline comment marks for the profile page.
                intent.putExtra("page_jump", 14);//个人资料
                break;
            case R.id.ll_malfunction_report:
                if (!UserConfig.isLoggedIn()) {
                    startActivity(new Intent(getActivity(), LogInActivity.class));
                    UiUtils.showToastById(R.string.unlogin_please_login);
                    return;
                }
                intent = new Intent(mContext, FaultRepairActivity.class);
                break;
            case R.id.ll_suggestion_feedback:
                if (!UserConfig.isLoggedIn()) {
                    startActivity(new Intent(getActivity(), LogInActivity.class));
                    UiUtils.showToastById(R.string.unlogin_please_login);
                    return;
                }
                intent = new Intent(mContext, SuggestionFeedbackActivity.class);
                break;
            case R.id.ll_about:
                if (!UserConfig.isLoggedIn()) {
                    startActivity(new Intent(getActivity(), LogInActivity.class));
                    UiUtils.showToastById(R.string.unlogin_please_login);
                    return;
                }
                intent = new Intent(mContext, AboutActivity.class);
                break;
            case R.id.iv_message:
                if (!UserConfig.isLoggedIn()) {
                    startActivity(new Intent(getActivity(), LogInActivity.class));
                    getActivity().finish();
                    return;
                }
                // Without a network the tap does nothing, and no message is shown.
                if (NetworkUtils3.isNetworkAvailable()) {//有网络执行下面代码,没有直接返回
                    intent = new Intent(getActivity(), MessageActivity.class);
                } else {
                    return;
                }
                break;
            case R.id.iv_setting:
                if (!UserConfig.isLoggedIn()) {
                    startActivity(new Intent(getActivity(), LogInActivity.class));
                    getActivity().finish();
                    return;
                }
                intent = new Intent(getContext(), SettingActivity.class);
                // Started for a result with request code 1, so it returns instead of falling
                // through to the plain startActivity below.
                startActivityForResult(intent, 1);
                return;
            default:
                return;
        }
        startActivity(intent);
    }

    private void setNavigationTitle(String title) {
        // Falls back in order: the given title, then the name stored in UserConfig, then the
        // default string resource. For example, an empty title with an empty stored name shows
        // myzero_title_default.
        if (TextUtils.isEmpty(title)) {
            title = UserConfig.getUserName();
            if (TextUtils.isEmpty(title)) {
                title = UiUtils.getStringById(R.string.myzero_title_default);
            }
        }
        txt_name.setText(title);
    }

    /**
     * Without a threadMode, EventBus calls this on the thread that posted the event. Code 305
     * clears isAllowRefresh, 314 reloads the profile, and 452 re-reads the unread message flag to
     * show or hide msgRedDot. Other codes and null events are ignored.
     */
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        if (null != eventCenter) {
            int eventCode = eventCenter.getEventCode();
            switch (eventCode) {
                case 305:
                    isAllowRefresh = false;
                    break;
                case 314:
                    loadPersonData(true);
                    break;
                case 452:
                    if ((boolean) SpHelper.get(getContext(), "hasNoreadMessage", false)) {
                        msgRedDot.setVisibility(View.VISIBLE);
                    } else {
                        msgRedDot.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    }
}
