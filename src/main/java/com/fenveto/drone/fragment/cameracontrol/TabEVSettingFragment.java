/*
 * Shows exposure-value choices as a radio group, checks the one matching the presenter's current
 * EV, and sends the user's new choice through the host activity's setParamInt. Positions 0–2 and
 * 4–6 lie on either side of position 3, which sends 0. A jump from one side straight to the other
 * sends 0 first and the target 200 ms later. lastIndex holds the last position shown or sent, so
 * onCheckedChanged can detect such a jump.
 */
package com.fenveto.drone.fragment.cameracontrol;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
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
import com.fenveto.drone.presenter2.CameraPresenter;
import com.fenveto.drone.utils.LogUtils;

public class TabEVSettingFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
	private CameraSettingDialog mActivity;

	@Bind(R.id.rg_ev)
	RadioGroup rgEv;
	private CameraPresenter zoFastSettingPresenter;
	//上一次选择的position
	private int lastIndex=-1;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_ev_setting,null);
		ButterKnife.bind(this, view);

		setListeners();
		initView();

		return view;
	}

	private void setListeners() {
		rgEv.setOnCheckedChangeListener(this);
		for (int i =0; i<rgEv.getChildCount();i++){
			rgEv.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.finish();
				}
			});
		}
	}

	private void initView() {
		mActivity = (CameraSettingDialog) getActivity();
		zoFastSettingPresenter = mActivity.getController();
		updateWhiteBalance(zoFastSettingPresenter.getEv());
	}


	/**
	 * Converts the device's EV code to a child position, the inverse of what onCheckedChanged
	 * sends: 1–3 become 0–2, 0 becomes 3, and other values pass through, so 2 checks position 1
	 * and 5 checks position 5. A code with no matching child still sets lastIndex but checks
	 * nothing.
	 */
	private void updateWhiteBalance(int checkedId) {
		if (checkedId > 0 && checkedId < 4) {
			checkedId--;
		} else if (checkedId == 0) {
			checkedId = 3;
		}
		lastIndex = checkedId;
		RadioButton childAt = (RadioButton) rgEv.getChildAt(checkedId);
		if (childAt == null){
			return;
		}
		childAt.setChecked(true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < group.getChildCount(); i++) {
			// Only a button in pressed state, as during a touch, counts; the programmatic check
			// from updateWhiteBalance is not pressed, so showing the current value sends nothing.
			boolean pressed = group.getChildAt(i).isPressed();
			if (checkedId == group.getChildAt(i).getId() && pressed) {
				//重新选择后根据上一个选择结果判断是否需要重新选择
				LogUtils.log("TabEVSettingFragment lastIndex值：" + lastIndex + "  选择 i值  " + i);
				if ((i == 0 || i == 1 || i == 2) && (lastIndex == 4 || lastIndex == 5 || lastIndex == 6)) {
					//设置-12、-8、-4 参数需要先设为 0 再设目标值
					int index = i;
					LogUtils.log("TabEVSettingFragment 需要中转1");
					mActivity.setParamInt(0);
					// The Handler binds to the thread running this listener, the UI thread, so the
					// delayed write runs there too; e.g. going from position 5 to 1 sends 0 now
					// and 2 after 200 ms.
					Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						public void run() {
							mActivity.setParamInt(index + 1);
						}
					};
					handler.postDelayed(runnable, 200);   // 延迟执行
				} else if ((i == 4 || i == 5 || i == 6) && (lastIndex == 0 || lastIndex == 1 || lastIndex == 2)) {
					//设置12、8、4 参数需要先设为 0 再设目标值
					int index = i;
					LogUtils.log("TabEVSettingFragment 需要中转2");
					mActivity.setParamInt(0);
					Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						public void run() {
							mActivity.setParamInt(index);
						}
					};
					handler.postDelayed(runnable, 200);   // 延迟执行
				} else {
					if (i < 3) {
						LogUtils.log(" TabEVSettingFragment -12、-8、-4 EV参数：" + i);
						mActivity.setParamInt(i + 1);
					} else if (i == 3) {
						LogUtils.log("TabEVSettingFragment EV参数 0 " + i);
						mActivity.setParamInt(0);
					} else {
						LogUtils.log(" TabEVSettingFragment 12、8、4 EV参数：" + i);
						mActivity.setParamInt(i);
					}
				}
				// Updated at once, before any delayed write has run, so a second tap within 200 ms
				// is judged against the new position.
				lastIndex = i;
			}
		}
	}

	@Override
	public void onDestroy() {
		ButterKnife.unbind(this);
		super.onDestroy();
	}
	
}
