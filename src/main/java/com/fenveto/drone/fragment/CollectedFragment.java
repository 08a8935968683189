/*
 * Shows the collected-item list for a logged-in user as a paged list in the personal center, built
 * on PersonalCenterBaseFragment, which owns the list, adapter and page views used here.
 * refreshData and loadMoreData set a mode flag and call requestProductList. That method checks
 * login, blocks overlapping calls and asks the server for a 20-row window. The callback goes to
 * handleSuccessData or handleFailureData, and each first calls requestComplete to end the loading
 * state. The success path reads the mode flags to replace or append rows, then moves mMaxID
 * forward for the next page.
 */
package com.fenveto.drone.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenveto.drone.JCMediaPlayer.JCVideoPlayer;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.bean.DiscoveryItemBean;
import com.fenveto.drone.bean.DiscoveryListBean;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.manager.HttpManager;
import com.fenveto.drone.utils.UiUtils;
import com.zennevio.common.ui.recycleview.LoadingFooter;
import com.zennevio.common.ui.recycleview.RecyclerViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Personal center page listing the user's collected items.
 */

public class CollectedFragment extends PersonalCenterBaseFragment {
    /**
     * Set while a request is outstanding so requestProductList drops a second call; cleared in
     * requestComplete.
     */
    private boolean isLoading = false;
    /**
     * Mode flags set by loadMoreData and refreshData; handleSuccessData reads them to choose
     * between appending and replacing rows, then clears them.
     */
    private boolean isLoadingMore = false;
    private boolean isPullToRefreshing = false;
    /**
     * Start row for the next load more; it stays 0 until a non-empty page arrives, and refresh
     * always starts from 0.
     */
    private int mMaxID = 0;
    /**
     * Handed to the base class's three-argument onViewCreated; 5 here, 3 on the follow page.
     */
    protected final int current_type = 5;
    /**
     * Page size: it sets the width of each requested row window, and comparing it with the
     * returned count decides whether more pages exist.
     */
    private int LIMIT_COUNT = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recyclerview_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState, current_type);
    }

    /**
     * Only event code 318 acts: it stops playback while this page is the selected one.
     */
    @Subscribe
    public void onEventOccucer(EventCenter eventCenter) {

        if (eventCenter == null) {
            return;
        }
        int code = eventCenter.getEventCode();
        eventCenter.getData();
        switch (code) {
            case 318:
                if (isSelected) {
                    stopVideoPlay();
                }
                break;
            default:
                break;

        }


    }

    /**
     * Becoming invisible releases every video player if the shared player in MyApplication is in
     * one of the listed states; becoming visible adds nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // release the player while it is preparing, playing or paused
            if (MyApplication.getInstance().videoPlayer != null && (
                    MyApplication.getInstance().videoPlayer.playState == 2 ||
                            MyApplication.getInstance().videoPlayer.playState == 1 ||
                            MyApplication.getInstance().videoPlayer.playState == 3)) {
                JCVideoPlayer.releaseAllVideos();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the fragment pauses, on top of the base pause handling.
        stopVideoPlay();
    }

    /**
     * The refresh path always requests from row 0 and marks the request so its response replaces
     * the list.
     */
    @Override
    public void refreshData(boolean this_time_resquest_is_automatic) {
        stopVideoPlay();
        isPullToRefreshing = true;
        requestProductList(0, this_time_resquest_is_automatic);
    }

    /**
     * Continues from mMaxID and is never marked automatic.
     */
    @Override
    public void loadMoreData() {
        stopVideoPlay();
        isLoadingMore = true;
        requestProductList(mMaxID, false);
    }

    /**
     * Shared teardown for every response and for the logged-out exit: it ends the base reload
     * state, clears isLoading so the next request can run and resets the footer to Normal.
     */
    private void requestComplete() {
        loadAgainComplete();
        refreshComplete();
        isLoading = false;
        RecyclerViewUtils.setFooterState(recyclerView, LoadingFooter.LoadingState.Normal);
    }

    private void refreshComplete() {

    }

    /**
     * Asks for the inclusive row window maxId to maxId + LIMIT_COUNT - 1; for maxId 0 that is
     * startRow 0 and endRow 19.
     */
    private void requestProductList(final int maxId, final boolean this_time_resquest_is_automatic) {

        if (!checkLoginStatueOnlyInPageFollowed(mRootView)) {
            requestComplete();
            return;
        }
        // A call made while another request is outstanding returns here, and the mode flag its
        // caller set stays set.
        if (isLoading) {
            return;
        }
        isLoading = true;
        Map<String, String> params = new HashMap<>();
        params.put("startRow", "" + maxId);
        params.put("endRow", "" + (maxId + LIMIT_COUNT - 1));
        HttpManager.requestCollectedList(this, params, new HttpManager.ResponseCallback<DiscoveryListBean>() {
            @Override
            public void onFailure(String errorMsg) {
                handleFailureData(errorMsg);
            }


            // After the base handling of a special status, it ends the loading state and runs the
            // login check again.
            @Override
            public void onSpecialResponse(int status) {
                super.onSpecialResponse(status);
                requestComplete();
                checkLoginStatueOnlyInPageFollowed(mRootView);
            }

            @Override
            public void onSuccess(DiscoveryListBean response) {
                handleSuccessData(response, this_time_resquest_is_automatic);
            }
        });
    }

    /**
     * With no rows shown, the failure page replaces the list; with rows shown, they stay and the
     * error is toasted only while the page is visible.
     */
    private void handleFailureData(String errorStr) {
        requestComplete();
        if (mDiscoveryList == null || mDiscoveryList.size() <= 0) {
            loadFailurePage(mRootView);
        } else {
            if (getUserVisibleHint()) {
                UiUtils.showToast(errorStr);
            }
        }
    }

    private void handleSuccessData(DiscoveryListBean response, boolean this_time_resquest_is_automatic) {
        // Runs first so the loading state and footer reset even for a null or unsuccessful
        // response.
        requestComplete();
        if (response == null) {
            return;
        }
        // Only status 1 with a data body counts as success; any other status keeps the current
        // rows and toasts the server tips if rows exist.
        if (response.getStatus() == 1 && response.getData() != null) {
            if (response.getData().getList().size() > 0) {
                List<DiscoveryItemBean> list = null;
                // A refresh clears both flags, replaces the rows and caches the new page; a load
                // more appends without touching the cache.
                if (isPullToRefreshing) {
                    isPullToRefreshing = false;
                    isLoadingMore = false;
                    mDiscoveryList.clear();
                    list = response.getData().getList();

                    mDiscoveryList.addAll(list);
                    setCacheList(list);
                }
                if (isLoadingMore) {
                    isLoadingMore = false;
                    list = response.getData().getList();

                    mDiscoveryList.addAll(list);
                }

                mDiscoveryListAdapter.setItems(mDiscoveryList);

                // A page shorter than LIMIT_COUNT ends paging: 12 rows sets hasMoreData false,
                // while exactly 20 leaves it true.
                if (list.size() < LIMIT_COUNT) {
                    hasMoreData = false;
                } else {
                    hasMoreData = true;
                }
                // The server's endRow is the next row to ask for, so the next load more starts at
                // it. For example, endRow 20 makes the next request startRow 20 and endRow 39.
                mMaxID = response.getData().getEndRow();
            } else if (response.getData().getList().size() == 0) {// 没数据的时候，显示数据为空
                // An empty refresh clears the rows, caches the empty list and shows the empty
                // page; an empty load more only clears its flag and leaves hasMoreData unchanged.
                if (isPullToRefreshing) {
                    isPullToRefreshing = false;
                    mDiscoveryList.clear();
                    setCacheList(mDiscoveryList);
                    loadEmptyPage(mRootView);
                }
                if (isLoadingMore) {
                    isLoadingMore = false;
                }

            }
        } else {
            if (mDiscoveryList != null && mDiscoveryList.size() > 0) {
                UiUtils.showToast(response.getTips());
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Records the selection read by the event handler and onConfigurationChanged; deselecting
     * stops playback, and selecting starts nothing.
     */
    public void setSelectState(boolean selected) {
        isSelected = selected;
        if (!selected) {
            stopVideoPlay();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        if (!isSelected) {
            return;
        }
        if (this.isHidden()) {
        }


    }
}
