/*
 * Shows the latest items in a pull-to-refresh RecyclerView, with the list, adapter, root view and
 * state flags all taken from PersonalCenterBaseFragment, which receives type 2. refreshData and
 * loadMoreData stop video playback and then request 20-row pages through requestProductList, which
 * checks the login state and the isLoading guard. handleSuccessData replaces and caches the list
 * on a refresh, appends to it on a load-more, and updates hasMoreData and the next start row.
 * EventBus events 318 and 301 act only while this tab is selected.
 */
package com.fenveto.drone.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.fenveto.drone.JCMediaPlayer.JCVideoPlayer;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.bean.DiscoveryItemBean;
import com.fenveto.drone.bean.DiscoveryListBean;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.manager.HttpManager;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UiUtils;
import com.zennevio.common.ui.recycleview.LoadingFooter;
import com.zennevio.common.ui.recycleview.RecyclerViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class LatestFragment extends PersonalCenterBaseFragment {

    /**
     * Cleared only in requestComplete; while it is set, requestProductList ignores new calls.
     */
    private boolean isLoading = false;
    private int LIMIT_COUNT = 20;
    private int mMaxID = 0;//每次加载的记录

    /**
     * Passed to the base class's three-argument onViewCreated.
     */
    protected final int current_type = 2;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recleview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState,current_type);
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
     * Same paging rules as the follow list: a full page of 20 keeps hasMoreData true, and the next
     * request starts at the server's endRow plus one, so rows 0 to 19 lead to a next start of 20.
     */
    private void handleSuccessData(DiscoveryListBean homeDataModel, boolean isFirstRequest) {
        LogUtils.debug("response", homeDataModel.toString());
        requestComplete();

        if (homeDataModel != null) {
            if (homeDataModel.getStatus() == 1 && homeDataModel.getData() != null) {//请求成功
                //加载列表数据至列表适配器
                List<DiscoveryItemBean> tempList = null;

                if (homeDataModel.getData().getList().size() > 0) {

                    if (isPullToRefreshing) {
                        isPullToRefreshing = false;
                        // Clearing isLoadingMore here keeps the block below from appending the
                        // same refreshed page a second time when both flags are set.
                        isLoadingMore = false;

                        mDiscoveryList.clear();
                        tempList = homeDataModel.getData().getList();
                        mDiscoveryList.addAll(tempList);
                        setCacheList(tempList);
                    }

                    if (isLoadingMore) {
                        isLoadingMore = false;
                        tempList = homeDataModel.getData().getList();
                        mDiscoveryList.addAll(tempList);
                    }

                    mDiscoveryListAdapter.setItems(mDiscoveryList);

                    // tempList is set only when one of the two flags above was set.
                    if (tempList.size() < LIMIT_COUNT) {
                        hasMoreData = false;
                    } else {
                        hasMoreData = true;
                    }
                    mMaxID = homeDataModel.getData().getEndRow() + 1;
                } else if (homeDataModel.getData().getList().size() == 0) {
                    // An empty refresh clears the list and its cache and shows the empty page; an
                    // empty load-more only clears its flag.
                    if (isPullToRefreshing) {
                        isPullToRefreshing = false;

                        mDiscoveryList.clear();
                        setCacheList(mDiscoveryList);
                        //没有数据时,显示空页面
                        loadEmptyPage(mRootView);
                    }

                    if (isLoadingMore) {
                        isLoadingMore = false;
                    }
                }
            } else {
                //错误消息提示,如果列表为空,则不显示
                if (mDiscoveryList != null && mDiscoveryList.size() > 0) {
                    UiUtils.showToast(homeDataModel.getTips());
                }
            }
        }
    }

    /**
     * With no items listed the failure page is shown; otherwise a toast appears only while the
     * page is visible.
     */
    private void handleFailureData(String message) {
        requestComplete();
        if (mDiscoveryList == null || mDiscoveryList.size() <= 0) {
            loadFailurePage(mRootView);
        } else {
            if (getUserVisibleHint()) {
                UiUtils.showToast(message);
            }
        }
    }

    @Override
    public void loadMoreData() {
        stopVideoPlay();

        isLoadingMore = true;
        requestProductList(mMaxID, false);
    }

    @Override
    public void refreshData(boolean scrollToTop) {
        stopVideoPlay();

        isPullToRefreshing = true;
        requestProductList(0, scrollToTop);
    }

    /**
     * Only becoming selected goes on to check the shared video player's playState; deselecting
     * just records the flag.
     */
    public void setSelectState(boolean isSelected) {
        this.isSelected = isSelected;
        if (isSelected) {
            if (MyApplication.getInstance().videoPlayer != null && (MyApplication.getInstance().videoPlayer.playState == 2 || MyApplication.getInstance().videoPlayer.playState == 1 || MyApplication.getInstance().videoPlayer.playState == 3)) {
                JCVideoPlayer.q();
            }
        }
    }


    /**
     * Sends one page request tagged with this fragment. When logged out, it still calls
     * requestComplete so the loading state is cleared.
     */
    private void requestProductList(int start_ct, boolean isFirstRequest) {
        if (!checkLoginStatueOnlyInPageFollowed(mRootView)) {
            requestComplete();
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        Map<String, String> params = new HashMap<String, String>();
        // Rows are inclusive: start 40 asks for rows 40 to 59.
        params.put("startRow", "" + (start_ct));
        params.put("endRow", "" + (start_ct + LIMIT_COUNT - 1));

        HttpManager.getLatestList(this, params, new HttpManager.ResponseCallback<DiscoveryListBean>() {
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
            public void onSuccess(DiscoveryListBean result) {
                handleSuccessData(result, isFirstRequest);
            }
        });
    }


    private void refreshComplete() {
        if (mPtrFrame.c()) {
            mPtrFrame.d();
        }
    }

    /**
     * Called first in both response handlers; it clears isLoading and puts the footer back to
     * Normal.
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
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Event 318 stops playback and event 301 refreshes and scrolls to the top, both only while
     * this tab is selected.
     */
    @Subscribe
    public void onEventOccucer(EventCenter eventCenter) {
        if (eventCenter == null) {
            return;
        }
        switch (eventCenter.getEventCode()) {
            case 318:
                if (isSelected) {
                    stopVideoPlay();
                }
                break;
            case 301:
                if (isSelected) {
                    refreshData(true);
                }
                break;

            default:
                break;
        }

    }
}
