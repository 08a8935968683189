/*
 * Shows a sensor-mode screen whose only action, the save button, stores operate mode 1 in
 * UavConfig, posts event 114 with it and shows a success toast. Unlike the rocker fragments, it
 * reads no stored state when it is created.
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
import butterknife.OnClick;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.UavConfig;
import com.fenveto.drone.utils.UiUtils;

import me.lxw.dtl.view.ViewInflater;

import org.greenrobot.eventbus.EventBus;

public class RCSensorFragment extends Fragment {

    @Bind(R.id.sensor_mode_save)
    TextView sensorModeSave;

    /**
     * Also shows the toast, so every call confirms the save to the user; the rocker fragments show
     * it in save instead.
     */
    private void setLogic(int op) {
        //操作模式
        UavConfig.setOperateMode(op);
        EventBus.getDefault().post(new EventCenter<Integer>(114, op));
        UiUtils.showToast(UiUtils.getStringById(R.string.set_gesture_success));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LocaleHelper.applyUsLocale(getActivity());
        View rootView = ViewInflater.inflate(R.layout.fragment_rc_sensor , container , false);
        // Binding is needed only so the save click reaches this fragment; onDestroyView undoes it.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.sensor_mode_save)
    public void save(){
        // Always passes 1, since nothing on this screen selects another value.
        setLogic(1);
    }
}
