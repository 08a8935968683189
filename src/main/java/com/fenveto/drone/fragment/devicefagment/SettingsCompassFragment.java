/*
 * Drives compass calibration on a settings screen, where one button steps through a note dialog, a
 * calibration request to the aircraft and a result. Calibration state arrives as EventBus event 42
 * carrying a Byte. onEventMainThread stores it and passes only a changed value to
 * updateCompassState, which swaps the button text, the hint text and the animated guide.
 * startFixMagnetic, onHiddenChanged and the events share comPassState, mTag and isFirstUse to
 * decide what the next click does. onCreateView sets the views, the application and the host
 * activity, and these must exist before any event or click arrives.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.app.Fragment;
import android.graphics.Color;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.activity.DeviceSettingsActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UiUtils;

import me.lxw.dtl.view.ViewInflater;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 罗盘校准
 */

public class SettingsCompassFragment extends Fragment {


    /**
     * Raw state from the latest event 42; onHiddenChanged checks whether it is 1 when the screen
     * reappears.
     */
    private byte comPassState;

    /**
     * False means the next click shows the note dialog; true means the next click starts
     * calibration.
     */
    private boolean isFirstUse;

    private DeviceSettingsActivity mSettingActivity;
    /**
     * Last state passed to updateCompassState. -1 means none yet, so the first event 42 with any
     * other value is applied.
     */
    private int mTag = -1;

    private ImageView gifview;
    private MyApplication application;

    @Bind(R.id.magnetic_info)
    TextView magneticInfo;
    @Bind(R.id.start_fix_magnetic)
    TextView startFixMagnetic;

    @OnClick(R.id.start_fix_magnetic)
    public void startFixMagnetic() {
        // Without DroneConfig.isDroneLinked a click only shows a toast.
        if (!DroneConfig.isDroneLinked) {
            UiUtils.showToastById(R.string.please_connect_uav);
            return;
        }

        LogUtils.debug("mTag", "mTag = " + mTag);

        // Clicks do nothing while the last applied state is 3 or higher.
        if (mTag > 2) {
            return;
        }

        // When the button shows the success text, a click only resets the screen to its start text
        // and horizontal animation. It also clears isFirstUse, so the following click shows the
        // note dialog again.
        if (UiUtils.getStringById(R.string.compass_succ).equals(startFixMagnetic.getText().toString())) {
            isFirstUse = false;
            startFixMagnetic.setText(UiUtils.getStringById(R.string.compass_start_info));
            magneticInfo.setText(UiUtils.getStringById(R.string.compass_info));
            initGifView(R.drawable.c_horizontal, R.drawable.c_horizontal_hesper);
            return;
        }

        // Two-click flow: the first click shows the note and sets isFirstUse. The second asks the
        // aircraft to calibrate and disables the button until state 1 or 2, or event 8, re-enables
        // it.
        if (isFirstUse) {
            application.uavParaManager.startCompassCalibration();
            startFixMagnetic.setEnabled(false);
        } else {
            showMagneticNote();
            isFirstUse = true;
        }

    }

    private void initGifView(int drawableSrcId, int drawableRedId) {
        DrawableTypeRequest<Integer> gifRequestBuilder = null;
        // Device type 1 gets the second resource id and every other type the first. gifview and
        // mSettingActivity must already be set, which onCreateView does before its first call
        // here.
        if (mSettingActivity.getDeviceType() == 1) {
            gifRequestBuilder = Glide.with(SettingsCompassFragment.this)
                    .load(Integer.valueOf(drawableRedId));
        } else {
            gifRequestBuilder = Glide.with(SettingsCompassFragment.this)
                    .load(Integer.valueOf(drawableSrcId));
        }

        gifRequestBuilder
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(gifview);
    }

    private void showMagneticNote() {
        MaterialDialog.Builder builder;
        // Both branches build the same non-cancelable dark dialog with one acknowledge button;
        // they differ only in the custom layout, chosen by device type 1.
        if (mSettingActivity.getDeviceType() == 1) {
            builder = new MaterialDialogBuilderL(getActivity())
                    .cancelable(false)
                    .positiveText(R.string.ikonw)
                    .theme(Theme.DARK);
            builder.customView(R.layout.layout_hesper_compass, true)
                    .build()
                    .show();
        } else {
            builder = new MaterialDialogBuilderL(getActivity())
                    .cancelable(false)
                    .positiveText(R.string.ikonw)
                    .theme(Theme.DARK);
            builder.customView(R.layout.activity_showmagneticnote, true)
                    .build()
                    .show();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LocaleHelper.applyUsLocale(getActivity());
        View rootView = ViewInflater.inflate(R.layout.magnetic_field_calibration_new,
                container, false);

        // Views are bound before registering, because main-thread events write to them as soon as
        // they arrive.
        ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);

        // The host must be a DeviceSettingsActivity, otherwise this cast throws.
        application = (MyApplication) getActivity().getApplication();
        mSettingActivity = (DeviceSettingsActivity) getActivity();

        gifview = (ImageView) rootView.findViewById(R.id.imageView);
        initGifView(R.drawable.c_horizontal, R.drawable.c_horizontal_hesper);


        if (DroneConfig.isCameraReady) {
            startFixMagnetic.setEnabled(false);
            startFixMagnetic.setTextColor(Color.GRAY);
        } else {
            startFixMagnetic.setEnabled(true);
            startFixMagnetic.setTextColor(Color.WHITE);
        }
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with onCreateView: the view fields are cleared and events stop arriving for this
        // fragment.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter == null) {
            return;
        }

        int eventCode = eventCenter.getEventCode();
        Object data = eventCenter.getData();

        switch (eventCode) {
            // Event 8 restores the start screen and re-enables the button, without touching
            // isFirstUse or mTag.
            case 8:

                startFixMagnetic.setText(UiUtils.getStringById(R.string.compass_start_info));
                magneticInfo.setText(UiUtils.getStringById(R.string.compass_info));
                initGifView(R.drawable.c_horizontal, R.drawable.c_horizontal_hesper);
                startFixMagnetic.setEnabled(true);
                break;
            case 42:
                // Data for event 42 must be a Byte, or the cast throws. A repeated state is logged
                // but not reapplied.
                comPassState = (Byte) data;
                if (comPassState != mTag) {
                    mTag = comPassState;
                    updateCompassState(mTag);
                }

                LogUtils.debug("comPassState", "comPassState = " + comPassState);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            if (DroneConfig.isCameraReady) {
                startFixMagnetic.setEnabled(false);
                startFixMagnetic.setTextColor(Color.GRAY);
            } else {
                startFixMagnetic.setTextColor(Color.WHITE);
            }

            // This runs after the camera check above, so state 1 re-enables a grayed button and
            // restores the start text. isFirstUse is cleared so the next click shows the note
            // dialog.
            if (comPassState == 1) {
                isFirstUse = false;
                startFixMagnetic.setEnabled(true);
                startFixMagnetic.setText(UiUtils.getStringById(R.string.compass_start_info));
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengAnalytics.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengAnalytics.onPageStart(getClass().getSimpleName());
    }

    public void updateCompassState(int compassStateValue) {
        // States 1 and 2 re-enable the button with success or failure text. States 3 and 4 switch
        // to the horizontal or vertical guide and leave the button disabled from the start click.
        // Any other value changes nothing.
        switch (compassStateValue) {
            case 1:
                startFixMagnetic.setEnabled(true);
                startFixMagnetic.setText(UiUtils.getStringById(R.string.compass_succ));
                break;
            case 2:
                startFixMagnetic.setEnabled(true);
                startFixMagnetic.setText(UiUtils.getStringById(R.string.compass_failed));
                break;
            case 3:
                initGifView(R.drawable.c_horizontal, R.drawable.c_horizontal_hesper);
                magneticInfo.setText(UiUtils.getStringById(R.string.compass_info));
                startFixMagnetic.setText(UiUtils.getStringById(R.string.compass_h));
                break;
            case 4:
                initGifView(R.drawable.c_vertical, R.drawable.c_vertical_hesper);
                magneticInfo.setText(UiUtils.getStringById(R.string.compass_info_v));
                startFixMagnetic.setText(UiUtils.getStringById(R.string.compass_v));
                break;
        }
    }
}
