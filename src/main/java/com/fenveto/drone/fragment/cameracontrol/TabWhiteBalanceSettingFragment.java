/*
 * Shows the white balance choices as a radio group, checks the one at the controller's current
 * value, and sends user taps to the hosting CameraSettingDialog through setParamSecond.
 * onCreateView binds the views, installs listeners and then calls initView, which reads getAwb and
 * uses it directly as the child position. The programmatic setChecked fires onCheckedChanged, but
 * no button is pressed at that point, so nothing is sent. Tapping any child also finishes the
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

import com.fenveto.drone.R;
import com.fenveto.drone.activity.CameraSettingDialog;
import com.fenveto.drone.utils.LogUtils;

/**
 * Desc :白平衡参数调整
 */
public class TabWhiteBalanceSettingFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    @Bind(R.id.rg_white_balance)
    RadioGroup mRgWhiteBalance;
    @Bind(R.id.rb_white_balance_auto)
    RadioButton rbWhiteBalanceAuto;
    @Bind(R.id.rb_white_balance_incandescent)
    RadioButton rbWhiteBalanceIncandescent;
    @Bind(R.id.rb_white_balance_fluorescent)
    RadioButton rbWhiteBalanceFluorescent;
    @Bind(R.id.rb_white_balance_warm_fluorescent)
    RadioButton rbWhiteBalanceWarmFluorescent;
    @Bind(R.id.rb_white_balance_daylight)
    RadioButton rbWhiteBalanceDaylight;
    @Bind(R.id.rb_white_balance_cloudy)
    RadioButton rbWhiteBalanceCloudy;
    @Bind(R.id.rb_white_balance_twilight)
    RadioButton rbWhiteBalanceTwilight;
    @Bind(R.id.rb_white_balance_shade)
    RadioButton rbWhiteBalanceShade;

    private CameraSettingDialog mActivity;

    private void initView() {
        // The cast requires the host to be a CameraSettingDialog; the listeners depend on
        // mActivity being set here.
        mActivity = (CameraSettingDialog) getActivity();

        updateWhiteBalance(mActivity.getController().getAwb());
    }

    private void setListeners() {
        mRgWhiteBalance.setOnCheckedChangeListener(this);
        // The finish listener goes on every child, so any tap closes the screen after the check
        // change has been reported.
        for (int i = 0; i < mRgWhiteBalance.getChildCount(); i++) {
            mRgWhiteBalance.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });
        }
    }

    /**
     * 更新 白平衡参数
     *
     * @param whiteBalance
     */
    private void updateWhiteBalance(int whiteBalance) {
        // The value is used as a child position without remapping. For example, 3 checks the
        // fourth child, and an out-of-range value gets null from getChildAt, so the method
        // returns.
        RadioButton rbWhiteBalance = (RadioButton) mRgWhiteBalance.getChildAt(whiteBalance);
        if (rbWhiteBalance == null) return;
        rbWhiteBalance.setChecked(true);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean isPresed;
        for (int i = 0; i < group.getChildCount(); i++) {
            isPresed = group.getChildAt(i).isPressed();
            {
                // Only a check on the child that is currently pressed counts, and its position is
                // sent as the parameter.
                if ((checkedId == group.getChildAt(i).getId() && isPresed)) {
                    LogUtils.log("白平衡参数 " + i);
                    mActivity.setParamSecond(i);

                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_white_balance_setting, null);
        // Binding has to come before setListeners and initView, because both of them use
        // mRgWhiteBalance.
        ButterKnife.bind(this, view);
        setListeners();
        initView();
        return view;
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
}
