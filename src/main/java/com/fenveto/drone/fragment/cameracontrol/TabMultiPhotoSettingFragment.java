/*
 * Lets the user pick how many photos a multi-shot burst takes. RadioGroup children map by position
 * to counts starting at 2. initView checks the button for the presenter's current count. A checked
 * change saves the count through the host dialog and posts it on the EventBus, and any button tap
 * also finishes the host activity.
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
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.presenter2.CameraPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 多拍模式
 */
public class TabMultiPhotoSettingFragment extends Fragment implements
        RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.rg_multi_photo)
    RadioGroup rgMultiPhoto;
    private CameraSettingDialog mActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_tab_multiphoto_setting, null);
        ButterKnife.bind(this, mView);

        // setListeners runs before initView, so the initial setChecked fires onCheckedChanged,
        // re-saving and re-posting the current count. mActivity is assigned in initView before
        // that call.
        setListeners();

        initView();

        return mView;
    }

    private void setListeners() {
        rgMultiPhoto.setOnCheckedChangeListener(this);
        for (int i = 0; i < rgMultiPhoto.getChildCount(); i++) {
            // A RadioButton toggles its checked state before invoking its click listener, so the
            // new count is saved and posted before finish runs.
            rgMultiPhoto.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });
        }
    }

    private void initView() {
        mActivity = (CameraSettingDialog) getActivity();
        CameraPresenter mPresenter = mActivity.getController();
        int photoNums = mPresenter.getPhotoNums();
        updateMultiPicNums(photoNums);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Finds the index of the checked id and maps index i to 2 + i photos. For example, the
        // third button (i = 2) saves 4 and posts byte 4 with code 82. An id matching no child does
        // nothing.
        for (int i = 0; i < group.getChildCount(); i++) {

            group.getChildAt(i).isPressed();
            if (checkedId == group.getChildAt(i).getId()) {
                mActivity.savePhotoNum(2 + i);
                EventBus.getDefault().post(new EventCenter<>
                        (82, (byte) (2 + i)));
            }

        }
    }

    private void updateMultiPicNums(int nums) {
        // Inverse of the 2 + i mapping: a count of 3 checks child 1. A count below 2 or past the
        // last button makes getChildAt return null, so nothing is checked.
        RadioButton rbt = (RadioButton) rgMultiPhoto.getChildAt(nums - 2);
        if (rbt == null) return;
        rbt.setChecked(true);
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
