/*
 * Lets the user switch gesture control on the drone on or off with a single switch. The switch
 * starts from DroneConfig's last status together with its type or status byte. Each toggle calls
 * setCameraMode(1) or setCameraMode(0) on DeviceSettingsActivity and records the request in
 * isOpen. The reply, event 171 on EventBus, either confirms the request with a toast or reports a
 * failure and flips the switch back. The underlined learn-more link opens GesturesExplainPop.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.app.Fragment;
import android.graphics.Paint;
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
import com.fenveto.drone.activity.DeviceSettingsActivity;
import com.fenveto.drone.bean.CameraBaseParamModel;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.dialog.GesturesExplainPop;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.widgets.SwitchButtonView;

import me.lxw.dtl.view.ViewInflater;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TakePhotoGesturesSettingFragment extends Fragment {

    @Bind(R.id.photo_mute)
    SwitchButtonView photoMute;
    @Bind(R.id.photo_mute_text)
    TextView photoMuteTextView;
    @Bind(R.id.gesture_learn_more)
    TextView gesture_learn_more;

    /**
     * Direction of the last request sent; the event 171 handler uses it to choose the toast and
     * which way to revert the switch.
     */
    boolean isOpen = false;
    DeviceSettingsActivity mActivity;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LocaleHelper.applyUsLocale(getActivity());
        View view = ViewInflater.inflate(R.layout.fragment_take_photo_gestures_setting, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initView();
        // Assigned after initView; the toggle listener reads it only when the user flips the
        // switch, after onCreateView has returned.
        mActivity = (DeviceSettingsActivity) getActivity();
        return view;
    }


    private void initView() {
        initToggleButtonState();
        setPhotoMuteToggleListener();
        gesture_learn_more.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    private void initToggleButtonState() {
        // Only DbUS2 and HESPER with a value of 0 or 1 set the switch: DbUS2 reads typeByte and
        // HESPER reads statusByte. Any other combination leaves the switch as the layout made it.
        if (("DbUS2".equals(DroneConfig.lastStatus)) &&
                DroneConfig.typeByte == 0) {
            photoMute.setOpened(false);
        } else if (("DbUS2".equals(DroneConfig.lastStatus)) &&
                DroneConfig.typeByte == 1) {
            photoMute.setOpened(true);
        } else if (("HESPER".equals(DroneConfig.lastStatus)) && DroneConfig.statusByte == 0) {
            photoMute.setOpened(false);
        } else if (("HESPER".equals(DroneConfig.lastStatus)) && DroneConfig.statusByte == 1) {
            photoMute.setOpened(true);
        }
    }

    private void setPhotoMuteSwitchState(boolean isTurnOn) {
        photoMute.setOpened(isTurnOn);
    }

    private void setPhotoMuteToggleListener() {
        photoMute.setOnStateChangedListener(new SwitchButtonView.OnStateChangedListener() {

            @Override
            public void toggleToOff(View view) {
                setPhotoMuteSwitchState(false);
                isOpen = false;
                mActivity.setCameraMode(0);
            }

            @Override
            public void toggleToOn(View view) {

                // When video is 4 the request is refused with a toast, and the switch goes back
                // off without calling setCameraMode or changing isOpen.
                if(CameraBaseParamModel.getInstance().video==4){
                    UiUtils.showToastById(R.string.not_support_gesture);
                    setPhotoMuteSwitchState(false);
                }else{
                    setPhotoMuteSwitchState(true);
                    isOpen = true;
                    mActivity.setCameraMode(1);
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the bind and register calls in onCreateView.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.gesture_learn_more)
    public void onClickLearnMore() {
       new GesturesExplainPop(getActivity()).showPopup();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter center) {
        if(center == null)return;
        switch (center.getEventCode()){
            // result of switching gesture control on or off
            case 171:
                // Status 0 is a failure: the switch is set opposite to isOpen, so a failed turn-on
                // (isOpen true) puts it back off. Status 1 only shows the success toast, since the
                // switch already shows the requested state. Any other value does nothing.
                byte status = (byte) center.getData();
                if(status == 0) {
                    if(isOpen){
                        UiUtils.showToastById(R.string.gesture_open_fail);
                        setPhotoMuteSwitchState(false);
                    }else{
                        UiUtils.showToastById(R.string.gesture_close_fail);
                        setPhotoMuteSwitchState(true);
                    }
                }else if(status == 1){
                    UiUtils.showToastById(isOpen ? R.string.gesture_open_success : R.string.gesture_close_success);
                }

                break;
        }
    }
}
