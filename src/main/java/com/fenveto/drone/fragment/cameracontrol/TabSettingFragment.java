/*
 * Shows a settings row in the camera settings dialog that records an analytics event when tapped
 * and asks the host CameraSettingDialog to show the angle sub-tab. If DroneConfig.isCalibrating is
 * set at creation, the row is disabled and its label greyed.
 */
package com.fenveto.drone.fragment.cameracontrol;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.activity.CameraSettingDialog;
import com.fenveto.drone.presenter2.CameraPresenter;
import com.fenveto.drone.manager.UmengAnalytics;

/**
 * EIS设置 相机设置提示栏目
 */
public class TabSettingFragment extends Fragment implements
        AdapterView.OnItemSelectedListener {

    private CameraPresenter mPresenter;
    private CameraSettingDialog mActivity;
    @Bind(R.id.short_video_angle)
    RelativeLayout shortVideoAngle;
    @Bind(R.id.tv_eis_onff)
    TextView tvEisOnff;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_tab_camera_setting, null);

        ButterKnife.bind(this, mView);

        // initView runs before initData but touches only bound views and DroneConfig, not
        // mActivity.
        initView();

        initData();

        return mView;
    }

    private void initData() {
        // The cast requires the host to be CameraSettingDialog; shortVideoAngle calls through
        // mActivity.
        mActivity = (CameraSettingDialog) getActivity();
        mPresenter = mActivity.getController();
    }

    private void initView() {
        if (DroneConfig.isCalibrating) {
            // A disabled view does not dispatch clicks, so shortVideoAngle is not called while
            // this state holds. The flag is read only once, at creation.
            shortVideoAngle.setEnabled(false);
            tvEisOnff.setTextColor(Color.GRAY);
        }
    }

    @OnClick(R.id.short_video_angle)
    public void shortVideoAngle() {
        UmengAnalytics.onEvent("16setthestability");
        mActivity.showAngleTab(getFragmentManager());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        parent.getId();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
