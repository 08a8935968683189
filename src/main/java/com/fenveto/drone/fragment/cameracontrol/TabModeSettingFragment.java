/*
 * Shows the photo-mode choices inside the camera settings dialog: single shot, multi shot and
 * delayed shot. onCreateView inflates the layout and binds the views, then reads shared
 * DroneConfig state to preselect the current mode and set the delay icon level. Single shot posts
 * an event and closes the dialog. Multi shot and delay ask the host dialog activity to swap in a
 * sub-tab. The host must be CameraSettingDialog, kept in mActivity for the click handlers.
 */
package com.fenveto.drone.fragment.cameracontrol;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.activity.CameraSettingDialog;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.presenter2.CameraPresenter;
import com.fenveto.drone.manager.UmengAnalytics;

import org.greenrobot.eventbus.EventBus;

/**
 * 拍照模式设置
 */
public class TabModeSettingFragment extends Fragment implements
        AdapterView.OnItemSelectedListener {

    private CameraPresenter mPresenter;
    /**
     * Assigned in initData during onCreateView; all three click handlers call through it.
     */
    private CameraSettingDialog mActivity;

    /**
     * Bound fields are package-private so the generated ViewBinder can assign them; they are null
     * again after unbind.
     */
    @Bind(R.id.single_photo)
    LinearLayout singlePhoto;
    @Bind(R.id.multi_photo)
    LinearLayout multiPhoto;
    @Bind(R.id.tv_single_photo)
    TextView tvSinglePhoto;
    @Bind(R.id.tv_muilti_photo)
    TextView tvMuiltiPhoto;
    @Bind(R.id.iv_single_photo)
    ImageView ivSinglePhoto;
    @Bind(R.id.iv_muilti_photo)
    ImageView ivMuiltiPhoto;
    @Bind(R.id.img_delay_photo)
    ImageView imgDelayPhoto;
    @Bind(R.id.ll_delay_photo)
    LinearLayout llDelayPhoto;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        View mView = inflater.inflate(R.layout.fragment_tab_camera_mode_setting, null);

        // Binding must come before initData, which dereferences the bound views.
        ButterKnife.bind(this, mView);

        initListeners();

        initData();

        return mView;
    }

    /**
     * The host activity must be a CameraSettingDialog or the cast throws. Preselects the row for
     * the current mode: a positive photoDelay marks the delay row, otherwise isZoomEnabled picks
     * single shot over multi shot.
     */
    private void initData() {
        mActivity = (CameraSettingDialog) getActivity();
        mPresenter = mActivity.getController();

        initDelayTime(DroneConfig.photoDelay);
        if (DroneConfig.photoDelay > 0) {
            llDelayPhoto.setSelected(true);
        } else {
            if (DroneConfig.isZoomEnabled) {
                singlePhoto.setSelected(true);
                tvSinglePhoto.setSelected(true);
            } else {
                tvMuiltiPhoto.setSelected(true);
                multiPhoto.setSelected(true);
            }
        }

    }

    /**
     * Maps photoDelay 0, 3, 5, 10, 20 to image levels 1 to 5, e.g. 10 gives level 4. Any other
     * value falls back to level 1, the same as 0.
     */
    private void initDelayTime(int photoDelay) {
        if (photoDelay == 0) {
            imgDelayPhoto.setImageLevel(1);
        } else if (photoDelay == 3) {
            imgDelayPhoto.setImageLevel(2);
        } else if (photoDelay == 5) {
            imgDelayPhoto.setImageLevel(3);
        } else if (photoDelay == 10) {
            imgDelayPhoto.setImageLevel(4);
        } else if (photoDelay == 20) {
            imgDelayPhoto.setImageLevel(5);
        } else {
            imgDelayPhoto.setImageLevel(1);
        }
    }


    private void initListeners() {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        parent.getId();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Records an analytics event, marks the single-shot row selected and closes the dialog. It
     * then posts an EventCenter with code 82 and byte 1 on the default EventBus. The value 1 sits
     * just below the counts of 2 and up that the multi-shot tab posts with the same code.
     */
    @OnClick(R.id.single_photo)
    public void single_photo() {
        UmengAnalytics.onEvent("9modesingleshot");
        tvSinglePhoto.setSelected(true);
        singlePhoto.setSelected(true);
        mActivity.closeDialog();
        EventBus.getDefault().post(new EventCenter<>
                (82, (byte) 1));
    }

    /**
     * Marks the multi-shot row selected, notifies the host through onDataReady, then has it show
     * the multi-shot tab using this fragment's FragmentManager. Unlike single shot, this handler
     * leaves the dialog open and posts no event.
     */
    @OnClick(R.id.multi_photo)
    public void multi_photo() {
        tvMuiltiPhoto.setSelected(true);
        multiPhoto.setSelected(true);
        UmengAnalytics.onEvent("10continuousshootingmode");
        mActivity.onDataReady();

        mActivity.showMultiPhotoTab(getFragmentManager());
    }

    /**
     * Opens the delay sub-tab without changing any selected state here; initData derives the delay
     * row's selection from photoDelay.
     */
    @OnClick(R.id.ll_delay_photo)
    public void setLlDelayPhoto() {
        UmengAnalytics.onEvent("17timedelayshooting");
        mActivity.showDelayPhotoTab(getFragmentManager());
    }

    /**
     * Unbinding here after onDestroyView has already done so only sets the same fields to null
     * again.
     */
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
