/*
 * Shows a paged list of alert types loaded from the server, with pull-to-refresh and load-more on
 * scroll. onCreate binds views, initViews wires the RecyclerView, the two scroll listeners and the
 * pull handler, and initData shows the loading view and asks for the first page. Both refresh and
 * loadMore funnel into loadPage, where the requesting flag lets only one request run at a time.
 * The refreshing and loadingMore flags record which kind of request is in flight, so showAlerts
 * knows whether to replace or extend alertItems. Both reply callbacks start with finishLoading,
 * and maxId carries the paging cursor from one page to the next.
 */
package com.fenveto.drone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenveto.drone.R;
import com.fenveto.drone.adapter.AlertTypeAdapter;
import com.fenveto.drone.bean.AlertTypeBean;
import com.fenveto.drone.bean.AlertTypeItemBean;
import com.fenveto.drone.manager.HttpManager;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.net.HttpRequestHelper;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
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

public class AlertTypeActivity extends MyBaseActivity {
	/**
	 * These flags are set by loadMore and refresh before a request and cleared in showAlerts or
	 * showError; they decide whether a page replaces or extends alertItems.
	 */
	private boolean loadingMore = false;
	private boolean refreshing = false;
	@Bind(R.id.recyclerView)
	RecyclerView recyclerView;

	/**
	 * This value is sent as "num". A page shorter than this sets hasMore to false and ends paging.
	 */
	private int pageSize = 20;
	/**
	 * Guards loadPage so at most one request is in flight; only finishLoading clears it.
	 */
	private boolean requesting = false;
	private boolean hasMore = true;
	private AlertTypeAdapter adapter;
	private HeaderAndFooterRecyclerViewAdapter headerAdapter = null;
	/**
	 * Load-more cursor, taken from max_id of the last non-empty status-1 response; refresh sends 0
	 * instead.
	 */
	private int maxId = 0;
	/**
	 * The same list instance is handed to AlertTypeAdapter and to setTypes; refresh clears and
	 * refills it in place rather than replacing it.
	 */
	private List<AlertTypeItemBean> alertItems;
	private boolean initialized = false;
	private int textColorDark;
	private int textColorGray;
	private CustomPtrFrameLayout refreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alert);
		ButterKnife.bind(this);
		initViews();
		initData();
	}

	private EndlessRecyclerOnScrollListener loadMoreListener = new EndlessRecyclerOnScrollListener() {
		@Override
		public void onLoadNextPage(View view) {
			super.onLoadNextPage(view);

			// If the footer already shows Loading, a request is pending and this call is ignored.
			// Otherwise the footer shows Loading and loadMore runs, or it shows TheEnd once
			// hasMore is false.
			LoadingFooter.LoadingState state = RecyclerViewUtils.getFooterViewState(recyclerView);
			if (state == LoadingFooter.LoadingState.Loading) {
				LogUtils.debug("the state is Loading, just wait...");
				return;
			}

			if (hasMore) {
				LogUtils.debug("Loading more ...");
				RecyclerViewUtils.setFooterViewState(AlertTypeActivity.this, recyclerView, 0,
						LoadingFooter.LoadingState.Loading, null);
				loadMore();
			} else {
				LogUtils.debug("the end ...");
				RecyclerViewUtils.setFooterViewState(AlertTypeActivity.this, recyclerView, 0,
						LoadingFooter.LoadingState.TheEnd, null);
			}
		}
	};

	public void initViews() {
		textColorDark = getResources().getColor(R.color.color_text_333333);
		textColorGray = getResources().getColor(R.color.color_text_999999);
		// Created only when still null, so a repeated initViews keeps the current items.
		if (alertItems == null) {
			alertItems = new ArrayList<AlertTypeItemBean>();
		}
		adapter = new AlertTypeAdapter(this, alertItems);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);

		recyclerView.setHasFixedSize(true);
		// Items reach the RecyclerView through this wrapper around adapter, while data changes
		// still go through adapter.setTypes.
		headerAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
		recyclerView.setAdapter(headerAdapter);
		recyclerView.addOnScrollListener(loadMoreListener);
		recyclerView.addOnScrollListener(new ScrollRefreshListener());
		adapter.setItemClickListener(new AlertTypeAdapter.AlertTypeItemClickListener() {
			@Override public void onItemClick(View view, AlertTypeItemBean itemBean) {
				if (view != null) {
					// A click only hides the red-dot view in the clicked row; the item bean is
					// left unchanged.
					View viewOfRedDot = view.findViewById(R.id.iv_red_dot);
					if (viewOfRedDot != null) {
						viewOfRedDot.setVisibility(View.GONE);
					}
				}
			}
		});
		refreshLayout = (CustomPtrFrameLayout) findViewById(R.id.refresh_view);
		refreshLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pulling is allowed only when PtrDefaultHandler reports that recyclerView can be
				// pulled down.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
			}

			public void onRefreshPrepare() {
				adapter.a.a();
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				// The refresh starts 100 ms later, and only if refreshLayout.c() still returns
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
		});
	}

	private void initData() {
		showLoading();
		refresh();
	}

	@Override
	public void onReload() {
		showLoading();
		refresh();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// When MainActivity.initialized is false, pressing back also starts MainActivity after
		// this activity finishes.
		if (!MainActivity.initialized) {
			startActivity(new Intent(this, MainActivity.class));
		}
	}

	private void refresh() {
		// A pull or scroll during an in-flight request is dropped here, before its mode flag is
		// set.
		if (requesting) {
			return;
		}
		refreshing = true;
		// A max_id of 0 asks for the first page.
		loadPage(0);
	}

	private void loadMore() {
		if (requesting) {
			return;
		}
		loadingMore = true;
		loadPage(maxId);
	}

	/**
	 * The parameter shadows the field. For example, a second page sends uid, max_id set to the
	 * cursor from the first reply, and num 20; the reply goes to showAlerts or showError.
	 */
	private void loadPage(int maxId) {
		if (requesting) {
			return;
		}
		requesting = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", UserConfig.getUid());
		params.put("max_id", "" + maxId);
		params.put("num", "" + pageSize);

		HttpManager.getAlertTypes(this, params, new HttpManager.ResponseCallback<AlertTypeBean>() {
			@Override
			public void onSuccess(AlertTypeBean response) {
				showAlerts(response);
			}

			@Override
			public void onFailure(String error) {
				showError(error);
			}
		});
	}

	/**
	 * Shared tail of both replies: it clears requesting and resets the footer to Normal even after
	 * paging ends, and the next onLoadNextPage then shows TheEnd.
	 */
	private void finishLoading() {
		hideStatusView();
		stopRefresh();
		requesting = false;
		RecyclerViewUtils.updateFooterViewState(recyclerView, LoadingFooter.LoadingState.Normal);
	}

	/**
	 * Only status 1 fills the list; other statuses show the tips or the error view. A non-empty
	 * page replaces the list on refresh and is appended on load-more. The response's max_id
	 * becomes the cursor for the next load-more. A status-1 empty page shows the empty view on
	 * refresh and ends paging on load-more.
	 */
	private void showAlerts(AlertTypeBean response) {
		// This runs before the response is checked, so a null response still clears requesting.
		finishLoading();
		if (response != null) {
			LogUtils.debug("AlertTypeBean response = " + response.toString());
		}
		if (response != null) {
			if (response.getStatus() == 1 && response.getData().getList().size() > 0) {
				List<AlertTypeItemBean> alertList = null;
				// Example: a refresh returning 20 items replaces the list with those 20 and keeps
				// hasMore true. A load-more returning 7 makes the list 27 long and sets hasMore to
				// false.
				if (refreshing) {
					refreshing = false;
					alertItems.clear();
					alertList = response.getData().getList();
					alertItems.addAll(alertList);
				}
				if (loadingMore) {
					loadingMore = false;
					alertList = response.getData().getList();
					alertItems.addAll(alertList);
				}
				adapter.setTypes(alertItems);
				hasMore = (alertList.size() < pageSize) ? false : true;
				maxId = response.getData().getMax_id();
			} else if (response.getStatus() == 1 && response.getData().getList().size() == 0) {
				if (loadingMore) {
					hasMore = false;
				} else {
					showEmpty();
				}
				refreshing = false;
				loadingMore = false;
			} else if (alertItems != null && alertItems.size() > 0) {
				UiUtils.showToast(response.getTips());
			} else {
				showLoadFailed();
			}
		}
	}

	private void showError(String error) {
		finishLoading();
		// A failure clears both mode flags; existing items stay on screen.
		refreshing = false;
		loadingMore = false;
		if (alertItems != null && alertItems.size() > 0) {
			UiUtils.showToast(error);
		} else {
			showLoadFailed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
		// Pending requests are cancelled using this activity as the tag.
		HttpRequestHelper.cancelByTag(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// These calls pair with onResume's onPageStart and onResume and use the simple class name
		// as the page name.
		UmengAnalytics.onPageEnd(getClass().getSimpleName());
		UmengAnalytics.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengAnalytics.onPageStart(getClass().getSimpleName());
		UmengAnalytics.onResume(this);
	}

	private void stopRefresh() {
		// refreshLayout.d() is called only when refreshLayout.c() returns true.
		if (refreshLayout.c()) {
			refreshLayout.d();
		}
	}

	private class ScrollRefreshListener extends RecyclerView.OnScrollListener {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// Every scroll-state change calls adapter.a.a(), the same call the pull handler's
			// onRefreshPrepare makes.
			adapter.a.a();
		}
	}
}
