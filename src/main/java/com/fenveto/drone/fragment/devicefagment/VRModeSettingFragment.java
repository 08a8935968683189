/*
 * Shows a single switch labelled VR, whose state is stored under the preference key vrmode. On
 * view creation the stored value sets the switch and is posted on EventBus as event 87. Each
 * toggle stores the new value and posts it as event 165. The fragment reuses the camera app mute
 * layout, which is why the switch and label keep the photoMute names.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class VRModeSettingFragment extends Fragment {

    @Bind(R.id.photo_mute)
    SwitchButtonView photoMute;
    @Bind(R.id.photo_mute_text)
    TextView photoMuteTextView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LocaleHelper.applyUsLocale(getActivity());
        View view = ViewInflater.inflate(R.layout.fragment_camera_app_mute, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }


    private void initView() {
        // The reused layout's label is overwritten so that the switch reads as the VR setting.
        photoMuteTextView.setText("VR");
        initToggleButtonState();
        setPhotoMuteToggleListener();
    }

    private void initToggleButtonState() {
        // The cast needs a Boolean back; false is passed as the default for when nothing has been
        // stored yet.
        boolean isPhotoMuteEnable = (Boolean) SpHelper.get(UiUtils.getAppContext(), "vrmode", false);
        photoMute.setOpened(isPhotoMuteEnable);
        // Posting the stored value at start lets subscribers match the switch before any toggle
        // happens.
        EventBus.getDefault().post(new EventCenter<Boolean>(87, isPhotoMuteEnable));
    }

    private void setPhotoMuteSwitchState(boolean isTurnOn) {
        photoMute.setOpened(isTurnOn);
        // Persisting on every change means the next onCreateView starts from the user's last
        // choice.
        SpHelper.put(UiUtils.getAppContext(), "vrmode", isTurnOn);
    }

    private void setPhotoMuteToggleListener() {
        photoMute.setOnStateChangedListener(new SwitchButtonView.OnStateChangedListener() {

            @Override
            public void toggleToOff(View view) {
                setPhotoMuteSwitchState(false);
                EventBus.getDefault().post(new EventCenter<Boolean>(165, false));
            }

            @Override
            public void toggleToOn(View view) {
                setPhotoMuteSwitchState(true);
                EventBus.getDefault().post(new EventCenter<Boolean>(165, true));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
