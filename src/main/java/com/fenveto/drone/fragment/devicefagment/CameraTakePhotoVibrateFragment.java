/*
 * Shows a switch for vibration when a photo is taken, backed by the "photoViberator" shared
 * preference. Creating the view loads the stored value into the switch and posts nothing. Each
 * toggle sets the switch, saves the value, and only then posts it.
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
 * 相机拍照振动的fragment
 */
public class CameraTakePhotoVibrateFragment extends Fragment {

    @Bind(R.id.photo_viberator)
    SwitchButtonView photoViberator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Applied before inflating, so it takes effect for the layout built next.
        LocaleHelper.applyUsLocale(getActivity());
        View view = ViewInflater.inflate(R.layout.fragment_camera_take_photo_vibrate, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // The state is set before the listener is attached, so loading the stored value does not
        // go through the toggle callbacks and writes nothing.
        initToggleButtonState();
        setToggleListener();
    }

    private void initToggleButtonState() {
        // The switch state is stored under the "photoViberator" key the camera screens read, and
        // reads as off when never set, as they read it.
        boolean voicePrompts = (Boolean) SpHelper.get(UiUtils.getAppContext(), "photoViberator", false);
        // Unlike the mute setting, the loaded value is not posted; this screen posts event 30 only
        // when the switch is toggled.
        photoViberator.setOpened(voicePrompts);
    }


    /**
     * Like the mute setting, each toggle posts its value (event 30) to the camera screens.
     */
    private void setToggleListener() {
        photoViberator.setOnStateChangedListener(new SwitchButtonView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                setPhotoViberatorSwitchState(true);
            }

            @Override
            public void toggleToOff(View view) {
                setPhotoViberatorSwitchState(false);
            }
        });
    }

    /**
     * 设置语音提示开关的值到本地
     */
    private void setPhotoViberatorSwitchState(boolean voicePrompts) {
        photoViberator.setOpened(voicePrompts);
        SpHelper.put(UiUtils.getAppContext(), "photoViberator", voicePrompts);
        // Posted after the save, so a subscriber that reads the preference sees the new value.
        EventBus.getDefault().post(new EventCenter<>(30, voicePrompts));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the photoViberator field through the generated binder.
        ButterKnife.unbind(this);
    }
}
