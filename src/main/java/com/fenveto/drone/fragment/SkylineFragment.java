/*
 * Hosts a discovery screen: a ViewPager of three child list fragments under a tab strip, and a
 * publish button that leads through two chooser dialogs to a publishing activity. onViewCreated
 * registers on the EventBus, binds the views and builds the pager in initView; onDestroyView
 * undoes the registration and binding and cancels HTTP requests tagged with this fragment. Tab
 * clicks keep one child marked selected through setSelectState. Pausing or hiding the fragment
 * calls JCVideoPlayer.q() when the shared player in MyApplication has an e_3 of 1, 2 or 3.
 */
package com.fenveto.drone.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.JCMediaPlayer.JCVideoPlayer;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.activity.LocalGalleryActivity;
import com.fenveto.drone.activity.PhotoActivity;
import com.fenveto.drone.activity.PhotoVideoSelectPublishActivity;
import com.fenveto.drone.adapter.DiscoverFragmentAdapter;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.dialog.PublishChoiceDialog;
import com.fenveto.drone.dialog.SelectDialog;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.net.HttpRequestHelper;
import com.fenveto.drone.presenter.ClickListener;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.widgets.PagerIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SkylineFragment extends MyBaseFragment {
	@Bind(R.id.fake_status_bar)
	View fake_status_bar;
	@Bind(R.id.rl_titlebar)
	LinearLayout rl_titlebar;
	@Bind(R.id.iv_publish)
	ImageView ivPublish;

	@Bind(R.id.viewpager)
	ViewPager viewpager;
	@Bind(R.id.slidingTabStrip_1)
	PagerIndicator slidingTabStrip_1;

	//Recommendfragment 推荐模块  latestFragment 最新模块   followedFragment 关注模块
	private PopularFragment mRecomentFragment;
	private LatestFragment mLatestFragment;
	private FollowFragment mFollowedFragment;
	private DiscoverFragmentAdapter mAdapter;
	/**
	 * Rebuilt on each initView call from the three retained children, in tab order 0, 1, 2.
	 */
	private List<Fragment> mFragments;

	/**
	 * Works in whole seconds since createTime and picks the coarsest label that fits: under 60 s
	 * the 'just' text, under an hour minutes, under a day hours, then days while interval / 604800
	 * is at most 1, which covers anything under 14 days; older times become a yyyy:MM:dd HH:mm
	 * date in the default time zone. A future createTime gives a negative interval and so the
	 * 'just' text.
	 */
	public static String getTimeTips(long createTime) {

		long currentTime = System.currentTimeMillis();
		long interval = (currentTime - createTime) / (long) 1000;//差几秒

		if (interval / 3600 < 1) {
			if (interval / 60 < 1) {
				return UiUtils.getStringById(R.string.time_just);
			} else {
				int mins = ((int) interval / 60);//差几分钟
				return mins + UiUtils.getStringById(R.string.time_mins_ago);
			}
		} else if (interval / 3600 >= 1 && interval / (3600 * 24) < 1) {
			// Example: 14399 seconds passes both tests and prints 3 with the hrs-ago text, since
			// integer division drops the remaining 59 min 59 s.
			return ((int) interval / 3600) + UiUtils.getStringById(R.string.time_hrs_ago);
		} else if (interval / (3600 * 24) < 1) {
			SimpleDateFormat s = new SimpleDateFormat("yyyy:MM:dd HH:mm");
			return s.format(new Date(createTime));
		} else if (interval / (3600 * 24) >= 1 && interval / (3600 * 7 * 24) <= 1) {
			// Example: 10 days is 864000 seconds, and 864000 / 604800 is 1, so this prints 10 with
			// the days-ago text.
			return ((int) interval / (3600 * 24)) + UiUtils.getStringById(R.string.time_days_ago);
		} else {
			SimpleDateFormat s = new SimpleDateFormat("yyyy:MM:dd HH:mm");
			return s.format(new Date(createTime));
		}
	}

	/**
	 * Links the tab strip to the pager; each tab click marks that child selected and the other two
	 * not. All three child fields must be non-null, which initView ensures before calling this.
	 * Double clicks are received but trigger nothing.
	 */
	private void init(PagerIndicator indicator, ViewPager viewpager) {
		indicator.setViewPager(viewpager);
		indicator.setOnClickTabListener(new PagerIndicator.OnClickTabListener() {
			@Override
			public void onClickTab(View v, int pos) {
				switch (pos) {
					case 0:
						mRecomentFragment.setSelectState(true);
						mLatestFragment.setSelectState(false);
						mFollowedFragment.setSelectState(false);
						break;
					case 1:
						mLatestFragment.setSelectState(true);
						mRecomentFragment.setSelectState(false);
						mFollowedFragment.setSelectState(false);
						break;
					case 2:
						mFollowedFragment.setSelectState(true);
						mLatestFragment.setSelectState(false);
						mRecomentFragment.setSelectState(false);
						break;
				}
			}
		});
		indicator.setOnDoubleClickTabListener(new PagerIndicator.OnDoubleClickTabListener() {
			@Override
			public void onDoubleClickTab(View v, int pos) {
				switch (pos) {
					case 0:
						break;
					case 1:
						break;
					case 2:
						break;
				}
			}
		});
	}

	/**
	 * Each child is created only when missing, with list_type 1, 2 or 3 in its arguments, so the
	 * same instances survive a rebuilt view, while the list and adapter are made fresh each time.
	 * The child fragment manager makes the pages belong to this fragment.
	 */
	private void initView() {
		if (this.mRecomentFragment == null) {
			this.mRecomentFragment = new PopularFragment();
			Bundle bundle2 = new Bundle();
			bundle2.putInt("list_type", 1);
			mRecomentFragment.setArguments(bundle2);
		}
		if (this.mLatestFragment == null) {
			this.mLatestFragment = new LatestFragment();
			Bundle bundle3 = new Bundle();
			bundle3.putInt("list_type", 2);
			mLatestFragment.setArguments(bundle3);
		}
		if (this.mFollowedFragment == null) {
			this.mFollowedFragment = new FollowFragment();
			Bundle bundle3 = new Bundle();
			bundle3.putInt("list_type", 3);
			mFollowedFragment.setArguments(bundle3);
		}
		this.mFragments = new ArrayList();
		this.mFragments.add(this.mRecomentFragment);//推荐:热门优秀作品
		this.mFragments.add(this.mLatestFragment);//最新
		this.mFragments.add(this.mFollowedFragment);//关注

		this.mAdapter = new DiscoverFragmentAdapter(this.getChildFragmentManager(), this.mFragments);
		this.viewpager.setAdapter(this.mAdapter);
		this.viewpager.setOffscreenPageLimit(3);//预加载全部三个页面

		// Matches the pager's starting page 0, so the first child counts as selected before any
		// tab click.
		this.mRecomentFragment.setSelectState(true);
		this.mLatestFragment.setSelectState(false);
		this.mFollowedFragment.setSelectState(false);

		init(slidingTabStrip_1, viewpager);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_skyline;
	}

	/**
	 * Needs mAdapter, so it only works after initView. Inflating with a null parent means the
	 * root's layout_ attributes in the XML are ignored.
	 */
	public View getTabItemView(int position) {
		View item = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_item, null);
		((TextView) item.findViewById(R.id.textview)).setText(mAdapter.getPageTitle(position));
		return item;
	}

	/**
	 * Mirrors onViewCreated: unregistering here lets the next onViewCreated register again, and
	 * the unbind nulls the bound views.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
		ButterKnife.unbind(this);
		HttpRequestHelper.cancelByTag(this);
	}

	/**
	 * Only event code 309 is handled. Its data is unboxed as a Boolean: true maps to VISIBLE and
	 * false to INVISIBLE, passed with index 1.
	 */
	@Subscribe
	public void onEventMainThread(EventCenter eventCenter) {
		if (eventCenter != null) {
			int eventCode = eventCenter.getEventCode();
			Object data = eventCenter.getData();
			switch (eventCode) {
				case 309: {
					setRedDotVisibiable(1, (Boolean) data ? View.VISIBLE : View.INVISIBLE);
				}
				break;
				default:
					break;
			}
		}
	}

	private void setRedDotVisibiable(int index, int visibiable) {
	}

	/**
	 * Hiding with hide() does not pause the fragment, so the same player check as in onPause runs
	 * here.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			if (MyApplication.getInstance().videoPlayer != null) {
				if (MyApplication.getInstance().videoPlayer.e_3 == 2 || MyApplication.getInstance().videoPlayer.e_3 == 1 || MyApplication.getInstance().videoPlayer.e_3 == 3) {
					JCVideoPlayer.q();
				}
			}
		}
	}

	/**
	 * Ends the analytics page that onResume started, keyed by the simple class name.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (MyApplication.getInstance().videoPlayer != null) {
			if (MyApplication.getInstance().videoPlayer.e_3 == 2 || MyApplication.getInstance().videoPlayer.e_3 == 1 || MyApplication.getInstance().videoPlayer.e_3 == 3) {
				JCVideoPlayer.q();
			}
		}
		UmengAnalytics.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		UmengAnalytics.onPageStart(getClass().getSimpleName());
	}

	/**
	 * Order matters: the views must be bound before initView uses viewpager and slidingTabStrip_1,
	 * and before fake_status_bar is resized.
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		EventBus.getDefault().register(this);
		ButterKnife.bind(this, view);
		initView();
		setTvTitleBackgroundColor(R.color.transparent);
	}

	@OnClick(R.id.iv_publish)
	public void publish() {
		showSelectDialog();
	}

	/**
	 * Gives the placeholder full width and the status bar's height, then sets the given resource
	 * as its background; onViewCreated passes transparent.
	 */
	public void setTvTitleBackgroundColor(int resid) {
		//status bar height
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusBarHeight(getContext()));
		fake_status_bar.setLayoutParams(params);
		fake_status_bar.setBackgroundResource(resid);
	}

	/**
	 * Second publish step. Four labelled choices are shown, with the fifth and sixth buttons and
	 * their separators hidden. Choices one, two and four open PhotoVideoSelectPublishActivity with
	 * media_type 1, 2 or 4; choice three opens PhotoActivity with no extras. Cancelling does
	 * nothing more.
	 */
	public void show(Activity activity) {
		final SelectDialog dialog = new SelectDialog(getHoldingActivity(), R.style.PicturePickerDialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.firstButton.setText(getString(R.string.fly_photo));
		dialog.secondButton.setText(getString(R.string.fly_video));
		dialog.thirdButton.setText(getString(R.string.local_photo));
		dialog.fourthButton.setText(getString(R.string.local_video));
		dialog.fifthButton.setVisibility(View.GONE);
		dialog.fifthSplit.setVisibility(View.GONE);
		dialog.sixthButton.setVisibility(View.GONE);
		dialog.sixthSplit.setVisibility(View.GONE);
		dialog.setListener(new SelectDialog.OnButtonClickListener() {
			@Override
			public void onCancel(Button button) {
			}

			@Override
			public void onFirst(Button button) {
				Intent intent = new Intent(getActivity(), PhotoVideoSelectPublishActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("media_type", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			}

			@Override
			public void onSecond(Button button) {
				Intent intent = new Intent(getActivity(), PhotoVideoSelectPublishActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("media_type", 2);
				intent.putExtras(bundle);
				startActivity(intent);
			}

			@Override
			public void onThird(Button button) {
				Intent intent = new Intent(getActivity(), PhotoActivity.class);
				startActivity(intent);
			}

			@Override
			public void onFourth(Button button) {
				Intent intent = new Intent(getActivity(), PhotoVideoSelectPublishActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("media_type", 4);
				intent.putExtras(bundle);
				startActivity(intent);
			}

			@Override
			public void onFifth(Button button) {
				Intent intent = new Intent(getActivity(), PhotoVideoSelectPublishActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("media_type", 5);
				intent.putExtras(bundle);
				startActivity(intent);
			}

			@Override
			public void onSixth(Button button) {
				Intent intent = new Intent(getActivity(), PhotoVideoSelectPublishActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("media_type", 6);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		dialog.show();
	}

	/**
	 * First publish step: the left choice opens LocalGalleryActivity directly, and the right one
	 * opens the dialog built in show.
	 */
	public void showSelectDialog() {
		PublishChoiceDialog dialog = new PublishChoiceDialog(getActivity(), new ClickListener() {
			@Override
			public void leftClick() {

				Intent intent = new Intent(getActivity(), LocalGalleryActivity.class);
				startActivity(intent);
			}

			@Override
			public void rightClick() {
				show(getActivity());
			}
		});
		dialog.showDialog();
	}
}
