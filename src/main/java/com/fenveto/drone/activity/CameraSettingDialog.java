/*
 * Shows the camera settings panel as an Activity whose window is pinned to the right edge, with a
 * tab group that swaps fragments in one container. onCreate binds views, builds a CameraPresenter
 * and installs the tab listener before checking the mode tab, which fires that listener and shows
 * the mode fragment. It then calls loadBaseParams at once and loadDetailParams 100 ms later.
 * Hosted fragments drive the camera through the public setParam methods and savePhotoNum, which
 * forward to the presenter. They open sub-pages through the show*Tab methods, which switch the
 * header to a titled bar; iv_back switches it back and restores the tab recorded in currentTab.
 */
package com.fenveto.drone.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.bean.CameraDetailParamModel;
import com.fenveto.drone.presenter.EmptyCallback;
import com.fenveto.drone.presenter2.CameraPresenter;
import com.fenveto.drone.fragment.cameracontrol.TabDelayPhotoFragment;
import com.fenveto.drone.fragment.cameracontrol.TabEVSettingFragment;
import com.fenveto.drone.fragment.cameracontrol.TabEisSettingFragment;
import com.fenveto.drone.fragment.cameracontrol.TabISOSettingFragment;
import com.fenveto.drone.fragment.cameracontrol.TabModeSettingFragment;
import com.fenveto.drone.fragment.cameracontrol.TabMultiPhotoSettingFragment;
import com.fenveto.drone.fragment.cameracontrol.TabParamSettingFragment;
import com.fenveto.drone.fragment.cameracontrol.TabVideoFpvFragment;
import com.fenveto.drone.fragment.cameracontrol.TabWhiteBalanceSettingFragment;
import com.fenveto.drone.fragment.cameracontrol.VideoResolutionFragment;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.UiUtils;

public class CameraSettingDialog extends Activity implements EmptyCallback {

	// 底部Tab 0 mode, 1 param, 2 eis
	private int currentTab = -1;

	/**
	 * Created on the first showMultiPhotoTab and reused afterwards; every other sub-page gets a
	 * new fragment on each visit.
	 */
	private TabMultiPhotoSettingFragment multiPhotoFragment;

	/**
	 * Created during construction on the UI thread; it runs the delayed openController from
	 * onCreate.
	 */
	private Handler handler = new Handler();

	private CameraPresenter controller;
	@Bind(R.id.setting_paras)
	RadioButton mRbCameraSetting;
	@Bind(R.id.setting)
	RadioButton mEisSetting;
	@Bind(R.id.title_bar) View mTitleWhiteBalance;
	@Bind(R.id.title_fast_setting_tabs) View mTitleTabs;
	@Bind(R.id.tv_title) TextView mTitle;

	private MyApplication app;
	@Bind(R.id.rg_setting_tab) RadioGroup mRGSettingTab;

	private void showCurrentTab(FragmentManager fragmentManager) {
		Fragment fragment = null;
		// With null as the title, this only flips the header back to the tab bar when the title
		// bar is showing. Sub-pages slide in from the right, and this return slides in from the
		// left.
		updateTitle(null);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.animator.slide_in_from_left, R.animator.slide_out_to_right);
		if (0 == currentTab) {
			fragment = new TabModeSettingFragment();
		} else if (1 == currentTab) {
			fragment = new TabParamSettingFragment();
		} else {
			return;
		}
		replaceFragment(transaction, fragment);
	}

	private void updateTitle(String title) {
		// The title is used only when switching from the tab bar to the title bar, so show*Tab and
		// showCurrentTab depend on being called alternately.
		if (mTitleTabs.getVisibility() == View.VISIBLE) {
			mTitle.setText(title);
			mTitleWhiteBalance.setVisibility(View.VISIBLE);
			mTitleTabs.setVisibility(View.GONE);
		} else {
			mTitleWhiteBalance.setVisibility(View.GONE);
			mTitleTabs.setVisibility(View.VISIBLE);
		}
	}

	private void setupWindow() {
		// With RIGHT gravity, params.x is an offset from the right edge of the screen, not from
		// the left.
		getWindow().setGravity(Gravity.RIGHT);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.x = (int) getResources().getDimension(R.dimen.camera_right_width);
		params.y = (int) getResources().getDimension(R.dimen.lily_camera_offes_height);
		getWindow().setAttributes(params);
	}

	private void showFragment(FragmentManager fragmentManager, Fragment fragment) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.fast_setting_fragment_container, fragment);
		transaction.commit();
	}

	/**
	 * Unlike showFragment, this commits a transaction prepared by the caller, so the caller's
	 * custom animations apply. Both replace whatever is in fast_setting_fragment_container.
	 */
	private void replaceFragment(FragmentTransaction transaction, Fragment fragment) {
		transaction.replace(R.id.fast_setting_fragment_container, fragment);
		transaction.commit();
	}

	private void showEisTab(FragmentManager fragmentManager) {
		showFragment(fragmentManager, new TabEisSettingFragment());
	}

	private void showParamTab(FragmentManager fragmentManager) {
		showFragment(fragmentManager, new TabParamSettingFragment());
	}

	private void showModeTab(FragmentManager fragmentManager) {
		showFragment(fragmentManager, new TabModeSettingFragment());
	}

	private void initTabs() {
		// While DroneConfig.isCalibrating is true, the eis tab cannot be picked and its text is
		// set to white.
		if (DroneConfig.isCalibrating) {
			mEisSetting.setEnabled(false);
			mEisSetting.setTextColor(Color.WHITE);
		}
		setupWindow();
		// check fires the listener from setupTabListener, which sets currentTab to 0 and shows the
		// mode fragment; setupTabListener must therefore run first.
		mRGSettingTab.check(R.id.setting_mode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_fast_setting);
		ButterKnife.bind(this);
		app = (MyApplication) getApplication();
		controller = new CameraPresenter(this, 0, app);
		setupTabListener();
		initTabs();
		// Base parameters are requested immediately, and detail parameters follow 100 ms later
		// through the handler.
		closeController();
		handler.postDelayed(new Runnable() {
			@Override public void run() {
				openController();
			}
		}, 100);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
		// Leaving the panel always clears DroneConfig.isTracking.
		DroneConfig.isTracking = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void setupTabListener() {
		mRGSettingTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(RadioGroup group, int checkedId) {
				FragmentManager fragmentManager = getFragmentManager();
				// Each checked tab builds a new fragment. Ids other than the three tabs leave
				// currentTab and the container unchanged.
				switch (checkedId) {
				case R.id.setting_mode:
					currentTab = 0;
					showModeTab(fragmentManager);
					break;
				case R.id.setting_paras:
					currentTab = 1;
					showParamTab(fragmentManager);
					break;
				case R.id.setting:
					currentTab = 2;
					showEisTab(fragmentManager);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 开启控制器
	 */
	public void openController() {
		controller.loadDetailParams();
	}

	/**
	 * 关闭控制器
	 */
	public void closeController() {
		controller.loadBaseParams();
	}

	public void closeDialog() {
		// Switches the camera to photo mode before the panel closes.
		controller.switchToPhotoMode();
		finish();
	}

	/**
	 * set value
	 */
	public void setParamInt(int value) {
		// Each setParam method passes its value unchanged to a different presenter call, and none
		// of them updates this activity's views.
		controller.setBaseValue(value);
	}

	public void setParamFloat(float value) {
		controller.setDetailValue(value);
	}

	public void setParamScaled(int value) {
		controller.setStabilization(value);
	}

	public void setParamSecond(int value) {
		controller.setExposureValue(value);
	}

	public void setParamThird(int value) {
		controller.setVideoFpv(value);
	}

	public void setParamPair(int key, int value) {
		controller.sendCameraParam(key, value);
	}

	public void onDataReady() {
		controller.switchToVideoMode();

	}

	public void showMultiPhotoTab(FragmentManager fragmentManager) {
		updateTitle(UiUtils.getString(R.string.multi_photo));
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Sub-pages slide in from the right and switch the header to a titled bar.
		transaction.setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_to_left);
		if (multiPhotoFragment == null) {
			multiPhotoFragment = new TabMultiPhotoSettingFragment();
		}
		replaceFragment(transaction, multiPhotoFragment);
	}

	/**
	 * 显示ISO
	 *
	 * @param fragmentManager
	 */
	public void showIsoTab(FragmentManager fragmentManager) {
		updateTitle(UiUtils.getString(R.string.iso_setting));
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_to_left);
		replaceFragment(transaction, new TabISOSettingFragment());
	}

	/**
	 * 显示分辨率
	 *
	 * @param fragmentManager
	 */
	public void showResolutionTab(FragmentManager fragmentManager) {
		updateTitle(UiUtils.getString(R.string.video_resolution));
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_to_left);
		replaceFragment(transaction, new VideoResolutionFragment());
	}

	public void showAngleTab(FragmentManager fragmentManager) {
		updateTitle(UiUtils.getString(R.string.angle));
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_to_left);
		replaceFragment(transaction, new TabEisSettingFragment());
	}

	public void showFpvTab(FragmentManager fragmentManager) {
		updateTitle(UiUtils.getString(R.string.fpv_switch_title));
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_to_left);
		replaceFragment(transaction, new TabVideoFpvFragment());
	}
	public void showDelayPhotoTab(FragmentManager fragmentManager) {
		updateTitle(UiUtils.getString(R.string.delayphoto));
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_to_left);
		replaceFragment(transaction, new TabDelayPhotoFragment());
	}

	public CameraPresenter getController() {
		return controller;
	}

	/**
	 * 显示EV
	 */
	public void showEvTab(FragmentManager fragmentManager) {
		updateTitle(UiUtils.getString(R.string.ev_setting));
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_to_left);
		replaceFragment(transaction, new TabEVSettingFragment());
	}

	/**
	 * 显示白平衡
	 */
	public void showWhiteBalanceTab(FragmentManager fragmentManager) {
		updateTitle(UiUtils.getString(R.string.white_balance));
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_to_left);
		replaceFragment(transaction, new TabWhiteBalanceSettingFragment());
	}

	public void savePhotoNum(int num) {
		// The count is stored in three places. The shared CameraDetailParamModel gets it cast to
		// byte, so values above 127 wrap (200 becomes -56); SpHelper gets it under the key
		// "photopic", and the presenter gets the full int.
		CameraDetailParamModel.getInstance().photonums = (byte) num;
		SpHelper.put(this,"photopic",num);
		controller.setSecondaryParam(num);
	}

	@OnClick(R.id.iv_back) public void iv_back() {
		// The back arrow restores the current tab page through showCurrentTab.
		showCurrentTab(getFragmentManager());
	}
}
