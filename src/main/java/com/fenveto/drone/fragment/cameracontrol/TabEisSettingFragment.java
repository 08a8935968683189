/*
 * Lets the user switch camera stabilization off or on and shows its current state. The fragment
 * registers with the default EventBus in onCreateView and unregisters in onDestroyView. In
 * between, events with code 107 supply eisState from a warning model and redraw the selection. A
 * tap sends 0 or 1 through setParamScaled, plus a video mode pair unless DroneConfig.lastStatus
 * equals one fixed string. The writes are skipped when that state is already current or takeoff is
 * ready, and the host activity always closes.
 */
package com.fenveto.drone.fragment.cameracontrol;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.activity.CameraSettingDialog;
import com.fenveto.drone.bean.CameraBaseParamModel;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.ZOWarningMdel;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UiUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabEisSettingFragment extends Fragment {
	@Bind(R.id.tv_stabilization_stop)
	TextView tv_stabilization_stop;
	@Bind(R.id.tv_stabilization_star)
	TextView tv_stabilization_star;
	@Bind(R.id.iv_stabilization_close)
	ImageView iv_stabilization_close;
	@Bind(R.id.iv_stabilization_open)
	ImageView iv_stabilization_open;
	@Bind(R.id.ll_stabilization_stop)
	View ll_stabilization_stop;
	@Bind(R.id.ll_stabilization_star)
	View ll_stabilization_star;
	private CameraSettingDialog mActivity;

	private boolean mIsNewWarning;
	private int eisState;
	private int eisAngle;
	private int mNewWarningInfo;

	/**
	 * Last state drawn by updateSelectedAngel; it starts at 0, so until an event arrives a tap on
	 * the stop container sends nothing.
	 */
	private int currentStatus;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_angle_setting,null);
		ButterKnife.bind(this, view);
		EventBus.getDefault().register(this);
		mActivity = (CameraSettingDialog) getActivity();
		limitAngleForTrack();
		return view;
	}

	private void initView() {
		updateSelectedAngel(eisState,eisAngle);
	}

	private void limitAngleForTrack(){
		if (DroneConfig.isFollowing){
			angleSelectStateForTrack(3);
		}
	}

	private void angleSelectStateForTrack(int i){
	}

	/**
	 * State 0 marks the stop views selected and returns; any other value, not only 1, marks the
	 * open views.
	 */
	private void updateSelectedAngel(int index,int angle) {
		LogUtils.log("更新实时角度状态"+index);
		this.currentStatus=index;
		if (index==0){
			tv_stabilization_stop.setSelected(true);
			ll_stabilization_stop.setSelected(true);
			return;
		}
		iv_stabilization_open.setSelected(true);
		ll_stabilization_star.setSelected(true);
	}

	/**
	 * Maps an angle in tenths of a degree to a position 1–6, e.g. 450 gives 3 and -225 gives 6;
	 * any other angle gives 0.
	 */
	private int selectCurrentAngle(int angle){
		int id=0;
		switch (angle){
			case 0://0度
				id =1;
				break;
			case -225://-22.5度
				id =6;
				break;
			case 225://22.5度
				id =2;
				break;
			case 450:
				id =3;
				break;
			case 675:
				id =4;
				break;
			case 900:
				id =5;
				break;
		}
		return  id;
	}

	@OnClick({R.id.ll_stabilization_stop, R.id.ll_stabilization_star})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_stabilization_stop:
				if (currentStatus != 0&&!DroneConfig.isTakeoffReady) {
					LogUtils.log("角度 " + checkArc(0));
					mActivity.setParamScaled(0);
					if (!"DbUS1".equals(DroneConfig.lastStatus)) {
						// The 0x04 sent here is also recorded in the CameraBaseParamModel
						// singleton's video field.
						mActivity.setParamPair(0x01, 0x04);
						CameraBaseParamModel.getInstance().video = 0x04;
					}
				}
				break;
			case R.id.ll_stabilization_star:
				if (currentStatus != 1&&!DroneConfig.isTakeoffReady) {
					LogUtils.log("角度 " + checkArc(1));
					mActivity.setParamScaled(1);
					if (!"DbUS1".equals(DroneConfig.lastStatus)) {
						mActivity.setParamPair(0x01, 0x02);
						CameraBaseParamModel.getInstance().video = 0x02;
					}
				}
				break;
		}

		// Checked outside the switch, so the toast shows for either container while takeoff is
		// ready, and finish runs in every case, even when no write was made.
		if (DroneConfig.isTakeoffReady){
			UiUtils.showToastById(R.string.eis_not_recording);
		}
		mActivity.finish();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Turns a position into degrees for the log lines only, e.g. 0 gives -45.0 and 1 gives 0.0;
	 * unknown positions give 0.0.
	 */
	private float checkArc(int i) {
		float arc = 0.0f;
		switch (i) {
			case 0:
			arc=-45.0f;
				break;
			case 1:
			arc=0.0f;
				break;
			case 2:
			arc=22.5f;
				break;
			case 3:
			arc=45f;
				break;
			case 4:
			arc=67.5f;
				break;
			case 5:
			arc=90f;
				break;
			case 6:
			arc=-22.5f;
				break;
			default:
			arc=0.0f;
				break;

		}
		return arc;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventCenter eventCenter) {
		if (eventCenter != null) {
			int eventCode = eventCenter.getEventCode();
			Object data = eventCenter.getData();
			switch (eventCode) {
				case 107:
					ZOWarningMdel zoWarningBaseModel = (ZOWarningMdel) data;
					// Models longer than 22 carry the stabilization fields; for shorter ones only
					// the warning is kept, and initView redraws with the eisState from an earlier
					// event, or 0.
					mIsNewWarning = zoWarningBaseModel.length > 22;
					mNewWarningInfo = zoWarningBaseModel.warning;
					if (mIsNewWarning) {
						eisState = zoWarningBaseModel.eisState;
						eisAngle = zoWarningBaseModel.pztAngle;
					}
					initView();
					break;
			}
		}
	}
}
