/*
 * Shows a paged three-column grid of fan entries, either for the signed-in user or for the user
 * whose uid arrives in the fragment arguments, as chosen by the holding activity's profile type.
 * onViewCreated builds the RecyclerView, runs the login check and, 200 ms later, starts a refresh
 * from row 0; reaching the end of the grid asks for the next page starting at mMaxID. Both paths
 * go through requestProductList, whose callbacks land in handleSuccessData or handleFailureData.
 * Those handlers use the isPullToRefreshing and isLoadingMore flags to decide whether the response
 * replaces pWorksList or is appended to it. A follow tap on an item flips that item's focus value
 * once the server confirms, and event bus codes can force a refresh.
 */
package com.fenveto.drone.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.activity.HiGreatOtherListActivity;
import com.fenveto.drone.activity.LogInActivity;
import com.fenveto.drone.adapter.MyFansAdapter;
import com.fenveto.drone.bean.AppRecycleItemAnimator;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.FocusBean;
import com.fenveto.drone.bean.HGFansItem;
import com.fenveto.drone.bean.HGFansModel;
import com.fenveto.drone.presenter.EventListener;
import com.fenveto.drone.manager.HttpManager;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.net.HttpRequestHelper;
import com.fenveto.drone.utils.PreferenceStore;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.widgets.SpacesItemDecoration;
import com.zennevio.common.ui.recycleview.EndlessRecyclerOnScrollListener;
import com.zennevio.common.ui.recycleview.HeaderAndFooterRecyclerViewAdapter;
import com.zennevio.common.ui.recycleview.LoadingFooter;
import com.zennevio.common.ui.recycleview.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.lxw.dtl.util.HandlerUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers itself as the adapter's EventListener, so item taps come back through onEventOccur.
 */
public class MyFansFragment extends MyBaseFragment implements EventListener<HGFansItem> {

    private View mRootView;

    /**
     * Starts true and is never reassigned in this class, so the guards in onConfigurationChanged
     * and event 306 always pass.
     */
    private boolean isSelected = true;

    /**
     * Has no body; event 96 calls it before locking the screen to portrait.
     */
    public void stopVideoPlay() {
    }

    private MyFansAdapter mainAdapter;
    private RecyclerView recyclerView;
    private GridLayoutManager mGridLayoutManager;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;

    /**
     * Backing list shared with MyFansAdapter. A refresh clears and refills it, and a next page
     * appends to it. Whether it is empty decides between the failure page and a toast.
     */
    private List<HGFansItem> pWorksList;

    private int mLatestMaxID = 0;
    /**
     * True while a list request is in flight. requestProductList drops any call made meanwhile,
     * and requestComplete clears it.
     */
    private boolean isLoading = false;
    /**
     * Together with isPullToRefreshing, tells handleSuccessData whether a response is appended or
     * replaces the list; each flag is cleared once its response is applied.
     */
    private boolean isLoadingMore = false;
    private boolean isPullToRefreshing = false;
    /**
     * Becomes false once a page returns fewer than LIMIT_COUNT rows; after that the scroll
     * listener shows the end footer instead of loading.
     */
    private boolean hasMoreData = true;
    /**
     * Row where the next page starts, copied from the response's end row after each non-empty
     * page.
     */
    private int mMaxID = 0;
    /**
     * Page size: a request with startRow 40 asks for endRow 60.
     */
    private int LIMIT_COUNT = 20;
    private PreferenceStore objectSPUtils;

    private String mUid;
    private View layout_followed_tips;
    private TextView textView;
    private TextView tv_followed_tips;
    private TextView tv_loginButton;

    private boolean canPullRefresh = true;

    /**
     * Gates list loading on the login type. Type 0 hides the load-result page and reports false;
     * any other type hides the login tips and reports true. requestProductList, onViewCreated,
     * setUserVisibleHint, event 306 and the special-status callbacks all rely on it; the rootView
     * argument is not read.
     */
    private boolean checkLoginStatueOnlyInPageFollowed(View rootView) {
        if (UserConfig.getUserType() == 0) {
            hideLoadResultPage();
            canPullRefresh = false;
            return false;
        } else {
            hideFollowedTips();
            canPullRefresh = true;
            return true;
        }
    }

    private void hideFollowedTips() {
        if (layout_followed_tips != null) {
            layout_followed_tips.setVisibility(View.GONE);
        }
    }

    private void initFollowedTipsPage(View rootView) {
        initFollowedTipsPage(rootView);
        tv_followed_tips.setText(R.string.followed_tips_need_login);
        tv_loginButton.setVisibility(View.VISIBLE);
        tv_loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), LogInActivity.class));
            }
        });

        layout_followed_tips.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        if (!isSelected) return;
        if (this.isHidden()) return;
    }

    /**
     * 本地数据获取项目列表
     */
    private List<HGFansItem> getCacheList() {
        // The store is created on first use; the cast is unchecked, so whatever object was saved
        // under this key comes back as the list.
        getSPUtils();
        return (List<HGFansItem>) objectSPUtils.getObject("recmment_list_cache");
    }

    /**
     * Builds the preference store lazily on the application context, so cache reads and writes
     * share the same "share_data" store.
     */
    private void getSPUtils() {
        if (objectSPUtils == null) {
            objectSPUtils = new PreferenceStore(MyApplication.getAppContext(), "share_data");
        }
    }

    /**
     * description ：请求失败刷新数据
     *
     * @param errorMsg
     */
    private void handleFailureData(String errorMsg) {
        // requestComplete runs first so the loading flag and footer reset even on failure. With no
        // rows shown, the failure page replaces the grid. Otherwise the rows stay, and the message
        // is toasted only while the page is visible to the user.
        requestComplete();
        if (pWorksList == null || pWorksList.size() <= 0) {
            loadFailurePage(mRootView);
        } else if (getUserVisibleHint()) {
            UiUtils.showToast(errorMsg);
        }
    }

    /**
     * description ：请求成功刷新数据
     *
     * @param listModel
     * @param scrollToFirst
     */
    private void handleSuccessData(HGFansModel listModel, boolean scrollToFirst) {
        // Loading state is cleared before the null check, so even a null model lets the next
        // request through.
        requestComplete();
        if (listModel == null)
            return;
        // Only status 1 with data is applied. Any other result toasts the server tips, and only
        // when rows are already on screen.
        if (listModel.getStatus() == 1 && listModel.getData() != null) {
            List<HGFansItem> list = null;
            // Non-empty page: a refresh replaces the list and caches the new rows, while a next
            // page is appended. hasMoreData then compares that page's size with LIMIT_COUNT; for
            // example, 20 rows keeps paging on and 7 rows stops it.
            if (listModel.getData().getList().size() > 0) {
                if (isPullToRefreshing) {
                    isPullToRefreshing = false;
                    isLoadingMore = false;
                    pWorksList.clear();
                    list = listModel.getData().getList();
                    pWorksList.addAll(list);
                    setCacheList(list);
                }
                if (isLoadingMore) {
                    isLoadingMore = false;
                    list = listModel.getData().getList();
                    pWorksList.addAll(list);

                }
                mainAdapter.setFansList(pWorksList);
                hasMoreData = list.size() < LIMIT_COUNT ? false : true;
                // The next loadMoreData request starts from this end row.
                mMaxID = listModel.getData().getEndRow();
            } else if (listModel.getData().getList().size() == 0) {
                if (isPullToRefreshing) {
                    isPullToRefreshing = false;
                    pWorksList.clear();
                    list = pWorksList;
                    setCacheList(list);
                    loadEmptyPage(mRootView);
                }
                if (isLoadingMore) {
                    isLoadingMore = false;
                }
            }
        } else if (pWorksList != null && pWorksList.size() > 0) {
            UiUtils.showToast(listModel.getTips());
        }
    }

    /**
     * description ：设置项目列表的本地缓存
     *
     * @param list
     */
    private void setCacheList(List<HGFansItem> list) {
        // Writes under the same key that getCacheList reads.
        getSPUtils();
        objectSPUtils.putObject("recmment_list_cache", list);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recyclerview_list;
    }

    @Override
    public void loadAgain() {
        loadLoadingPage(mRootView);
        // Retrying from the failure page restarts from row 0 as a refresh.
        refreshData(false);
    }

    /**
     * Pages on reaching the end of the grid. It does nothing while the footer already shows
     * Loading; otherwise it either sets the footer to Loading and fetches the next page, or sets
     * it to TheEnd when hasMoreData is false.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:

                    break;
            }
        }

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            if (RecyclerViewUtils.getFooterState(recyclerView) == LoadingFooter.LoadingState.Loading) {
                return;
            }
            if (hasMoreData) {
                RecyclerViewUtils.setFooterState(getHoldingActivity(), recyclerView, 0, LoadingFooter.LoadingState.Loading, null);
                loadMoreData();
            } else {
                RecyclerViewUtils.setFooterState(getHoldingActivity(), recyclerView, 0, LoadingFooter.LoadingState.TheEnd, null);
            }
        }
    };

    /**
     * Marks the response as a replacement and asks for the page starting at row 0; scrollToFirst
     * is only passed along.
     */
    private void refreshData(boolean scrollToFirst) {
        isPullToRefreshing = true;
        requestProductList(0, scrollToFirst);
    }

    /**
     * Marks the response as an append and asks for the page starting at mMaxID.
     */
    private void loadMoreData() {
        isLoadingMore = true;
        requestProductList(mMaxID, false);
    }

    private void refreshComplete() {
    }

    /**
     * Shared cleanup for success, failure, the special-status path and a failed login check. It
     * clears isLoading and returns the footer to Normal so the scroll listener can page again.
     */
    private void requestComplete() {
        loadAgainComplete();
        refreshComplete();
        isLoading = false;
        RecyclerViewUtils.setFooterState(recyclerView, LoadingFooter.LoadingState.Normal);
    }

    /**
     * 初始化功能块
     */
    private void initView(View rootView) {
        // The list is created only if absent, so rows already held by this fragment instance are
        // kept.
        if (pWorksList == null) {
            pWorksList = new ArrayList<HGFansItem>();
        }

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        // The adapter holds the same pWorksList instance this fragment mutates.
        mainAdapter = new MyFansAdapter(getHoldingActivity(), pWorksList);
        mainAdapter.setEventListener(this);
        mGridLayoutManager = new GridLayoutManager(getHoldingActivity(), 3);
        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemAnimator(new AppRecycleItemAnimator());
        recyclerView.addItemDecoration(new SpacesItemDecoration(10, 1));
        // Wraps the adapter so RecyclerViewUtils can attach the loading footer that the scroll
        // listener and requestComplete set.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mainAdapter);
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        recyclerView.addOnScrollListener(mOnScrollListener);
    }

    private void initData() {
        // Rows already held are shown before the first refresh replaces them.
        if (pWorksList != null && pWorksList.size() > 0) {
            mainAdapter.setFansList(pWorksList);
        }
        if (pWorksList == null) {
            pWorksList = new ArrayList<>();
        }
        loadLoadingPage(mRootView);
        refreshData(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengAnalytics.onPageEnd("RecommendFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus and cancels the list requests, which are tagged with this
        // fragment.
        EventBus.getDefault().unregister(this);
        HttpRequestHelper.cancelByTag(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // The registration check is there because onViewCreated can run again for the same
        // instance, which stays registered until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRootView = rootView;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // uid is sent only on the other-user endpoint.
            mUid = bundle.getString("uid");
        }
        initView(rootView);

        //登录不成功直接返回，登录成功就请求网络
        if (!checkLoginStatueOnlyInPageFollowed(rootView)) {
            return;
        }

        // The first refresh runs 200 ms after view creation, and only when the login check passed.
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, 200);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mRootView != null) {
            checkLoginStatueOnlyInPageFollowed(mRootView);
        }
    }

    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter == null) {
            return;
        }

        int code = eventCenter.getEventCode();
        Object data = eventCenter.getData();
        switch (code) {
            case 115:
            case 118:
            case 303:
                refreshData(true);

                break;

            case 306:
                if (!isSelected)
                    return;
                if (!checkLoginStatueOnlyInPageFollowed(mRootView))
                    return;
                recyclerView.scrollToPosition(0);
                refreshData(true);
                break;

            case 96:
                stopVideoPlay();
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }

    }

    @Override
    public void onEventOccur(int eventCode, View view, HGFansItem model) {
        switch (eventCode) {
            case 115:
                if (model.isRequesting()) {
                    return;
                }
                requestFocus(view, model);
                break;
        }
    }

    /**
     * 关注或者取消关注
     *
     * @param itemBean
     */
    private void requestFocus(final View view, final HGFansItem itemBean) {
        // The requesting flag is set before the call and cleared in both callbacks.
        itemBean.setRequesting(true);
        Map<String, String> params = new HashMap<>();
        params.put("follow_id", itemBean.getUid());
        // Asks for the opposite of the current state: focus "1" sends flag "0", and any other
        // value sends "1".
        params.put("flag", itemBean.getFocus().equals("1") ? "0" : "1");
        HttpManager.requestFollow(android.R.attr.tag, params, new HttpManager.ResponseCallback<FocusBean>() {
            @Override
            public void onSuccess(FocusBean bean) {
                itemBean.setRequesting(false);
                TextView tv = (TextView) view;
                // The label is chosen from the old focus before it is flipped. An old 0 shows the
                // cancel-follow text and the item becomes "1"; any other old value shows the
                // follow text and becomes "0".
                tv.setText(UiUtils.getStringById(Integer.parseInt(itemBean.getFocus()) == 0 ? R.string.select_cancel_follow : R.string.select_follow));
                itemBean.setFocus(Integer.parseInt(itemBean.getFocus()) == 0 ? "1" : "0");
            }

            @Override
            public void onFailure(String msg) {
                itemBean.setRequesting(false);
                UiUtils.showToast(msg);
            }
        });
    }

    /**
     * 根据登录状态请求接口
     *
     * @param scrollToFirstPosition 是否在网络请求完成之后自动滑动到首位
     */
    private void requestProductList(final int startRow, final boolean scrollToFirstPosition) {
        // A failed login check still runs requestComplete, so the footer and loading flag reset.
        if (!checkLoginStatueOnlyInPageFollowed(mRootView)) {
            requestComplete();
            return;
        }
        //防重复请求
        if (isLoading)
            return;
        isLoading = true;
        Map<String, String> params = new HashMap<>();
        // The window runs from startRow to startRow + LIMIT_COUNT, for example 0 to 20 on a
        // refresh.
        params.put("startRow", "" + startRow);
        params.put("endRow", (startRow + LIMIT_COUNT) + "");

        // The holding activity must be a HiGreatOtherListActivity, or the cast throws. Its profile
        // type picks the own-fans endpoint, or the other-user endpoint with uid.
        if (((HiGreatOtherListActivity) getHoldingActivity()).profileType == HiGreatOtherListActivity.ProfileType.MYSELF) {
            HttpManager.requestMyFansList(this, params, new HttpManager.ResponseCallback<HGFansModel>() {
                @Override
                public void onSuccess(HGFansModel listModel) {
                    handleSuccessData(listModel, scrollToFirstPosition);
                }

                @Override
                public void onSpecialResponse(int statusCode) {
                    // A special status ends the request and re-runs the login check, which can
                    // switch the page to its logged-out state.
                    super.onSpecialResponse(statusCode);
                    requestComplete();
                    checkLoginStatueOnlyInPageFollowed(mRootView);
                }


                @Override
                public void onFailure(String msg) {
                    handleFailureData(msg);
                }
            });
        } else {
            params.put("uid", mUid);
            HttpManager.requestUserFansList(this, params, new HttpManager.ResponseCallback<HGFansModel>() {
                @Override
                public void onSuccess(HGFansModel listModel) {
                    handleSuccessData(listModel, scrollToFirstPosition);
                }

                @Override
                public void onSpecialResponse(int statusCode) {
                    super.onSpecialResponse(statusCode);
                    requestComplete();
                    checkLoginStatueOnlyInPageFollowed(mRootView);
                }

                @Override
                public void onFailure(String msg) {
                    handleFailureData(msg);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!this.getUserVisibleHint()) {
            return;
        }
    }
}
