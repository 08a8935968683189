/*
 * Shows the user's push messages as a list fetched 20 rows at a time, with pull-to-refresh at the
 * top and load-more at the end. Each load path sets one mode flag, isPullToRefreshing or
 * isLoadingMore, then calls requestAlertListData. The response goes to handleSuccessData or
 * handleFailureData, and both start with requestComplete, which clears isLoading, hides the
 * overlay pages and resets the header and footer. mAlertList is the one list given to the adapter,
 * mMaxID holds the next start row and hasMoreData gates the scroll listener.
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
import com.fenveto.drone.activity.LogInActivity;
import com.fenveto.drone.activity.MessageDetailActivity;
import com.fenveto.drone.adapter.MessageAdapter;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.PushMessageBean;
import com.fenveto.drone.bean.PushMessageItemBean;
import com.fenveto.drone.manager.HttpManager;
import com.fenveto.drone.net.HttpRequestHelper;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.widgets.NetworkImageView;
import com.fenveto.drone.widgets.ptr.CustomPtrFrameLayout;
import com.zennevio.common.ui.recycleview.EndlessRecyclerOnScrollListener;
import com.zennevio.common.ui.recycleview.HeaderAndFooterRecyclerViewAdapter;
import com.zennevio.common.ui.recycleview.LoadingFooter;
import com.zennevio.common.ui.recycleview.RecyclerViewUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MessageFragment extends MyBaseFragment {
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


    /**
     * Set in requestAlertListData and cleared by requestComplete and onDestroyView.
     */
    private boolean isLoading = false;
    /**
     * endRow from the last successful response, used as startRow for the next load-more request; 0
     * until then.
     */
    private int mMaxID = 0;
    /**
     * The one list instance the adapter shows; responses clear it or append to it in place.
     */
    private List<PushMessageItemBean> mAlertList;
    private MessageAdapter mAlertListAdapter;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private boolean isPullToRefreshing = false;
    private View mRootView;
    private boolean isLoadingMore = false;
    /**
     * Becomes false once a page returns fewer than 20 items, after which scrolling shows the end
     * footer instead of requesting.
     */
    private boolean hasMoreData = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_alert;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so overlay pages can be shown later from network callbacks, which get no view
        // argument.
        mRootView = view;
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, view);
        initView();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Requests are issued with this fragment as their tag, so this cancels the ones still
        // pending before the views are unbound.
        HttpRequestHelper.cancelByTag(this);
        // If a cancelled request never reaches requestComplete, the flag would stay true and make
        // requestAlertListData drop the first request of a recreated view.
        isLoading = false;
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        HttpRequestHelper.cancelByTag(this);
    }

    private void initData() {
        loadLoadingPage(mRootView);
        // Refresh mode, so the first page replaces any list kept from an earlier view instead of
        // appending to it.
        isPullToRefreshing = true;
        requestAlertListData(0);
    }

    private void requestAlertListData(int startRow) {
        if (isLoading) return;
        isLoading = true;
        Map<String, String> map = new HashMap<>();
        map.put("startRow", "" + startRow);
        // Rows are requested as a window of 20: startRow 0 asks for rows 0 to 19, and startRow 20
        // asks for rows 20 to 39.
        map.put("endRow", "" + (startRow + 19));
        HttpManager.getPushMessageList(this, map, new HttpManager.ResponseCallback<PushMessageBean>() {
            @Override
            public void onFailure(String msg) {
                handleFailureData(msg);
            }

            @Override
            public void onSuccess(PushMessageBean bean) {
                handleSuccessData(bean);
            }
        });
    }

    private void handleFailureData(String msg) {
        requestComplete();
        isPullToRefreshing = false;
        isLoadingMore = false;
        // If nothing is listed yet, the no-network page is shown; if items are already listed,
        // they stay visible and only a toast appears.
        if (mAlertList == null || mAlertList.size() <= 0) {
            loadFailurePage(mRootView);
        } else {
            UiUtils.showToast(msg);
        }
    }

    private void handleSuccessData(PushMessageBean bean) {
        requestComplete();
        // Status 1 is the only success. An invalid-token status also shows a toast and opens the
        // login screen, and any other status just clears the mode flags.
        if (bean == null || bean.getStatus() != 1) {
            if (bean != null && UserConfig.isTokenInvalidCode(bean.getStatus())) {
                UiUtils.showToast(UiUtils.getStringById(R.string.str_login_out));
                startActivity(new Intent(getActivity(), LogInActivity.class));
            }
            isPullToRefreshing = false;
            isLoadingMore = false;
            return;
        }
        // An empty page shows the empty view only while the list is still empty; otherwise the
        // server's tips text is shown as a toast.
        if (bean.getData().getList().size() <= 0) {
            if (mAlertList == null || mAlertList.size() <= 0) {
                emptyPage();
            } else {
                UiUtils.showToast(bean.getTips());
            }
            isPullToRefreshing = false;
            isLoadingMore = false;
            return;
        }
        List<PushMessageItemBean> operationItems = null;
        // Refresh clears the list and refills it, and load-more appends to it. For example, 20
        // items plus a load-more page of 7 gives 27 items and hasMoreData false, while a full page
        // of 20 gives 40 and keeps it true.
        if (isPullToRefreshing) {
            isPullToRefreshing = false;
            isLoadingMore = false;
            mAlertList.clear();
            operationItems = bean.getData().getList();
            mAlertList.addAll(operationItems);
        }
        if (isLoadingMore) {
            isLoadingMore = false;
            operationItems = bean.getData().getList();
            mAlertList.addAll(operationItems);
        }
        mAlertListAdapter.setData(mAlertList);
        hasMoreData = operationItems.size() < 20 ? false : true;
        mMaxID = bean.getData().getEndRow();
    }

    private void initView() {
        // The fragment instance outlives its view, so the list survives view recreation and only
        // the first initView creates it.
        if(mAlertList == null) {
            mAlertList = new ArrayList<PushMessageItemBean>();
        }
        mAlertListAdapter = new MessageAdapter(getContext(), mAlertList);
        recyclerView.setAdapter(mAlertListAdapter);
        mAlertListAdapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, PushMessageItemBean data) {
                Intent intent = new Intent(getContext(), MessageDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title",data.getTitle());
                bundle.putString("avator",data.getAvatar());
                bundle.putString("content",data.getContent());
                bundle.putString("time",data.getTime());
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // Wraps the message adapter so RecyclerViewUtils can attach the loading footer; this
        // wrapper replaces the adapter set above.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAlertListAdapter);
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        recyclerView.addOnScrollListener(mOnScrollListener);

        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests recyclerView rather than the passed content view, so a pull starts a
                // refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After 100 ms, and only if mPtrFrame.c() returns true, the refresh reloads from
                // row 0.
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

    private void refreshData() {
        isPullToRefreshing = true;
        requestAlertListData(0);
    }

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            LoadingFooter.LoadingState state = RecyclerViewUtils.getFooterViewState(recyclerView);
            // A Loading footer means a page request is already pending, so this pass is skipped
            // until requestComplete resets the footer to Normal.
            if (state == LoadingFooter.LoadingState.Loading) {
                LogUtils.log("the state is Loading, just wait...");
                return;
            }

            if (hasMoreData) {
                LogUtils.log("Loading more ...");
                RecyclerViewUtils.setFooterViewState(getActivity(), recyclerView, 0, LoadingFooter.LoadingState.Loading, null);
                loadMoreData();
            } else {
                LogUtils.log("the end ...");
                RecyclerViewUtils.setFooterViewState(getActivity(), recyclerView, 0, LoadingFooter.LoadingState.TheEnd, null);
            }

        }
    };

    private void loadMoreData() {
        isLoadingMore = true;
        requestAlertListData(mMaxID);
    }

    private void refreshComplete() {
        if (mPtrFrame.c()) {
            mPtrFrame.d();
        }
    }

    /**
     * Cleanup shared by every response; returning the footer to Normal lets the scroll listener
     * request the next page.
     */
    private void requestComplete() {
        loadAgainComplete();
        refreshComplete();
        isLoading = false;
        RecyclerViewUtils.updateFooterViewState(recyclerView, LoadingFooter.LoadingState.Normal);
    }

    /**
     * iv_load_again and tv_load_again here are this class's bound fields, which hide the
     * base-class fields of the same name, so this fills the load_empty layout.
     */
    public void emptyPage() {
        load_empty.setVisibility(View.VISIBLE);
        iv_load_again.loadImageRes(R.mipmap.img_message);
        tv_load_again.setBackground(null);
        tv_load_again.setText(getString(R.string.no_message));
    }

    @Override
    public void loadAgain() {
        loadLoadingPage(mRootView);
        loadMoreData();
    }

    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
    }

}
