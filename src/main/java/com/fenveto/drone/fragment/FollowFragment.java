/*
 * Shows the follow list as a paged list in the personal center, with the same request and merge
 * flow as the collected page but with the follow-list endpoint and its own layout. refreshData and
 * loadMoreData set mode flags inherited from the base class and call requestProductList. That
 * method checks login, blocks overlapping calls through isLoading and requests a 20-row window.
 * Every response first goes through requestComplete, which here also works the pull-to-refresh
 * frame. Unlike the collected page, pausing leaves playback alone, and players are released when
 * the page becomes selected.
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
 * Personal center page listing the items of followed users.
 */

public class FollowFragment extends PersonalCenterBaseFragment {

    /**
     * Start row for the next load more, set to the server's endRow plus one after each non-empty
     * page.
     */
    private int mMaxID = 0;
    /**
     * Handed to the base class's three-argument onViewCreated; 3 here, 5 on the collected page.
     */
    protected final int current_type = 3;
    /**
     * Set while a request is outstanding so a second call is dropped; cleared in requestComplete.
     */
    private boolean isLoading = false;
    /**
     * Page size, used both for the row window and for deciding whether more pages exist.
     */
    private int LIMIT_COUNT = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recleview;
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
     * Only event code 318 acts, and only while this page is selected: it stops playback.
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

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }


    /**
     * Refresh always starts from row 0 and marks the request so its response replaces the list.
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
     * Shared teardown for every response and for the logged-out exit; it clears isLoading, resets
     * the footer and calls refreshComplete on the pull-to-refresh frame.
     */
    private void requestComplete() {
        loadAgainComplete();
        refreshComplete();
        isLoading = false;
        RecyclerViewUtils.setFooterState(recyclerView, LoadingFooter.LoadingState.Normal);
    }

    private void refreshComplete() {
        if (mPtrFrame.c()) {
            mPtrFrame.d();
        }
    }

    /**
     * Requests the inclusive row window maxId to maxId + LIMIT_COUNT - 1, so startRow 0 gives
     * endRow 19.
     */
    private void requestProductList(final int maxId, final boolean this_time_resquest_is_automatic) {

        if (!checkLoginStatueOnlyInPageFollowed(mRootView)) {
            requestComplete();
            return;
        }
        // A dropped call leaves the mode flag its caller already set.
        if (isLoading) {
            return;
        }
        isLoading = true;
        Map<String, String> params = new HashMap<>();
        params.put("startRow", "" + maxId);
        params.put("endRow", "" + (maxId + LIMIT_COUNT - 1));
        HttpManager.requestFollowList(this, params, new HttpManager.ResponseCallback<DiscoveryListBean>() {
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
     * An empty list gets the full failure page; otherwise the rows stay and the error is toasted
     * only while the page is visible.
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
        // Runs before any check so a null or failed response still resets the loading state.
        requestComplete();
        if (response == null) {
            return;
        }
        if (response.getStatus() == 1 && response.getData() != null) {
            if (response.getData().getList().size() > 0) {
                List<DiscoveryItemBean> list = null;
                // A refresh replaces the rows and caches the page; a load more appends without
                // touching the cache.
                if (isPullToRefreshing) {
                    isPullToRefreshing = false;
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

                // 12 returned rows sets hasMoreData false, while a full page of 20 keeps paging
                // on.
                if (list.size() < LIMIT_COUNT) {
                    hasMoreData = false;
                } else {
                    hasMoreData = true;
                }
                // If the server answers endRow 19, the next load more asks for startRow 20 and
                // endRow 39.
                mMaxID = response.getData().getEndRow() + 1;
            } else if (response.getData().getList().size() == 0) {// 没数据的时候，显示数据为空
                // An empty refresh clears and caches the empty list and shows the empty page; an
                // empty load more only clears its flag.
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
     * Selecting releases all players if the shared player is in one of the listed states;
     * deselecting only records the flag.
     */
    public void setSelectState(boolean selected) {
        isSelected = selected;
        if (isSelected) {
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
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        if (!isSelected) {
            return;
        }
        if (this.isHidden()) {
        }

    }
}
