/*
 * Shows a paged list of followed users in a RecyclerView, fetched from the server in pages of 20
 * rows after a login check. When the holding activity's profileType is MYSELF it loads the
 * signed-in user's list; otherwise it loads the list of the user whose uid came in the arguments.
 * A refresh requests rows from 0 and replaces and caches the list, while reaching the list's end
 * appends the page starting at mMaxID. Every response first passes through requestComplete, which
 * clears isLoading and resets the footer. EventBus events trigger refreshes and follow-state
 * updates, and adapter item events send follow or unfollow requests.
 */
package com.fenveto.drone.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.activity.HiGreatOtherListActivity;
import com.fenveto.drone.activity.LogInActivity;
import com.fenveto.drone.adapter.OtherCenterFollowAdapter;
import com.fenveto.drone.bean.AppRecycleItemAnimator;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.FocusBean;
import com.fenveto.drone.bean.FocusEventBean;
import com.fenveto.drone.bean.HGFocusItem;
import com.fenveto.drone.bean.HGFocusModel;
import com.fenveto.drone.presenter.EventListener;
import com.fenveto.drone.manager.HttpManager;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.net.HttpRequestHelper;
import com.fenveto.drone.utils.PreferenceStore;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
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
 * Registers itself as the adapter's item event listener, so follow and unfollow taps on rows
 * arrive in onEventOccur.
 */
public class FollowedFragment extends MyBaseFragment implements EventListener<HGFocusItem> {

    /**
     * Starts true and is changed only by setSelectState; event 306 and onConfigurationChanged
     * return early while it is false.
     */
    private boolean isSelected = true;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private OtherCenterFollowAdapter mainAdapter;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private int mLatestMaxID = 0;
    private View mRootView;
    /**
     * Set just before a request is sent and cleared only in requestComplete; while it is set,
     * requestProductList and loadMoreData return without sending anything.
     */
    private boolean isLoading = false;
    /**
     * This flag and isPullToRefreshing tell handleSuccessData whether a page is appended to
     * pWorksList or replaces it; each is cleared once its response is handled.
     */
    private boolean isLoadingMore = false;
    private boolean isPullToRefreshing = false;
    /**
     * Read in onLoadNextPage to choose between requesting another page and showing the TheEnd
     * footer.
     */
    private boolean hasMoreData = true;
    /**
     * Holds the start row of the next load-more request, set to the server's endRow plus one after
     * each non-empty page.
     */
    private int mMaxID = 0;//每次加载的记录
    /**
     * Also serves as the last-page threshold: a page with fewer items than this sets hasMoreData
     * to false.
     */
    private int LIMIT_COUNT = 20;//每页得记录条数

    private String mUid;

    private View layout_followed_tips;
    private TextView tv_followed_tips, tv_loginButton;
    /**
     * The same list instance is handed to the adapter through setItems, so edits to it only show
     * up after another setItems or notify call.
     */
    private List<HGFocusItem> pWorksList;//列表综合信息
    private TextView textView;
    private PreferenceStore objectSPUtils;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recyclerview_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Unregistered in onDestroy, so it is skipped when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mRootView = view;
        // mUid is used only for another user's list; it stays null when there are no arguments.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUid = bundle.getString("uid");
        }

        initView(view);

        // When the user is logged out, initData is not scheduled here, so no first load happens
        // from this path.
        if (!checkLoginStatueOnlyInPageFollowed(view)) {
            return;
        }
        //加载数据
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
        // Re-runs the login check each time the page becomes visible, once the view exists; this
        // only switches the tips and result views and does not reload data.
        if (isVisibleToUser) {
            if (mRootView != null) {
                checkLoginStatueOnlyInPageFollowed(mRootView);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isSelected) {
            return;
        }

        if (isHidden()) {

        } else {

        }
    }

    /**
     * Mirrors the result of the most recent login check.
     */
    private boolean canPullRefresh = true;

    /**
     * A login state of 0 counts as logged out: the result page is hidden and requests are blocked.
     * Any other value hides the tips layout and allows requests. The return value is what callers
     * use to decide whether to load.
     */
    private boolean checkLoginStatueOnlyInPageFollowed(View rootView) {
        if (UserConfig.getLoginState() == 0) {
            hideLoadResultPage();
            canPullRefresh = false;
        } else {
            hideFollowedTips();
            canPullRefresh = true;
        }
        return canPullRefresh;
    }

    /**
     * Worked example: a refresh asks for rows 0 to 19. If 20 items come back with endRow 19, the
     * list is replaced, hasMoreData stays true and mMaxID becomes 20. A following load-more asks
     * for rows 20 to 39. If 7 items come back, they are appended and hasMoreData becomes false.
     */
    private void handleSuccessData(HGFocusModel homeDataModel, boolean isFirstRequest) {
        requestComplete();

        if (homeDataModel != null) {
            if (homeDataModel.getStatus() == 1 && homeDataModel.getData() != null) {//请求成功
                //加载列表数据至列表适配器
                List<HGFocusItem> tempList = null;

                if (homeDataModel.getData().getList().size() > 0) {

                    // A refresh replaces the whole list, and only refreshed first pages are
                    // written to the cache.
                    if (isPullToRefreshing) {
                        isPullToRefreshing = false;

                        pWorksList.clear();
                        tempList = homeDataModel.getData().getList();
                        pWorksList.addAll(tempList);
                        setCacheList(tempList);
                    }

                    // A load-more page is appended and is not cached.
                    if (isLoadingMore) {
                        isLoadingMore = false;
                        tempList = homeDataModel.getData().getList();
                        pWorksList.addAll(tempList);
                    }

                    mainAdapter.setItems(pWorksList);

                    // tempList is set only by one of the two branches above, so one of the mode
                    // flags must be set when a non-empty page arrives.
                    if (tempList.size() < LIMIT_COUNT) {
                        hasMoreData = false;
                    } else {
                        hasMoreData = true;
                    }
                    mMaxID = homeDataModel.getData().getEndRow() + 1;
                } else if (homeDataModel.getData().getList().size() == 0) {
                    // An empty refresh clears the list, stores the empty list in the cache and
                    // shows the empty page. An empty load-more only clears its flag and leaves
                    // hasMoreData and mMaxID as they were.
                    if (isPullToRefreshing) {
                        isPullToRefreshing = false;
                        pWorksList.clear();
                        setCacheList(pWorksList);
                        //没有数据时,显示空页面
                        loadEmptyPage(mRootView);
                    }

                    if (isLoadingMore) {
                        isLoadingMore = false;
                    }
                }
            } else {
                //错误消息提示,如果列表为空,则不显示
                if (pWorksList != null && pWorksList.size() > 0) {
                    UiUtils.showToast(homeDataModel.getTips());
                }
            }
        }
    }

    @Override
    public void loadAgain() {
        loadLoadingPage(mRootView);
        loadMoreData();
    }

    /**
     * Clears both mode flags so the next response is not handled as a refresh or load-more that
     * already failed. With no items listed, the failure page is shown; otherwise a toast appears
     * only while the page is visible to the user.
     */
    private void handleFailureData(String message) {
        requestComplete();
        isPullToRefreshing = false;
        isLoadingMore = false;
        if (pWorksList == null || pWorksList.size() <= 0) {
            loadFailurePage(mRootView);
        } else {
            if (getUserVisibleHint()) {
                UiUtils.showToast(message);
            }
        }
    }

    /**
     * Reaching the end of the list calls onLoadNextPage, which drives paging through the footer
     * state.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int scrollState) {
            super.onScrollStateChanged(view, scrollState);
            switch (scrollState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            // While the footer already shows Loading, repeated end-of-list callbacks are ignored
            // so requests do not stack up.
            if (RecyclerViewUtils.getFooterViewState(recyclerView) == LoadingFooter.State.Loading) {
                return;
            }
            if (hasMoreData) {
                RecyclerViewUtils.setFooterViewState(getHoldingActivity(), recyclerView,
                        0, LoadingFooter.State.Loading, null);
                loadMoreData();
            } else {
                //the end
                RecyclerViewUtils.setFooterViewState(getHoldingActivity(), recyclerView,
                        0, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    /**
     * Marks the next response as load-more and requests from mMaxID; requestProductList checks the
     * login state and isLoading again.
     */
    private void loadMoreData() {
        if (isLoading) {
            return;
        }
        isLoadingMore = true;
        requestProductList(mMaxID, false);
    }

    /**
     * Stores the list under a fixed key in the "share_data" PreferenceStore; getCacheList reads
     * back the same key with an unchecked cast.
     */
    private void setCacheList(List<HGFocusItem> pWorksList) {
        getSPUtils();
        objectSPUtils.putObject("recmment_list_cache", pWorksList);
    }

    private List<HGFocusItem> getCacheList() {
        getSPUtils();
        return (List<HGFocusItem>) objectSPUtils.getObject("recmment_list_cache");
    }

    /**
     * Creates the store lazily on first use, using the application context.
     */
    private void getSPUtils() {
        if (objectSPUtils == null)
            objectSPUtils = new PreferenceStore(MyApplication.getAppContext(), "share_data");
    }

    public void stopVideoPlay() {
    }

    private void hideFollowedTips() {
        if (layout_followed_tips != null) {
            layout_followed_tips.setVisibility(View.GONE);
        }
    }

    private void initFollowedTipsPage(View view) {
        initFollowedTipsPage(view);

        tv_followed_tips.setText(R.string.followed_tips_need_login);
        tv_loginButton.setVisibility(View.VISIBLE);

        tv_loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LogInActivity.class));
            }
        });
        layout_followed_tips.setVisibility(View.VISIBLE);
    }

    /**
     * Hands any list that survives from an earlier view to the adapter, makes sure the list
     * exists, shows the loading page and then starts a refresh from row 0.
     */
    private void initData() {
        if (pWorksList != null && pWorksList.size() > 0) {
            mainAdapter.setItems(pWorksList);
        }

        if (pWorksList == null)
            pWorksList = new ArrayList<>();
        loadLoadingPage(mRootView);

        refreshData(false);
    }

    private void refreshData(boolean scrollToTop) {
        isPullToRefreshing = true;
        requestProductList(0, scrollToTop);
    }

    /**
     * Must run before any request, because the response handlers use mainAdapter and recyclerView.
     */
    private void initView(View view) {
        if (pWorksList == null)
            pWorksList = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // The holding activity must be a HiGreatOtherListActivity, or this cast throws; the
        // adapter receives true only for the MYSELF profile type.
        mainAdapter = new OtherCenterFollowAdapter(getActivity(), ((HiGreatOtherListActivity) getHoldingActivity()).profileType == HiGreatOtherListActivity.ProfileType.MYSELF);
        mainAdapter.setOnItemEventListener(this);

        mLinearLayoutManager = new LinearLayoutManager(getHoldingActivity());
        recyclerView.setLayoutManager(mLinearLayoutManager);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new AppRecycleItemAnimator());
        // mainAdapter is wrapped so RecyclerViewUtils can show and change the loading footer below
        // the rows.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mainAdapter);
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        recyclerView.addOnScrollListener(mOnScrollListener);
    }

    /**
     * Sends one page request. The fragment is passed as the request tag, which onDestroy uses to
     * cancel it, and the isFirstRequest flag is passed on to handleSuccessData.
     */
    private void requestProductList(int start_ct, boolean isFirstRequest) {
        // When logged out, requestComplete still runs, so the footer and isLoading do not stay
        // stuck from a load-more that was already started.
        if (!checkLoginStatueOnlyInPageFollowed(mRootView)) {
            requestComplete();
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        Map<String, String> params = new HashMap<String, String>();
        // Rows are inclusive: start 20 with LIMIT_COUNT 20 asks for startRow 20 and endRow 39.
        params.put("startRow", "" + (start_ct));
        params.put("endRow", "" + (start_ct + LIMIT_COUNT - 1));

        // The same profileType check as in initView picks the endpoint, so the adapter mode and
        // the data source always match.
        if (((HiGreatOtherListActivity) getHoldingActivity()).profileType == HiGreatOtherListActivity.ProfileType.MYSELF) {
            HttpManager.getMyFollowList(this, params, new HttpManager.ResponseCallback<HGFocusModel>() {
                @Override
                public void onFailure(String msg) {
                    handleFailureData(msg);
                }

                @Override
                public void onSpecialResponse(int code) {
                    // A special response code ends the request and re-checks login, which switches
                    // the page to the logged-out state if the login has changed.
                    super.onSpecialResponse(code);
                    requestComplete();
                    checkLoginStatueOnlyInPageFollowed(mRootView);
                }

                @Override
                public void onSuccess(HGFocusModel result) {
                    handleSuccessData(result, isFirstRequest);
                }
            });
        } else {
            // Only the other-user endpoint sends uid.
            params.put("uid", mUid);
            HttpManager.getUserFollowList(this, params, new HttpManager.ResponseCallback<HGFocusModel>() {
                @Override
                public void onFailure(String msg) {
                    handleFailureData(msg);
                }

                @Override
                public void onSpecialResponse(int code) {
                    super.onSpecialResponse(code);
                    requestComplete();
                    checkLoginStatueOnlyInPageFollowed(mRootView);
                }

                @Override
                public void onSuccess(HGFocusModel result) {
                    handleSuccessData(result, isFirstRequest);
                }
            });
        }
    }


    private void refreshComplete() {
    }

    /**
     * Called first in both response handlers. Clearing isLoading here is what allows the next
     * request, and the footer goes back to Normal.
     */
    private void requestComplete() {
        loadAgainComplete();
        refreshComplete();
        isLoading = false;
        RecyclerViewUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengAnalytics.onPageEnd("RecommendFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
        }
    }

    /**
     * Undoes the registration from onViewCreated and cancels the pending list requests tagged with
     * this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mainAdapter.unregisterBus();
        HttpRequestHelper.cancelByTag(this);
    }

    /**
     * With no threadMode given, EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter == null) {
            return;
        }
        switch (eventCenter.getEventCode()) {
            // Event 96 forces portrait orientation on the holding activity.
            case 96:
                stopVideoPlay();

                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            // Event 306 refreshes only while this tab is selected and the user is logged in,
            // scrolling to the top first.
            case 306:
                if (!isSelected) {//不在同一tab页
                    return;
                }

                if (checkLoginStatueOnlyInPageFollowed(mRootView)) {
                    recyclerView.scrollToPosition(0);
                    refreshData(true);
                }

                break;
            // Event 115 refreshes without the selection check, and requestProductList still blocks
            // the request when logged out.
            case 115:
                recyclerView.scrollToPosition(0);
                refreshData(true);
                break;
            // Event 303 copies a new follow state into the matching row.
            case 303:
                if (eventCenter.getData() == null || !(eventCenter.getData() instanceof FocusEventBean)) {
                    return;
                }
                FocusEventBean bean = (FocusEventBean) eventCenter.getData();
                if (bean == null) {
                    return;
                }
                // Only the first item with the same uid is updated, and only that position is
                // redrawn.
                for (int i = 0; i < pWorksList.size(); i++) {
                    if (pWorksList.get(i).getUid().equals(bean.getUid())) {
                        pWorksList.get(i).setFocus(bean.getFollow_state());
                        mainAdapter.notifyItemChanged(i);
                        return;
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * Records whether this tab is selected; deselecting also calls stopVideoPlay.
     */
    public void setSelectState(boolean isSelected) {
        this.isSelected = isSelected;
        if (!isSelected) {
            stopVideoPlay();
        }
    }


    /**
     * Adapter message 115 unfollows the row outright; message 117 toggles its follow state.
     */
    @Override
    public void onEventOccur(int msgId, View v, HGFocusItem mData) {
        if (msgId == 115) {
            /**
             * 取关
             */
            requestFocus(mData, true);
        } else if (msgId == 117) {
            /**
             * 关注
             */
            requestFocus(mData, false);
        }
    }

    /**
     * Sends the follow or unfollow request and updates the row only on success.
     */
    private void requestFocus(final HGFocusItem hgFocusItem, final boolean isMine) {
        Map<String, String> params = new HashMap<>();
        params.put("follow_id", hgFocusItem.getUid());
        // An unfollow always sends flag "0". Otherwise a focus of "1" sends "0" and any other
        // number sends "1"; a focus that is not a number throws NumberFormatException.
        params.put("flag", isMine ? "0" : (Integer.parseInt(hgFocusItem.getFocus()) == 1 ? "0" : "1"));
        // The tag here is android.R.attr.tag rather than this fragment, so cancelByTag(this) in
        // onDestroy does not cover this request.
        HttpManager.followUser(android.R.attr.tag, params, new HttpManager.ResponseCallback<FocusBean>() {
            @Override
            public void onFailure(String msg) {
                UiUtils.showToast(msg);
            }

            @Override
            public void onSuccess(FocusBean result) {
                int isFollow;
                // Unfollowing removes the item from the list by equals. Toggling flips its focus
                // between "1" and "0", for example "1" becomes "0".
                if (isMine) {//我关注的

                    if (pWorksList.contains(hgFocusItem)) {
                        pWorksList.remove(hgFocusItem);
                    }
                } else {
                    isFollow = Integer.parseInt(hgFocusItem.getFocus()) == 1 ? 0 : 1;
                    hgFocusItem.setFocus(isFollow + "");
                }
                // After either change the adapter is reset, the empty page is shown if no rows are
                // left, and event 118 is posted.
                mainAdapter.setItems(pWorksList);
                if (pWorksList.size() == 0) {
                    loadEmptyPage(mRootView);
                }
                EventBus.getDefault().post(new EventCenter<>(118, null));
            }
        });
    }
}
