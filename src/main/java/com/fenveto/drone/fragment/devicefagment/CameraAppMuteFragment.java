/*
 * Shows a shutter mute switch whose state is kept in the "photomute" shared preference, off when
 * unset. Each time the view is created, the stored value is loaded into the switch and posted on
 * the EventBus as event 87. Every toggle saves the new value and posts it as event 87 again.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.widgets.SwitchButtonView;

import me.lxw.dtl.view.ViewInflater;

import org.greenrobot.eventbus.EventBus;

/**
 * 相机app快门静音的fragment
 */
public class CameraAppMuteFragment extends Fragment {

    @Bind(R.id.photo_mute)
    SwitchButtonView photoMute;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Applied before inflating, so it takes effect for the layout built just after.
        LocaleHelper.applyUsLocale(getActivity());
        View view = ViewInflater.inflate(R.layout.fragment_camera_app_mute, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        initToggleButtonState();
        setPhotoMuteToggleListener();
    }

    private void initToggleButtonState() {
        boolean photomute = (Boolean) SpHelper.get(UiUtils.getAppContext(), "photomute", false);
        photoMute.setOpened(photomute);
        // Posts even without a user change, so subscribers receive the stored state whenever this
        // view is built.
        EventBus.getDefault().post(new EventCenter<>(87, photomute));
    }

    private void setPhotoMuteToggleListener() {
        photoMute.setOnStateChangedListener(new SwitchButtonView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                // Saved before posting, so a subscriber that reads the preference on event 87 sees
                // the new value.
                setPhotoMuteSwitchState(true);
                EventBus.getDefault().post(new EventCenter<>(87, true));
            }

            @Override
            public void toggleToOff(View view) {
                setPhotoMuteSwitchState(false);
                EventBus.getDefault().post(new EventCenter<>(87, false));
            }
        });
    }

    /**
     * 设置静音的开关状态并保存到本地
     */
    private void setPhotoMuteSwitchState(boolean photomute) {
        // Also sets the switch, keeping it in step with the saved value.
        photoMute.setOpened(photomute);
        SpHelper.put(UiUtils.getAppContext(), "photomute", photomute);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
