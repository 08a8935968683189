/*
 * Shows a full-screen popup for preparing an orbit flight and turns its buttons and incoming
 * events into actions. The constructor registers the instance on the default EventBus. showPop
 * inflates and binds the layout, sizes the window, shows it and attaches click listeners.
 * dismissPop unregisters both the popup and its drag view and then closes the window. Buttons
 * either post numbered events or open OrbitRotatePop. Incoming events either close the popup or,
 * for code 107, read warning bits to stop the orbit and to enable or grey out the start button.
 */
package com.fenveto.drone.flight.orbitfly;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.ZOWarningMdel;
import com.fenveto.drone.utils.ByteUtils;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.widgets.OrbitPrepareView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 航点环绕准备界面
 */
public class OrbitPreparePop {

    /**
     * Used to get the inflater, to find the anchor view for the window, and to build
     * OrbitRotatePop.
     */
    private Activity activity;
    private MyApplication app;
    /**
     * Null until showPop and again after dismissPop; dismissPop uses it as a guard, so after the
     * first call later calls do nothing.
     */
    private PopupWindow popupWindow;

    // 开始环绕
    @Bind(R.id.start_orbit)
    TextView startOrbit;
    // 停止环绕
    @Bind(R.id.stop_orbit)
    TextView stopOrbit;

    @Bind(R.id.tv_test)
    TextView tvTest;
    @Bind(R.id.oribit_area)
    OrbitPrepareView oribitArea;

    @Bind(R.id.let_uav_fly_to_dest)
    LinearLayout letUavFlyToDest;
    @Bind(R.id.land)
    ImageView land;
    @Bind(R.id.land1)
    ImageView land1;

    @Bind(R.id.ll_mark_function)
    View ll_mark_function;
    @Bind(R.id.ll_take_function)
    View ll_take_function;

    /**
     * Registration happens here rather than in showPop, so the instance receives events from the
     * moment it is constructed.
     */
    public OrbitPreparePop(Activity activity, MyApplication app) {
        this.activity = activity;
        this.app = app;
        EventBus.getDefault().register(this);
    }

    /**
     * Must run after ButterKnife.bind, because the bound fields are null before that; both landing
     * icons share one handler.
     */
    private void setClickListeners() {
        // 开始环绕
        startOrbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartOrbitClick();
            }
        });

        // 停止环绕
        stopOrbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStopOrbitClick();
            }
        });

        land.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLandClick();
            }
        });
        land1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLandClick();
            }
        });
    }

    /**
     * 一键降落
     */
    private void onLandClick() {
        dismissPop();
        // Closes the popup first, then posts event 146 with no data for whichever subscriber
        // handles landing.
        EventBus.getDefault().post(new EventCenter<Void>(146));
    }

    /**
     * 开始环绕
     */
    private void onStartOrbitClick() {
        dismissPop();
        // The popup is dismissed before the rotate popup is shown, so only one orbit popup is on
        // screen at a time.
        OrbitRotatePop orbitSettingPop = new OrbitRotatePop(activity, app);
        orbitSettingPop.show();
    }

    /**
     * 停止环绕
     */
    private void onStopOrbitClick() {
        dismissPop();
        // Posts event 133 with false as data; it is also called from the event handler, not only
        // from the button.
        EventBus.getDefault().post(new EventCenter<>(133, false));
    }

    public void dismissPop() {
        if (popupWindow != null) {
            // The drag view is unregistered first, so it stops receiving position events once the
            // window closes.
            oribitArea.unregisterEventBus();
            EventBus.getDefault().unregister(this);
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void showPop() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.pop_orbit_prepare, null);
        ButterKnife.bind(this, contentView);
        oribitArea.setMarkerBitmaps(R.mipmap.orbit_uav_user, R.mipmap.orbit_uav_self);

        // The two containers get opposite visibility: the mark functions appear only when
        // DroneConfig.lastStatus equals that exact string, and the take functions otherwise.
        ll_mark_function.setVisibility("DbUS2".equals(DroneConfig.lastStatus)?View.VISIBLE:View.INVISIBLE);
        ll_take_function.setVisibility("DbUS2".equals(DroneConfig.lastStatus)?View.INVISIBLE:View.VISIBLE);

        // Longer side becomes width and shorter side becomes height, whichever way round the
        // stored values are: a 1080 by 2340 screen gives a 2340 by 1080 window.
        int width = Math.max(DroneConfig.screenHeight, DroneConfig.screenWidth);
        int height = Math.min(DroneConfig.screenHeight, DroneConfig.screenWidth);
        popupWindow = new PopupWindow(contentView, width, height);
        // Centred over the activity's rl_camera_layout view with zero offsets.
        popupWindow.showAtLocation((View) activity.findViewById(R.id.rl_camera_layout), Gravity.CENTER, 0, 0);
        popupWindow.setOutsideTouchable(false);
        setClickListeners();
    }

    /**
     * Delivered on the main thread, which allows the view calls made here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter != null) {
            int eventCode = eventCenter.getEventCode();
            Object object = eventCenter.getData();
            switch (eventCode) {
                case 96:
                    dismissPop();
                    break;

                case 107:
                    ZOWarningMdel zoWarningMdel = (ZOWarningMdel) object;
                    int flyState = ByteUtils.toInt(zoWarningMdel.flyState);
                    int backState = ByteUtils.toInt(zoWarningMdel.backState);
                    // Either flyState 3 or 5, or backState 2, stops the orbit.
                    if (flyState == 3 || flyState == 5 || backState == 2) {
                        onStopOrbitClick();
                    }
                    byte orbitByte = zoWarningMdel.backState;
                    // Bit 7 of backState enables orbiting and bit 4 is the task result. For
                    // example, 0x90 gives 1 and 1, while 0x80 gives 1 and 0. backState 2 has bit 4
                    // clear, so it also reaches the failure branch below and onStopOrbitClick runs
                    // twice.
                    int isEnableOrbit = (orbitByte & 0x80) >> 7;
                    int mixTaskResult = (orbitByte & 0x10) >> 4;
                    if(0 == mixTaskResult){
                        // 航点飞行任务结果   0：失败
                        UiUtils.showToast(UiUtils.getAppContext().getString(R.string.orbit_set_center_fail_tips));
                        // 开始航点失败，停止航点
                        onStopOrbitClick();
                    }
                    // The start button's state and the drag view's enable flag change only while
                    // DroneConfig.retryCount is 1; at any other value they keep their last state.
                    if (DroneConfig.retryCount == 1) {
                        if (isEnableOrbit == 1) {
                            LogUtils.log("isEnableOrbit", "isEnableOrbit==" + isEnableOrbit);
                            startOrbit.setEnabled(true);
                            startOrbit.setBackgroundResource(R.drawable.orbit_blue_btn);
                            oribitArea.setmIsEnableOrbit(true);
                        } else {
                            startOrbit.setEnabled(false);
                            startOrbit.setBackgroundResource(R.drawable.orbit_grey_btn);
                            oribitArea.setmIsEnableOrbit(false);
                        }
                    }
                    break;

                // Codes 96, 141 and 142 all close the popup.
                case 141:
                case 142:
                    dismissPop();
                    break;
            }
        }
    }
}
