/*
 * Shows ISO choices as a radio group and checks the one whose position equals the controller's
 * current ISO value. A pressed choice's position is sent as a float through the host activity's
 * setParamFloat, and tapping any button closes the host activity.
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
import com.fenveto.drone.activity.CameraSettingDialog;
import com.fenveto.drone.utils.LogUtils;

public class TabISOSettingFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

	private CameraSettingDialog mActivity;
	@Bind(R.id.rg_iso)
	RadioGroup rgIso;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_iso_setting,null);
		ButterKnife.bind(this,view);
		setListeners();
		initView();
		return view;
	}

	private void setListeners() {
		rgIso.setOnCheckedChangeListener(this);
		for (int i =0; i<rgIso.getChildCount();i++){
			rgIso.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.finish();
				}
			});
		}
	}

	private void initView() {
		mActivity = (CameraSettingDialog) getActivity();
		updateWhiteBalance(mActivity.getController().getIso());
	}

	private void updateWhiteBalance(int checkedId) {
		// The ISO value is used directly as a child position; a value outside the group makes
		// getChildAt return null and leaves nothing checked.
		RadioButton childAt = (RadioButton) rgIso.getChildAt(checkedId);
		if (childAt == null){
			return;
		}
		childAt.setChecked(true);
	}

	@Override
	public void onDestroy() {
		ButterKnife.unbind(this);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i =0; i<group.getChildCount();i++) {
			// Requiring the pressed state keeps the programmatic check from initView from sending
			// a value; e.g. pressing the third button sends 2.0f.
			boolean pressed = group.getChildAt(i).isPressed();
			if (checkedId == group.getChildAt(i).getId() && pressed) {
				LogUtils.log("ISO参数 "+i);
				mActivity.setParamFloat((float) i);
			}
		}
	}
}
