/*
 * Shows a paged list of comments for one share id, lets the user post a new comment, and reports
 * the net change in comment count when the screen closes. onCreate binds the views, initViews
 * builds the adapter chain and listeners, and readIntentAndLoad reads the share id and calls
 * refresh. Both refresh and loadMore go through loadComments, which asks the server for a row
 * window starting at maxId and passes the reply to onCommentsLoaded or onCommentsFailed. The
 * shared flags isRequesting, isRefreshing, isLoadingMore and pendingRefresh keep at most one list
 * request in flight, and they decide whether a reply replaces the list or extends it.
 */
package com.fenveto.drone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.R;
import com.fenveto.drone.adapter.CommentListAdapter;
import com.fenveto.drone.bean.AddCommentBean;
import com.fenveto.drone.bean.CommentEventBean;
import com.fenveto.drone.bean.CommentItemBean;
import com.fenveto.drone.bean.CommentListBean;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.manager.HttpManager;
import com.fenveto.drone.manager.KeyboardVisibilityHelper;
import com.fenveto.drone.net.HttpRequestHelper;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.utils.InputLimiter;
import com.fenveto.drone.widgets.ptr.CustomPtrFrameLayout;
import com.zennevio.common.ui.recycleview.EndlessRecyclerOnScrollListener;
import com.zennevio.common.ui.recycleview.HeaderAndFooterRecyclerViewAdapter;
import com.zennevio.common.ui.recycleview.MyCommentLoadingFooter;
import com.zennevio.common.ui.recycleview.RecyclerViewStateUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Backing list shared with commentAdapter and created once in initViews. A refresh clears and
     * refills it, and a load-more appends to it.
     */
    private List<CommentItemBean> commentList;

    private CommentListAdapter commentAdapter;

    private CustomPtrFrameLayout refreshLayout;
    @Bind(R.id.iv_back)
    ImageView ivBack;

    private TextView titleView;

    private TextView sendView;

    private EditText contentEdit;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    @Bind(R.id.tv_clear)
    TextView tvClear;

    /**
     * Set by loadMore and cleared once a reply or failure arrives. It tells onCommentsLoaded to
     * append the page instead of replacing the list.
     */
    private boolean isLoadingMore = false;
    /**
     * 是否是刷新标示符，刷新完成后重置为false
     */
    private boolean isRefreshing = false;

    /**
     * 默认每页请求评程数量
     */
    private int pageSize = 20;

    // 请求未完成之前，不允许再次请求
    private boolean isRequesting = false;

    // 是否还有更多评论
    private boolean hasMore = true;

    /**
     * The adapter actually set on recyclerView. It wraps commentAdapter, which supplies the
     * comment rows.
     */
    private HeaderAndFooterRecyclerViewAdapter wrapperAdapter = null;

    // 已加载到的结束行
    private int maxId = 0;

    /**
     * Sent as "share_id" with every list and add request. It is read from the "mpai_id" extra,
     * which can give null, so sendComment turns null into an empty string.
     */
    private String shareId = "";

    private boolean isSending = false;

    // 请求进行中时收到的刷新，待当前请求结束后再执行
    private boolean pendingRefresh = false;

    /**
     * Comments added minus comments deleted while this screen is open. finish reports this value
     * to EventBus subscribers.
     */
    private int commentCount = 0;

    private String draftContent = "";

    private boolean isKeyboardShowing = false;

    private CommentListAdapter.OnCommentClickListener itemClickListener = new CommentListAdapter.OnCommentClickListener() {
        @Override
        public void onCommentClick(View v, CommentItemBean comment) {
        }
    };

    /**
     * Paging trigger for the list. It reads the footer state so that a page load already under way
     * is not started twice.
     */
    private EndlessRecyclerOnScrollListener endlessScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // A footer in the Loading state means a page request is already running, so this
            // trigger is ignored.
            if (RecyclerViewStateUtils.getFooterViewState(recyclerView) == MyCommentLoadingFooter.State.Loading) {
                LogUtils.debug("the state is Loading, just wait...");
                return;
            }
            // When the last page came back short, hasMore is false, so the footer switches to
            // TheEnd and no request is made.
            if (hasMore) {
                LogUtils.debug("Loading more ...");
                RecyclerViewStateUtils.setFooterViewState(
                        CommentActivity.this,
                        recyclerView,
                        0,
                        MyCommentLoadingFooter.State.Loading,
                        null);
                loadMore();
            } else {
                LogUtils.debug("the end ...");
                RecyclerViewStateUtils.setFooterViewState(
                        CommentActivity.this, recyclerView, 0, MyCommentLoadingFooter.State.TheEnd, null);
            }
        }
    };

    /*
     * 获取评论数据
     */
    private void loadComments(int maxID) {
        // Only one list request runs at a time, and a second call returns without doing anything.
        // The flag is cleared in onLoadFinished, which both onCommentsLoaded and onCommentsFailed
        // call first.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        Map<String, String> params = new HashMap<>();
        params.put("share_id", shareId);
        // The request asks for the window startRow to endRow. For example, maxID 0 with pageSize
        // 20 asks for rows 0 to 19.
        params.put("startRow", maxID + "");
        params.put("endRow", (maxID + pageSize - 1) + "");
        HttpManager.getCommentList(CommentActivity.this, params, new HttpManager.ResponseCallback() {
            public void handleResponse(CommentListBean bean) {
                onCommentsLoaded(bean);
                // This runs after the reply has been handled, so isRequesting is already false and
                // a deferred refresh can start.
                runPendingRefresh();
            }

            @Override
            public void onFailure(String error) {
                onCommentsFailed(error);
                runPendingRefresh();
            }

            @Override
            public void onSuccess(Object result) {
                // The result is cast and passed on to handleResponse, so success handling lives in
                // one place.
                handleResponse((CommentListBean) result);
            }
        });
    }

    private void onCommentsLoaded(CommentListBean response) {
        // onLoadFinished runs first so that isRequesting and the footer are reset even on the
        // early returns below.
        onLoadFinished();
        // With a null response or an empty page, both mode flags are cleared. Comments already
        // shown stay on screen unchanged; with no comments at all, the empty page is shown
        // instead.
        if (response == null || (response.getData().getList() == null || response.getData().getList().size() <= 0)) {
            isRefreshing = false;
            isLoadingMore = false;
            if (commentList != null && commentList.size() > 0) {
                return;
            }
            if (response != null) {
                // Only status 100000027 also toasts the server's tips before the empty page
                // appears.
                if (response.getStatus() == 100000027) {
                    UiUtils.showToast(response.getTips());
                }
            }

            // 没有任何评论
            showEmpty();

            return;
        }
        List<CommentItemBean> commentsRetrieved = null;
        // 处理刷新
        if (isRefreshing) {
            // A refresh replaces the whole list with the first page and scrolls back to the top.
            isRefreshing = false;
            commentList.clear();
            commentsRetrieved = response.getData().getList();
            commentList.addAll(commentsRetrieved);
            // 滑动到顶部
            layoutManager.smoothScrollToPosition(recyclerView, null, 0);
        }
        // 处理加载更多
        if (isLoadingMore) {
            // A load-more appends the new page after the comments already shown.
            isLoadingMore = false;
            commentsRetrieved = response.getData().getList();
            commentList.addAll(commentsRetrieved);
        }
        commentAdapter.setComments(commentList);

        // A full page means there may be more rows to fetch. With pageSize 20, a page of 20 keeps
        // hasMore true, while a page of 7 sets it false, so the next scroll to the end shows
        // TheEnd.
        hasMore = commentsRetrieved.size() >= pageSize;

        // 处理maxId, 这里需要注意，获取到新的一批数据后，都要重置一下maxId
        maxId = response.getData().getEndRow();
        LogUtils.debug("maxID = " + maxId);
    }

    /*
     * 评论请求失败
     */
    private void onCommentsFailed(String error) {
        // Runs in the same order as the success path, so the request lock and both mode flags are
        // released on failure too.
        onLoadFinished();
        isRefreshing = false;
        isLoadingMore = false;
        // Both branches show the error text, but the failed-load page appears only when no
        // comments are on screen.
        if (commentList != null && commentList.size() > 0) {
            // 由于之前已有评论，则只需要提示出错信息即可
            UiUtils.showToast(error);
        } else {
            // 如果没有任何评论则显示错误页面
            UiUtils.showToast(error);
            showLoadFailed();
        }
    }

    /**
     * 读取传递给activity的相关参数，并开始加载第一页数据
     */
    private void readIntentAndLoad() {
        // When the extra is absent, shareId becomes null.
        if (getIntent() != null) {
            shareId = getIntent().getStringExtra("mpai_id");
        }
        // 显示loadding
        showLoading();
        // 数据加载
        refresh();
    }

    /**
     * 停止刷新
     */
    private void stopRefreshing() {
        if (refreshLayout.c()) {
            refreshLayout.d();
        }
    }

    private void refresh() {
        // A refresh that arrives while a request is running is deferred, not dropped.
        // pendingRefresh is set here, and runPendingRefresh replays the refresh when the current
        // request ends, for example after a pull-to-refresh during a page load.
        if (isRequesting) {
            pendingRefresh = true;
            return;
        }
        isRefreshing = true;
        loadComments(0);
    }

    private void runPendingRefresh() {
        if (pendingRefresh) {
            // The flag is cleared before calling refresh, so a deferred refresh runs once.
            pendingRefresh = false;
            refresh();
        }
    }

    private void loadMore() {
        // Unlike refresh, a load-more that arrives during a request is dropped rather than
        // deferred.
        if (isRequesting) {
            return;
        }
        isLoadingMore = true;
        loadComments(maxId);
    }

    /**
     * 加载完成后调用
     */
    private void onLoadFinished() {
        // The footer goes back to Normal so the endless scroll listener can trigger the next page.
        hideStatusView();
        stopRefreshing();
        isRequesting = false;
        RecyclerViewStateUtils.setFooterState(recyclerView, MyCommentLoadingFooter.State.Normal);
    }

    private void sendComment() {
        // While this is true, onClick refuses to send again. Both the reply handler and onFailure
        // clear it.
        isSending = true;
        Map<String, String> params = new HashMap<>();
        shareId = shareId == null ? "" : shareId;
        params.put("share_id", shareId);
        // The text is trimmed before sending, and onClick has already rejected text that is empty
        // after trimming.
        params.put("content", contentEdit.getText().toString().trim());
        HttpManager.addComment(CommentActivity.this, params, new HttpManager.ResponseCallback() {
            public void handleResponse(AddCommentBean response) {
                LogUtils.debug("发送评论内容:" + "BaseHttpBean response = " + response.toString());
                isSending = false;
                // Only status 1 counts as success. On success the input is cleared, the list is
                // refreshed (deferred if a list request is running), and the count goes up by one.
                // Any other status shows the server's tips.
                if (response.getStatus() == 1) {
                    clearInput();
                    // 有新评论,scroll to top,清空评论内容
                    refresh();
                    commentCount = commentCount + 1;
                } else {
                    UiUtils.showToast(response.getTips());
                }
            }

            @Override
            public void onFailure(String error) {
                isSending = false;
                UiUtils.showToast(error);
            }

            @Override
            public void onSuccess(Object result) {
                handleResponse((AddCommentBean) result);
            }
        });
    }

    private void clearInput() {
        if (contentEdit != null) {
            contentEdit.setText("");
            // Emptying the field puts the comment hint back in place.
            contentEdit.setHint(UiUtils.getStringById(R.string.str_comment_content));
        }
        draftContent = "";
    }

    public void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(R.string.str_comment));

        sendView = (TextView) findViewById(R.id.tv_send);
        sendView.setOnClickListener(this);

        tvClear.setVisibility(View.GONE);

        contentEdit = (EditText) findViewById(R.id.et_content);
        // Typed text passes through the filter that InputLimiter builds for the value 400.
        contentEdit.setFilters(new InputFilter[]{InputLimiter.createGbkLimitFilter(400)});
        // disable enter key
        contentEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                //如果Enter按钮事件消费掉
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    return true;
                } else {//其他按钮不消费
                    return false;
                }
            }
        });
        // The list is created only if absent, so the adapter and this activity share the same list
        // instance.
        if (commentList == null) {
            commentList = new ArrayList<>();
        }
        commentAdapter = new CommentListAdapter(CommentActivity.this, commentList);
        wrapperAdapter = new HeaderAndFooterRecyclerViewAdapter(commentAdapter);
        layoutManager = new LinearLayoutManager(CommentActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        // 提高性能
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(wrapperAdapter);
        // Two scroll listeners are attached: one loads the next page, and the other resets item
        // views on every scroll-state change.
        recyclerView.addOnScrollListener(endlessScrollListener);
        // 添加滚动状态监听
        recyclerView.addOnScrollListener(new ScrollStateListener());
        commentAdapter.setOnCommentClickListener(itemClickListener);
        commentAdapter.setOnCommentDeletedListener(new CommentListAdapter.OnCommentDeletedListener() {
            @Override
            public void onCommentDeleted() {
                // Each deletion lowers the reported count. The value can go below zero if more
                // comments are deleted than added during this screen.
                commentCount -= 1;
            }
        });
        refreshLayout = (CustomPtrFrameLayout) findViewById(R.id.refresh_view);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // A pull can start only when recyclerView cannot scroll any further up, so pulling
                // in mid-list scrolls the list instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh starts after 100 ms, and only if refreshLayout.c() still returns
                // true at that moment.
                refreshLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (refreshLayout.c()) {
                            refresh();
                        }
                    }

                }, 100);
            }

            public void onRefreshPrepare() {
                // ultra-ptr's PtrHandler has no prepare hook, so nothing calls this.
                commentAdapter.resetItemViews();
            }
        });
        //输入法监听
        KeyboardVisibilityHelper helper = new KeyboardVisibilityHelper(this);
        helper.setListener(new KeyboardVisibilityHelper.KeyboardListener() {

            @Override
            public void onVisibilityChanged(boolean isShow) {
                LogUtils.debug("输入法监听：isShow = " + isShow);
                isKeyboardShowing = isShow;
                // Hiding the keyboard discards the typed text and removes focus from the field.
                // Showing it gives the field focus.
                if (!isShow) {
                    clearInput();
                    // clear edittext focus when the keyboard is hide;
                    contentEdit.clearFocus();
                } else {
                    contentEdit.requestFocus();
                }
            }
        });
    }

    @Override
    public void onReload() {
        // Retrying from the status page shows the loading view, then asks for rows starting at the
        // current maxId.
        showLoading();
        loadMore();
    }

    @OnClick(R.id.iv_back)
    public void back() {
        onBackPressed();
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        // The base class's empty page gets the comment-specific empty text.
        reloadText.setText(UiUtils.getStringById(R.string.str_commentList_empty));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // Views must be bound before initViews, which uses tvClear and recyclerView. The activity
        // registers with EventBus before loading so it can receive events from the start.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        readIntentAndLoad();
    }

    @Override
    public void finish() {
        // Closing posts event code 302 with the net comment count and the share id, so a
        // subscriber can update its own count.
        super.finish();
        LogUtils.debug("CommentActivity-finish");
        CommentEventBean eventBean = new CommentEventBean();
        eventBean.setCounts(commentCount);
        eventBean.setMpaiID(shareId);
        EventBus.getDefault().post(new EventCenter<>(302, eventBean));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When MainActivity.initialized is false, going back also starts MainActivity.
        if (!MainActivity.initialized) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown stops the refresh header, unbinds the views, unregisters from EventBus, and
        // cancels HTTP requests under this activity's tag.
        stopRefreshing();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        HttpRequestHelper.cancelByTag(this);
    }

    @Subscribe
    public void onEventMainThread(EventCenter event) {
        if (event != null) {
            int eventCode = event.getEventCode();
            event.getData();
            switch (eventCode) {
                case 310:
                    commentAdapter.handleListEvent();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_send) {
            KeyboardVisibilityHelper.hideKeyboard(contentEdit);
            // The keyboard is hidden first. When the user type is 0, the login screen opens
            // instead of a comment being sent.
            if (UserConfig.getUserType() == 0) {
                jumpTo(LogInActivity.class);
                return;
            }
            // Item views are reset before the empty-text and in-flight checks, so this happens
            // even when nothing is sent.
            commentAdapter.resetItemViews();
            if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                return;
            }
            // 如果正在发送评论,则什么都不执行
            if (isSending) {
                return;
            }
            sendComment();
        }
    }

    /**
     * 滚动状态监听
     */
    private class ScrollStateListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Every scroll-state change, including the start of a drag, resets the adapter's item
            // views.
            commentAdapter.resetItemViews();
        }
    }


}
