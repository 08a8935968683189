/*
 * Shows the discovery recommendation feed on top of PersonalCenterBaseFragment, passing type 1
 * when the view is created. Pull-to-refresh requests rows from 0, and load-more continues from
 * mMaxID. Each request sends a startRow/endRow window of LIMIT_COUNT rows to
 * HttpManager.requestDiscoveryList, while isLoading drops any request made while one is running.
 * Responses go to handleSuccessData or handleFailureData, which first reset loading state, then
 * replace or extend mDiscoveryList and the adapter; a refreshed first page is also stored with
 * setCacheList. Video playback is stopped before each load, and on event 318 while selected.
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
 * 发现-推荐Fragment
 */
public class PopularFragment extends PersonalCenterBaseFragment {

    /**
     * Start row for the next load-more, set to the last response's endRow plus one.
     */
    private int mMaxID = 0;
    private int LIMIT_COUNT = 20;
    /**
     * True from sending a request until requestComplete, so a second refresh or load-more in that
     * gap is dropped.
     */
    private boolean isLoading = false;
    /**
     * Passed to the base class's three-argument onViewCreated, which takes the feed type.
     */
    protected final int current_type = 1;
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

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //上拉下拉处理-----------------------------------------------------------------------------------------------------------

    /**
     * 刷新内容
     *
     * @param scrollToTop boolean
     */
    @Override
    public void refreshData(boolean scrollToTop) {
        //关闭当前播放的视频
        stopVideoPlay();
        // handleSuccessData reads this flag to decide whether to replace the list or append to it.
        isPullToRefreshing = true;
        requestProductList(0, scrollToTop);
    }

    /**
     * 上拉加载
     */
    @Override
    public void loadMoreData() {
        //关闭当前播放的视频
        stopVideoPlay();
        isLoadingMore = true;
        requestProductList(mMaxID, false);
    }

    /**
     * 加载完成
     */
    private void requestComplete() {
        // Called on every outcome, whether success, failure, special response or failed login
        // check, so isLoading is always cleared and the footer returns to Normal.
        loadAgainComplete();
        refreshComplete();//下拉刷新完成
        isLoading = false;
        RecyclerViewUtils.setFooterState(recyclerView, LoadingFooter.LoadingState.Normal);
    }

    /**
     * 下拉刷新完成
     */
    private void refreshComplete() {
        if (mPtrFrame.c()) {
            mPtrFrame.d();
        }
    }

    /**
     *  请求网络数据  --------------------------------------------------------------------------------------------------------
     * @param position 起始行
     * @param scrollToTop  boolean
     */
    private void requestProductList(int position, final boolean scrollToTop) {
        // When the login check fails, no request is sent, and loading state is reset as after a
        // finished request.
        if (!checkLoginStatueOnlyInPageFollowed(mRootView)) {
            requestComplete();
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;// 标记正在执行网络请求
        Map<String, String> body = new HashMap<>();
        // Rows are inclusive: position 0 with LIMIT_COUNT 20 sends startRow "0" and endRow "19";
        // position 20 sends "20" and "39".
        body.put("startRow", position + "");
        body.put("endRow", (position + LIMIT_COUNT - 1) + "");
        HttpManager.requestDiscoveryList(this, body, new HttpManager.ResponseCallback<DiscoveryListBean>() {
            @Override
            public void onFailure(String message) {
                handleFailureData(message);
            }

            @Override
            public void onSuccess(DiscoveryListBean data) {
                handleSuccessData(data, scrollToTop);
            }

            @Override
            public void onSpecialResponse(int code) {
                // After the base handling, loading state is reset and the login check runs again
                // on the root view.
                super.onSpecialResponse(code);
                requestComplete();
                checkLoginStatueOnlyInPageFollowed(mRootView);
            }
        });
    }

    /**
     * 加载成功
     *
     * @param data      DiscoveryListBean 实体类
     * @param scrollToTop boolean
     */
    private void handleSuccessData(DiscoveryListBean data, boolean scrollToTop) {
        // Runs before the null check, so even a null response clears isLoading.
        requestComplete();//加载完成
        if (data == null) {
            return;
        }
        if (data.getStatus() == 1 && data.getData() != null) {
            if (data.getData().getList().size() > 0) {
                List<DiscoveryItemBean> dataList = null;
                // Only a refresh replaces the list and saves it with setCacheList; load-more
                // results are appended but not cached.
                if (isPullToRefreshing) {//刷新
                    isPullToRefreshing = false;
                    mDiscoveryList.clear();
                    dataList = data.getData().getList();
                    mDiscoveryList.addAll(dataList);
                    setCacheList(dataList);
                } else if (isLoadingMore) {
                    isLoadingMore = false;
                    dataList = data.getData().getList();
                    mDiscoveryList.addAll(dataList);
                }
                mDiscoveryListAdapter.setItems(mDiscoveryList);
                // A full page means more may follow: 20 items sets hasMoreData true, 13 sets it
                // false. This line relies on one of the two flags being set, because dataList is
                // assigned only inside those branches.
                hasMoreData = dataList.size() >= LIMIT_COUNT;
                // With endRow 19 in the response, the next load-more starts at row 20.
                mMaxID = data.getData().getEndRow()+1;

            }  else if (data.getData().getList().size() == 0) { //当前list 为空时
                // An empty refresh clears the list, caches the empty list and shows the empty
                // page, while an empty load-more only clears its flag.
                if (isPullToRefreshing) {
                    isPullToRefreshing = false;
                    mDiscoveryList.clear();
                    setCacheList(mDiscoveryList);
                    loadEmptyPage(mRootView);
                }
                if (isLoadingMore) {//加载更多时没有更多内容
                    isLoadingMore = false;
                    return;
                }
            }
        } else {
            // A status other than 1 shows the server tips as a toast only when items are already
            // on screen; otherwise nothing changes.
            if (mDiscoveryList != null && mDiscoveryList.size() > 0) {
                UiUtils.showToast(data.getTips());
            }
        }
    }

    /**
     * 请求失败 显示无网络错误提示
     *
     * @param message
     */
    private void handleFailureData(String message) {
        // When items are already shown, they stay, and the message appears as a toast only if this
        // page is the visible one; with nothing shown, the failure page replaces the list.
        requestComplete();
        if (mDiscoveryList != null && mDiscoveryList.size() > 0) {
            if (getUserVisibleHint()) {
                UiUtils.showToast(message);
            }
        } else {
            loadFailurePage(mRootView);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isSelected) {
            return;
        }
        if (isHidden()) {
        }

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Subscribe
    public void onEventOccucer(EventCenter eventCenter) {
        if (eventCenter == null) {
            return;
        }
        int code = eventCenter.getEventCode();
        eventCenter.getData();
        switch (code) {
            case 318:
                //关闭当前播放的视频
                if (isSelected) {
                    stopVideoPlay();
                }
                break;
        }
    }

    /**
     * Selecting the page releases all videos when the application-wide player exists and its
     * currentState is 1, 2 or 3; deselecting only records the state.
     */
    public void setSelectState(boolean selected) {
        isSelected = selected;
        if (selected) {
            MyApplication bust = MyApplication.getInstance();
            if (bust.videoPlayer != null && (bust.videoPlayer.currentState == 2
                    || bust.videoPlayer.currentState == 1
                    || bust.videoPlayer.currentState == 3)) {
                JCVideoPlayer.releaseAllVideos();
            }
        }
    }
}
