/*
 * Shows the video resolution choices as a radio group inside the camera setting dialog activity
 * and passes the user's pick to it. onCreateView binds the layout and attaches listeners. It then
 * reads the current value from the activity's presenter and checks the matching button. A user
 * check on the first or second button calls setParamPair and setParamScaled on the activity and
 * stores the value in the CameraBaseParamModel singleton. A click on any button then finishes the
 * activity.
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

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.activity.CameraSettingDialog;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.bean.CameraBaseParamModel;
import com.fenveto.drone.presenter2.CameraPresenter;
import com.fenveto.drone.utils.LogUtils;

/**
 * 视频分辨率fragment
 */
public class VideoResolutionFragment extends Fragment implements  RadioGroup.OnCheckedChangeListener{

    @Bind(R.id.rg_fpv)
    RadioGroup rgFpv;
    private CameraSettingDialog mActivity;
    MyApplication application;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View dialog_camera_video_resolution = inflater.inflate(R.layout.video_resolution_setting_fragment, null);
        ButterKnife.bind(this, dialog_camera_video_resolution);
        // Listeners are attached before initView checks the current option; that check made from
        // code still reaches onCheckedChanged, which ignores it because no button is pressed.
        setLisener();
        initView();
        return dialog_camera_video_resolution;
    }

    /**
     * 监听
     */
    private void setLisener() {
        rgFpv.setOnCheckedChangeListener(this);

        for (int i = 0; i < rgFpv.getChildCount(); i++) {
            // A radio button toggles itself before calling this listener, so a new choice is
            // already sent when the activity finishes. Clicking the button that is already checked
            // sends nothing and only closes the dialog.
            rgFpv.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });
        }

    }

    private void initView() {
        mActivity = (CameraSettingDialog) getActivity();
        CameraPresenter mController = mActivity.getController();
        application = (MyApplication) mActivity.getApplication();
        int video = mController.getVideo();
        updateVideoFpv(video);
    }

    private void updateVideoFpv(int fpv) {

        // 4 -> 第一项, 2/3 -> 第二项, 其他值直接作为下标
        int fpid = fpv;
        // Example: a presenter value of 3 gives index 1, the second button; 0 stays 0; an
        // unmatched value such as 7 stays 7, and getChildAt returns null unless the group has that
        // many children.
        switch (fpv) {
            case 4:
                fpid = 0;
                break;
            case 2:
            case 3:
                fpid = 1;
                break;
        }
        // Logs the model singleton's video value, not the fpv argument.
        LogUtils.log("CameraSetting111", "CameraBaseParamModel.getInstance().FPV:" + (int) CameraBaseParamModel.getInstance().video);
        RadioButton item = (RadioButton) rgFpv.getChildAt(fpid);
        // An out-of-range index leaves the group unchanged instead of throwing.
        if (item == null) {
            return;
        }
        item.setChecked(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // Acts only on a child that is both the newly checked one and pressed, so checks made
            // from code send nothing.
            boolean pressed = group.getChildAt(i).isPressed();
            if (checkedId == group.getChildAt(i).getId() && pressed) {
                switch (i) {
                    case 0:
                        // Sends 4, which updateVideoFpv maps back to this first button;
                        // setParamScaled is skipped when DroneConfig.lastStatus is "DbUS1".
                        mActivity.setParamPair(1, 4);
                        CameraBaseParamModel.getInstance().video = 4;
                        if(!"DbUS1".equals(DroneConfig.lastStatus)) {
                            mActivity.setParamScaled(0);
                        }
                        break;
                    case 1:
                        // Sends 2, which updateVideoFpv maps back to the second button, as it does
                        // 3.
                        mActivity.setParamPair(1, 2);
                        CameraBaseParamModel.getInstance().video = 2;
                        if(!"DbUS1".equals(DroneConfig.lastStatus)) {
                            mActivity.setParamScaled(1);
                        }
                        break;

                }
            }
        }
    }

}
