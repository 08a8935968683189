/*
 * Lets the user pick a photo delay from a radio group and keeps the choice in static DroneConfig
 * fields. onCreateView binds the views, installs the listeners, then checks the button at position
 * DroneConfig.mediaCount. Because the group listener is already attached, that check runs
 * onCheckedChanged when it changes the selection, which stores the position back in mediaCount and
 * sets photoDelay through checkTime. Tapping any button closes the host activity.
 */
package com.fenveto.drone.fragment.cameracontrol;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.activity.CameraSettingDialog;
import com.fenveto.drone.utils.LogUtils;

public class TabDelayPhotoFragment extends Fragment implements RadioGroup.OnCheckedChangeListener{

	private CameraSettingDialog mActivity;
	@Bind(R.id.rg_delay_photo)
	RadioGroup rgDelayPhoto;
	@Bind(R.id.rb_2)
	RadioButton rb2;
	@Bind(R.id.rb_3)
	RadioButton rb3;
	@Bind(R.id.rb_4)
	RadioButton rb4;
	@Bind(R.id.rb_5)
	RadioButton rb5;
	@Bind(R.id.rb_6)
	RadioButton rb6;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_delay_setting,null);
		ButterKnife.bind(this,view);
		setListeners();
		initView();
		return view;
	}

	private void setListeners() {
		rgDelayPhoto.setOnCheckedChangeListener(this);
		// A RadioButton toggles its checked state before calling its click listener, so
		// onCheckedChanged has already stored the new delay when finish runs.
		for (int i =0; i<rgDelayPhoto.getChildCount();i++){
			rgDelayPhoto.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.finish();
				}
			});
		}
	}

	private void initView() {
		mActivity = (CameraSettingDialog) getActivity();
		mActivity.getController();
		updateSelectedTime(DroneConfig.mediaCount);
	}

	private void updateSelectedTime(int checkedId) {
		// getChildAt gives null for a position outside the group, so an out-of-range mediaCount
		// leaves nothing checked and the stored delay unchanged.
		RadioButton childAt = (RadioButton) rgDelayPhoto.getChildAt(checkedId);
		if (childAt == null){
			return;
		}
		childAt.setChecked(true);
	}

	/**
	 * Maps child position to DroneConfig.photoDelay: 1→3, 2→5, 3→10, 4→20. Position 0 and any
	 * other value give 0.
	 */
	private void checkTime(int i) {
		switch (i){
			case 1:
				DroneConfig.photoDelay=3;
				break;
			case 2:
				DroneConfig.photoDelay=5;
				break;
			case 3:
				DroneConfig.photoDelay=10;
				break;
			case 4:
				DroneConfig.photoDelay=20;
				break;
			default:
				DroneConfig.photoDelay=0;
				break;
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Matches the checked id against each child to recover its position; e.g. the third child
		// gives i = 2, photoDelay 5 and mediaCount 2. The id -1, sent when the group is cleared,
		// matches no child and changes nothing.
		for (int i =0; i<group.getChildCount();i++) {
			if (checkedId == group.getChildAt(i).getId()) {
				checkTime(i);
				DroneConfig.mediaCount=i;
				LogUtils.log("延时时间 "+i);
			}
		}
	}
}
