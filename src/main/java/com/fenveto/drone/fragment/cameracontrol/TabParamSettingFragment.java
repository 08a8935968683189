/*
 * Lists the camera parameter entries in the settings dialog and routes each tap to the host
 * CameraSettingDialog. The host shows the matching sub-tab (white balance, ISO, EV, frame rate or
 * resolution) through this fragment's FragmentManager. At creation the fragment reads shared
 * DroneConfig flags. It locks the frame-rate and resolution rows when isTakeoffReady is set and
 * hides the resolution row for one lastStatus value.
 */
package com.fenveto.drone.fragment.cameracontrol;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * 相机参数设置
 */
public class TabParamSettingFragment extends Fragment {
    private CameraPresenter mPresenter;
    private CameraSettingDialog mActivity;

    @Bind(R.id.white_balance)
    View whiteBalance;
    @Bind(R.id.iso_setting)
    View isoSetting;
    @Bind(R.id.ev_setting)
    View evSetting;
    @Bind(R.id.rl_video_fpv)
    View rlVideoFpv;
    @Bind(R.id.rl_video_resolution)
    View videoResolution;
    @Bind(R.id.tv_fpv)
    TextView tvFpv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_tab_camera_para_setting, null);

        ButterKnife.bind(this, mView);

        initData();


        return mView;
    }

    private void initData() {
        // The cast requires the host to be CameraSettingDialog; every click handler then uses
        // mActivity.
        mActivity = (CameraSettingDialog) getActivity();
        mPresenter = mActivity.getController();

        //视频制式和分辨率设置
        if (DroneConfig.isTakeoffReady) {
            // Both branches set clickability explicitly, because the row's listener registration
            // left it clickable. The flag is read once at creation, so an open tab does not follow
            // later changes.
            rlVideoFpv.setClickable(false);
            videoResolution.setClickable(false);
        } else {
            rlVideoFpv.setClickable(true);
            videoResolution.setClickable(true);
        }
        // Putting the constant first keeps a null lastStatus from throwing; GONE also removes the
        // row from the layout.
        if ("DbUS1".equals(DroneConfig.lastStatus)) {
            videoResolution.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.white_balance)
    public void white_balance() {
        UmengAnalytics.onEvent("11parameterswhitebalance");
        mActivity.showWhiteBalanceTab(getFragmentManager());
    }

    /**
     * Unlike white balance and EV, the ISO and video-row handlers record no analytics event.
     */
    @OnClick(R.id.iso_setting)
    public void iso_setting() {
        mActivity.showIsoTab(getFragmentManager());
    }

    @OnClick(R.id.ev_setting)
    public void ev_setting() {
        UmengAnalytics.onEvent("12parametersEV");
        mActivity.showEvTab(getFragmentManager());
    }

    @OnClick(R.id.rl_video_resolution)
    public void videoResolution() {
        mActivity.showResolutionTab(getFragmentManager());
    }

    @OnClick(R.id.rl_video_fpv)
    public void videoFpv() {
        mActivity.showFpvTab(getFragmentManager());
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
