/*
 * Shows a pull-to-refresh, endlessly scrolling list of notices and opens a detail screen for a
 * tapped notice. onViewCreated binds the views, builds the list and requests the first page.
 * Pulling down reloads from max_id 0, and reaching the end loads from the max_id the last response
 * returned. Every request goes through requestAlertListData, whose handlers reset loading state
 * and then replace or append rows according to the isPullToRefreshing and isLoadingMore flags. An
 * empty result with nothing shown switches to an empty view built from the bound fields.
 */
package com.fenveto.drone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenveto.drone.R;
import com.fenveto.drone.activity.MessageDetailActivity;
import com.fenveto.drone.adapter.AlertListAdapter;
import com.fenveto.drone.bean.AlertItemBean;
import com.fenveto.drone.bean.AlertListBean;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.manager.HttpManager;
import com.fenveto.drone.net.HttpRequestHelper;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.widgets.NetworkImageView;
import com.fenveto.drone.widgets.ptr.CustomPtrFrameLayout;
import com.zennevio.common.ui.recycleview.EndlessRecyclerOnScrollListener;
import com.zennevio.common.ui.recycleview.HeaderAndFooterRecyclerViewAdapter;
import com.zennevio.common.ui.recycleview.LoadingFooter;
import com.zennevio.common.ui.recycleview.RecyclerViewUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoticeFragment extends MyBaseFragment {
    /**
     * Set by NoticeFragment$$ViewBinder when ButterKnife.bind runs in onViewCreated, and null
     * again after unbind.
     */
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.refresh_view)
    CustomPtrFrameLayout mPtrFrame;
    @Bind(R.id.load_empty)
    FrameLayout load_empty;
    @Bind(R.id.iv_load_again)
    NetworkImageView iv_load_again;
    @Bind(R.id.tv_load_again)
    TextView tv_load_again;

    private View mRootView;
    private AlertListAdapter mAlertListAdapter;
    /**
     * Shared with AlertListAdapter; refreshes clear it and next pages append to it.
     */
    private List<AlertItemBean> mAlertList;
    private boolean isLoading = false;
    private int mMaxID = 0;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private boolean isPullToRefreshing = false;
    private boolean isLoadingMore = false;
    private boolean hasMoreData = true;

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        mRootView = rootView;
        // Paired with the unregister in onDestroyView, so each view registers once.
        EventBus.getDefault().register(this);
        // Binding must come before initView, which uses recyclerView and mPtrFrame.
        ButterKnife.bind(this, mRootView);
        initView();
        initData();
    }

    private void initView() {
        if (mAlertList == null) {
            mAlertList = new ArrayList<>();
        }
        // The adapter is set directly here and then replaced by the header/footer wrapper below;
        // both use mAlertList.
        mAlertListAdapter = new AlertListAdapter(getContext(), mAlertList);
        recyclerView.setAdapter(mAlertListAdapter);
        mAlertListAdapter.setItemClickListener(new AlertListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, AlertItemBean item) {
                // The detail screen gets the notice's cinfo as title, plus its content and time;
                // avator is always null.
                Intent intent = new Intent(getContext(), MessageDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", item.getCinfo());
                bundle.putString("avator", null);
                bundle.putString("content", item.getContent());
                bundle.putString("time", item.getCtime());
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAlertListAdapter);
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        recyclerView.addOnScrollListener(mOnScrollListener);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // Pulling is allowed only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After 100 ms, refreshData runs only if mPtrFrame.c() is true at that point.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPtrFrame.c()) {
                            refreshData();
                        }
                    }
                }, 100);
            }

            public void onRefreshPrepare() {
            }
        });
    }

    /**
     * Shows the loading page and requests row 0 as a refresh.
     */
    private void initData() {
        loadLoadingPage(mRootView);
        isPullToRefreshing = true;
        requestAlertListData(0);
    }

    @Override
    public void loadAgain() {
        // Retrying goes through loadMoreData, so it requests from the current mMaxID and appends;
        // after a failed first load mMaxID is still 0.
        loadLoadingPage(mRootView);
        loadMoreData();
    }

    /**
     * Same paging rule as the fans grid: it waits while the footer shows Loading, loads the next
     * page while hasMoreData holds, and otherwise shows TheEnd.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            if (RecyclerViewUtils.getFooterState(recyclerView) == LoadingFooter.LoadingState.Loading) {
                LogUtils.log("the state is Loading, just wait...");
                return;
            }
            if (hasMoreData) {
                // loading more
                LogUtils.log("Loading more ...");
                RecyclerViewUtils.setFooterState(getActivity(), recyclerView, 0, LoadingFooter.LoadingState.Loading, null);
                loadMoreData();

            } else {
                LogUtils.log("the end ...");
                RecyclerViewUtils.setFooterState(getActivity(), recyclerView, 0, LoadingFooter.LoadingState.TheEnd, null);
            }
        }
    };

    private void loadMoreData() {
        isLoadingMore = true;
        requestAlertListData(mMaxID);
    }

    private void refreshData() {
        isPullToRefreshing = true;
        requestAlertListData(0);
    }

    private void refreshComplete() {
        if (mPtrFrame.c()) {
            mPtrFrame.d();
        }
    }

    /**
     * The parameter shadows the mMaxID field. A call made while another is pending is dropped.
     * Each request sends type 1, the given max_id and a page size of 20.
     */
    private void requestAlertListData(int mMaxID) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("max_id", mMaxID + "");
        params.put("num", 20 + "");
        HttpManager.requestAlerts(this, params, new HttpManager.ResponseCallback<AlertListBean>() {
            @Override
            public void onFailure(String msg) {
                handleFailureData(msg);
            }

            @Override
            public void onSuccess(AlertListBean obj) {
                handleSuccessData(obj);
            }
        });
    }

    private void handleFailureData(String msg) {
        // Resets loading state first. It shows the failure page when no rows are shown, and
        // otherwise keeps the rows and toasts.
        requestComplete();
        if (mAlertList == null || mAlertList.size() <= 0) {
            loadFailurePage(mRootView);
        } else {
            UiUtils.showToast(msg);
        }
    }

    private void handleSuccessData(AlertListBean obj) {
        // Loading state is reset before the null check. Any status other than 1 is ignored without
        // a message.
        requestComplete();
        if (obj == null)
            return;
        if (obj.getStatus() == 1) {
            List<AlertItemBean> list = null;
            // A non-empty page replaces or appends rows. hasMoreData becomes false below 20 rows,
            // so 12 rows ends paging. mMaxID takes the response's max_id for the next page.
            if (obj.getData().getList().size() > 0) {
                if (isPullToRefreshing) {
                    isPullToRefreshing = false;
                    isLoadingMore = false;
                    mAlertList.clear();
                    list = obj.getData().getList();
                    mAlertList.addAll(list);
                }
                if (isLoadingMore) {
                    isLoadingMore = false;
                    list = obj.getData().getList();
                    mAlertList.addAll(list);
                }
                mAlertListAdapter.setAlerts(mAlertList);
                hasMoreData = list.size() < 20 ? false : true;
                mMaxID = obj.getData().getMax_id();
            } else if (mAlertList == null || mAlertList.size() <= 0) {
                emptyPage();
            } else {
                UiUtils.showToast(obj.getTips());
            }
        }
    }

    /**
     * Reuses the load-again view as an empty state, with the notice image, no button background
     * and the no-message text.
     */
    public void emptyPage() {
        load_empty.setVisibility(View.VISIBLE);
        iv_load_again.loadImageRes(R.mipmap.img_tongzhi);
        tv_load_again.setBackground(null);
        tv_load_again.setText(getString(R.string.no_message));
    }

    /**
     * Shared cleanup for both handlers: it stops the pull-refresh header, clears isLoading and
     * returns the footer to Normal.
     */
    private void requestComplete() {
        loadAgainComplete();
        refreshComplete();
        isLoading = false;
        RecyclerViewUtils.setFooterState(recyclerView, LoadingFooter.LoadingState.Normal);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_alert;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        HttpRequestHelper.cancelByTag(this);
        isLoading = false;
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        HttpRequestHelper.cancelByTag(this);
    }

    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {

    }
}
