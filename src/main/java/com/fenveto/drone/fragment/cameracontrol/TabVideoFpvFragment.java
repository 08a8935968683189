/*
 * Shows one radio group of options, checks the one that matches the controller's current value,
 * and reports taps to the hosting CameraSettingDialog. onCreateView binds the views, installs
 * listeners and then runs initView. The setChecked call in initView does fire onCheckedChanged,
 * but the isPressed check stops it from sending anything. A user tap passes the child position to
 * setParamThird, stores a swapped value in CameraBaseParamModel's FPV, and the click listener then
 * finishes the activity.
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
import com.fenveto.drone.bean.CameraBaseParamModel;
import com.fenveto.drone.utils.LogUtils;

/**
 * Desc :FPV参数调整
 */
public class TabVideoFpvFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.rg_fpv)
    RadioGroup rgFpv;


    private CameraSettingDialog mActivity;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fpv_setting, null);
        ButterKnife.bind(this, view);
        setListeners();
        initView();
        return view;
    }

    private void initView() {
        // The cast requires the host to be a CameraSettingDialog; mActivity is also used later by
        // the click and check handlers.
        mActivity = (CameraSettingDialog) getActivity();

        updateVideoFpv(mActivity.getController().getFpv());

    }

    private void setListeners() {
        rgFpv.setOnCheckedChangeListener(this);
        // Every child finishes the activity when tapped, so a tap both reports the choice and
        // closes the screen.
        for (int i = 0; i < rgFpv.getChildCount(); i++) {
            rgFpv.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });
        }
    }

    /**
     * 更新 分辨率参数
     *
     * @param j
     */
    private void updateVideoFpv(int j) {
        //参数0和1在界面上的位置是互换的
        if (j == 0) {
            j = 1;
        } else if (j == 1) {
            j = 0;

        }
        // After the swap, 0 checks child 1, 1 checks child 0, and 2 stays 2. An index outside the
        // group makes getChildAt return null, and the method returns without checking anything.
        RadioButton rbVideoFpv = (RadioButton) rgFpv.getChildAt(j);
        if (rbVideoFpv == null) return;
        rbVideoFpv.setChecked(true);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean isPresed;
        for (int i = 0; i < group.getChildCount(); i++) {
            // A child that is not pressed is skipped, which filters out checks made in code.
            isPresed = group.getChildAt(i).isPressed();
            {
                if ((checkedId == group.getChildAt(i).getId() && isPresed)) {
                    LogUtils.log("分辨率参数 " + i);
                    // setParamThird gets the child position as it is, while FPV gets the swapped
                    // value. For example, tapping child 0 sends 0 and sets FPV to 1. A position
                    // above 2 sends its index and leaves FPV unchanged.
                    mActivity.setParamThird(i);
                    if (i == 0) {
                        CameraBaseParamModel.getInstance().FPV = 1;
                    }
                    if (i == 1) {
                        CameraBaseParamModel.getInstance().FPV = 0;
                    }
                    if (i == 2) {
                        CameraBaseParamModel.getInstance().FPV = 2;
                    }

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
