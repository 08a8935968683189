/*
 * Shows a user's works as a paged list, fetching up to 20 rows per request from the own-works or
 * the other-user endpoint, chosen by the holding activity's profileType. refreshData starts from
 * row 0 and loadMoreData from mMaxID; both go through requestProductList, whose callbacks end in
 * handleSuccessData, handleFailureData or requestComplete. The isPullToRefreshing and
 * isLoadingMore flags tell a response whether to replace mDiscoveryList or extend it.
 */
package com.fenveto.drone.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenveto.drone.R;
import com.fenveto.drone.activity.HiGreatOtherListActivity;
import com.fenveto.drone.bean.DiscoveryItemBean;
import com.fenveto.drone.bean.DiscoveryListBean;
import com.fenveto.drone.manager.HttpManager;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UiUtils;
import com.zennevio.common.ui.recycleview.LoadingFooter;
import com.zennevio.common.ui.recycleview.RecyclerViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorksFragment extends PersonalCenterBaseFragment {
	private boolean isLoading = false;
	private boolean isLoadingMore = false;
	private boolean isPullToRefreshing = false;
	private int mMaxID = 0;//分页用到，下一页的起始行
	private int LIMIT_COUNT = 20;//默认是20条每页
	private String mUid;//需要上传userid参数
	/**
	 * Passed to the base onViewCreated as this page's type.
	 */
	protected final int current_type = 4;

	public WorksFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	@Nullable public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_recyclerview_list;
	}

	/**
	 * mUid is sent only for another user's works; with no arguments it stays null.
	 */
	@Override public void onViewCreated(View rootView, Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState,current_type);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mUid = bundle.getString("uid");
		}
	}

	@Override
	public void refreshData(boolean updateTime) {
		stopVideoPlay();
		isPullToRefreshing = true;
		requestProductList(0, updateTime);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void loadMoreData() {
		stopVideoPlay();
		isLoadingMore = true;
		requestProductList(mMaxID, false);//拉取数据
	}

	/**
	 * A failed login check ends the request at once, and isLoading lets only one request run at a
	 * time. Rows are inclusive: startIndex 0 asks for rows 0 to 19, and 20 for rows 20 to 39. The
	 * holding activity must be a HiGreatOtherListActivity, since its profileType is read through a
	 * cast.
	 */
	private void requestProductList(final int startIndex, final boolean updateTime) {
		if (!this.checkLoginStatueOnlyInPageFollowed(mRootView)) {
			requestComplete();
			return;
		}
		if (isLoading) return;//只要是在加载就返回
		isLoading = true;//只要是拉取数据就算正在loading
		Map<String, String> map = new HashMap<>();
		map.put("startRow", startIndex + "");
		map.put("endRow", (startIndex + LIMIT_COUNT - 1) + "");
		if (((HiGreatOtherListActivity) this.getHoldingActivity()).profileType == HiGreatOtherListActivity.ProfileType.MYSELF) {
			HttpManager.getMyWorks(WorksFragment.this, map, new HttpManager.ResponseCallback<DiscoveryListBean>() {
				@Override public void onFailure(String msg) {
					handleFailureData(msg);
				}

				@Override
				public void onSpecialResponse(int code) {
					super.onSpecialResponse(code);
					requestComplete();
					WorksFragment.this.checkLoginStatueOnlyInPageFollowed(mRootView);
				}

				@Override public void onSuccess(DiscoveryListBean response) {
					handleSuccessData(response, updateTime);
				}
			});
		} else {//其它用户
			map.put("uid", mUid);
			HttpManager.getUserWorks(WorksFragment.this, map, new HttpManager.ResponseCallback<DiscoveryListBean>() {
				@Override public void onFailure(String msg) {
					handleFailureData(msg);
				}

				@Override
				public void onSpecialResponse(int code) {
					super.onSpecialResponse(code);
					requestComplete();
					WorksFragment.this.checkLoginStatueOnlyInPageFollowed(mRootView);
				}

				@Override public void onSuccess(DiscoveryListBean response) {
					handleSuccessData(response, updateTime);
				}
			});
		}
	}

	/**
	 * A refresh replaces the list and cache with the new page, while a load-more appends it.
	 * hasMoreData stays true only for a full page of 20, and the next start is the server's endRow
	 * plus one, e.g. endRow 19 gives 20. An empty page on refresh clears the list and cache and
	 * shows the empty page. A non-success status shows the server's tips only when items are
	 * already listed.
	 */
	private void handleSuccessData(DiscoveryListBean response, boolean updateTime) {
		LogUtils.log("response", response.toString());
		requestComplete();
		if (response != null) {
			if (response.getStatus() == 1 && response.getData() != null) {
				if (response.getData().getList().size() > 0) {
					List<DiscoveryItemBean> mList = null;
					if (isPullToRefreshing) {
						isPullToRefreshing = false;
						isLoadingMore = false;
						mDiscoveryList.clear();//加载出新数据前，清空旧数据
						mList = response.getData().getList();
						mDiscoveryList.addAll(mList);
						setCacheList(mList);
					}
					if (isLoadingMore) {
						isLoadingMore = false;
						mList = response.getData().getList();
						mDiscoveryList.addAll(mList);
					}
					mDiscoveryListAdapter.setItems(mDiscoveryList);
					hasMoreData = mList.size() >= LIMIT_COUNT;
					mMaxID = response.getData().getEndRow()+1;
				} else if (response.getData().getList().size() == 0) {//返回0条数据，说明没有更多。
					if (isPullToRefreshing) {
						isPullToRefreshing = false;
						mDiscoveryList.clear();
						setCacheList(mDiscoveryList);//清空缓存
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
	}

	/**
	 * 判断HTTP API接口调用失败时的情况
	 */
	private void handleFailureData(String msg) {
		// When items are already listed, a failure only shows a toast, and only while the page is
		// visible to the user; with no items, the failure page is shown.
		requestComplete();
		isPullToRefreshing = false;
		isLoadingMore = false;
		if (mDiscoveryList != null && mDiscoveryList.size() > 0) {
			if (this.getUserVisibleHint()) {
				UiUtils.showToast(msg);
			}
		} else {
			loadFailurePage(mRootView);
		}
	}

	/**
	 * Clears the isLoading guard and resets the footer to Normal, so the next refresh or load-more
	 * can start.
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
	 * Deselecting also calls stopVideoPlay.
	 */
	public void setSelectState(boolean isSelect) {
		isSelected = isSelect;
		if (!isSelect) {
			stopVideoPlay();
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

	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Configuration changes are ignored while this page is not selected.
		if (!isSelected) return;
		if (this.isHidden()) {
		}
	}

	@Override public void onDestroy() {
		super.onDestroy();
	}
}
