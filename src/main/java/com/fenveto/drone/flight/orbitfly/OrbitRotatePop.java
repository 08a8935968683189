/*
 * Runs the orbit rotate popup: a screen-sized PopupWindow over the camera layout with left and
 * right rotate buttons, a stop button, land buttons and a video timer. show resets the per-show
 * flags, inflates and binds the layout, creates the timer, registers with EventBus and then
 * attaches click handlers. dismiss closes the window, resets uavParaManager state and unregisters.
 * While the popup is shown, event 107 status reports start the timer once orbiting is reported,
 * and close the popup when orbiting stops after having started or when certain flight states
 * arrive. Events 96, 139, 141 and 142 simply close it.
 */
package com.fenveto.drone.flight.orbitfly;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.ZOWarningMdel;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.utils.ByteUtils;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.TimerDisplay;
import com.fenveto.drone.widgets.NetworkImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrbitRotatePop {

    @Bind(R.id.iv_orbit_video_time)
    ImageView ivOrbitVideoTime;
    @Bind(R.id.tv_orbit_video_time)
    TextView tvOrbitVideoTime;
    @Bind(R.id.stop_orbit2)
    TextView stopOrbit2;
    @Bind(R.id.oribit_rotate)
    LinearLayout oribitRotate;
    @Bind(R.id.iv_orbit_rotate_left_b)
    NetworkImageView ivOrbitRotateLeftB;
    @Bind(R.id.iv_orbit_rotate_left_t)
    NetworkImageView ivOrbitRotateLeftT;
    @Bind(R.id.iv_orbit_rotate_right_b)
    NetworkImageView ivOrbitRotateRightB;
    @Bind(R.id.iv_orbit_rotate_right_t)
    NetworkImageView ivOrbitRotateRightT;
    @Bind(R.id.rl_orbit_rotate_left)
    FrameLayout rlOrbitRotateLeft;
    @Bind(R.id.rl_orbit_rotate_right)
    FrameLayout rlOrbitRotateRight;
    @Bind(R.id.iv_orbit_rotate_left_circle)
    NetworkImageView ivOrbitRotateLeftCircle;
    @Bind(R.id.iv_orbit_rotate_right_circle)
    NetworkImageView ivOrbitRotateRightCircle;
    private Activity activity;
    private PopupWindow popupWindow;
    private MyApplication app;
    private TimerDisplay videoTimeDisplay;
    /**
     * firstRotateLeft and firstRotateRight are one-shot guards reset by show. The first marks that
     * orbiting has not yet been seen, and the second marks that the automatic stop has not yet
     * been sent.
     */
    private boolean firstRotateLeft = true;
    private boolean firstRotateRight = true;
    /**
     * leftEnabled and rightEnabled stay true until their side's first click sends a rotate
     * command, and the next click on that side stops instead.
     */
    private boolean leftEnabled = true;
    private boolean rightEnabled = true;

    @Bind(R.id.land)
    ImageView land;
    @Bind(R.id.ll_mark_function)
    View ll_mark_function;
    @Bind(R.id.ll_take_function)
    View ll_take_function;
    @Bind(R.id.land1)
    ImageView land1;

    /**
     * Only stores the references; no view exists until show.
     */
    public OrbitRotatePop(Activity activity, MyApplication app) {
        this.activity = activity;
        this.app = app;
    }

    /**
     * Called for every status of event 107. firstRotateLeft is cleared only here, so start2 runs
     * at most once per show of this popup.
     */
    private void onOrbitState(int state) {
        LogUtils.log("orbiting", "orbiting==" + state);
        if (state == 1) {
            if (firstRotateLeft) {
                videoTimeDisplay.start2(1);
                firstRotateLeft = false;
            }
        } else {
            // Any non-1 state stops the timer. The stop event follows only if orbiting was seen
            // earlier in this show and no stop has been sent yet, so a 0 arriving before the first
            // 1 leaves the popup open.
            videoTimeDisplay.stop();
            videoTimeDisplay.running = false;
            if (!firstRotateLeft && firstRotateRight) {
                firstRotateRight = false;
                sendStopEvent();
            }
        }

    }

    /**
     * With storage ready, the flags byte is 0x10 and leftRatotor goes as the first argument, so
     * the left button sends (0,0,0x10) and the right button sends (1,0,0x10). Otherwise the flags
     * byte carries the choice: left gives packBits4(1,0,0,0)=0x08 and right gives 0x04. Event 145
     * is posted in both cases.
     */
    private void sendRotateCommand(int leftRatotor, int rightRatotor) {
        if (DroneConfig.isStorageReady) {
            byte by = OrbitMathUtil.packBits8(0, 0, 0, 1, 0, 0, 0, 0);
            app.uavParaManager.sendCommand((byte) leftRatotor, (byte) 0, by);
        } else {
            byte by = OrbitMathUtil.packBits4(rightRatotor, leftRatotor, 0, 0);
            app.uavParaManager.sendCommand((byte) 0, (byte) 0, by);
        }
        EventBus.getDefault().post(new EventCenter<Integer>(145));
    }

    private void initListeners() {
        bindClickListeners();
    }

    /**
     * The mark and take panels are exclusive: DbUS2 shows mark and hides take, and any other
     * status does the reverse. INVISIBLE keeps the hidden panel's space in the layout.
     */
    private void updateViews() {
        ivOrbitRotateLeftCircle.loadImageRes(R.mipmap.orbit_rotate_bg_circle);
        ivOrbitRotateRightCircle.loadImageRes(R.mipmap.orbit_rotate_bg_circle);
        ivOrbitRotateLeftT.loadImageRes(R.mipmap.orbit_rotate_left);
        ivOrbitRotateRightT.loadImageRes(R.mipmap.orbit_rotate_right);

        if (!"DbUS2".equals(DroneConfig.lastStatus)) {
            ll_mark_function.setVisibility(View.INVISIBLE);
        } else {
            ll_mark_function.setVisibility(View.VISIBLE);

        }
        if ("DbUS2".equals(DroneConfig.lastStatus)) {
            ll_take_function.setVisibility(View.INVISIBLE);
        } else {
            ll_take_function.setVisibility(View.VISIBLE);
        }


    }


    /**
     * dismiss runs first and unregisters this popup, so it handles nothing triggered by the events
     * posted here. A retryCount of 1 posts 133 with false, and any other value posts 140.
     */
    private void sendStopEvent() {
        dismiss();
        if (DroneConfig.retryCount == 1) {
            EventBus.getDefault().post(new EventCenter<Boolean>(133, false));
        } else {
            EventBus.getDefault().post(new EventCenter<Integer>(140));
        }
    }

    /**
     * Uses the same order as sendStopEvent: close and unregister, then post event 146.
     */
    private void sendLandEvent() {
        dismiss();
        EventBus.getDefault().post(new EventCenter<Integer>(146));
    }

    /**
     * Left and right share one pattern. Pressing a side disables the other side's button, the
     * first press starts rotating that way and the second press stops.
     */
    private void bindClickListeners() {
        if (rlOrbitRotateLeft != null) {
            rlOrbitRotateLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rlOrbitRotateRight != null) {
                        rlOrbitRotateRight.setEnabled(false);
                    }
                    if (leftEnabled) {
                        ivOrbitRotateLeftB.loadImageRes(R.mipmap.orbit_rotate_bg);
                        sendRotateCommand(0, 1);
                        leftEnabled = false;
                        reportOrbitEvent();
                    } else {
                        sendStopEvent();
                    }
                }
            });
        }
        if (rlOrbitRotateRight != null) {
            rlOrbitRotateRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rlOrbitRotateLeft != null) {
                        rlOrbitRotateLeft.setEnabled(false);
                    }
                    if (rightEnabled) {
                        ivOrbitRotateRightB.loadImageRes(R.mipmap.orbit_rotate_bg);
                        sendRotateCommand(1, 0);
                        rightEnabled = false;
                        reportOrbitEvent();
                    } else {
                        sendStopEvent();
                    }
                }
            });
        }
        if (stopOrbit2 != null) {
            stopOrbit2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendStopEvent();
                }
            });
            if (land != null) {
                land.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendLandEvent();
                    }
                });
            }
            if(land1 != null){
                land1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendLandEvent();
                    }
                });
            }
        }
    }

    /**
     * Only the first click on each side reaches here. A retryCount of 1 always records the circle
     * event and adds the radius event when lastBearing is 9 or more, so 8 records one event and 9
     * records two. A retryCount of 2 records a different event, and other values record nothing.
     */
    private void reportOrbitEvent() {
        if (DroneConfig.retryCount == 1) {
            UmengAnalytics.onEvent("34gpscircle");
            if (DroneConfig.lastBearing < 9) {
                return;
            }
            UmengAnalytics.onEvent("48GPSRadiusMoreThan9");
        } else if (DroneConfig.retryCount == 2) {
            UmengAnalytics.onEvent("35cvcircle");
        }
    }

    /**
     * Guarded by popupWindow, so repeat calls do nothing and unregister runs once per register.
     * resetState runs only when a window was open.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            app.uavParaManager.resetState();
            EventBus.getDefault().unregister(this);
            popupWindow = null;
        }
    }

    public void show() {
        // Dismissing first keeps EventBus from registering the same object twice, which it rejects
        // with an exception.
        dismiss();
        firstRotateLeft = true;
        firstRotateRight = true;
        leftEnabled = true;
        rightEnabled = true;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.pop_orbit_rotate, null);
        ButterKnife.bind(this, contentView);
        updateViews();
        // The timer is created before registering because event 107 handling uses it.
        videoTimeDisplay = new TimerDisplay(tvOrbitVideoTime, ivOrbitVideoTime);
        EventBus.getDefault().register(this);
        // Width is the larger of screenHeight and screenWidth, and height is the smaller. For
        // example, 5 and 3 give 5 wide by 3 high in either order.
        popupWindow = new PopupWindow(contentView,
                (DroneConfig.screenHeight > DroneConfig.screenWidth ? DroneConfig.screenHeight : DroneConfig.screenWidth),
                (DroneConfig.screenHeight > DroneConfig.screenWidth ? DroneConfig.screenWidth : DroneConfig.screenHeight));
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation((View) activity.findViewById(R.id.rl_camera_layout), Gravity.CENTER, 0, 0);
        // The handlers are attached after binding, since they go on the bound views.
        initListeners();
    }

    /**
     * Returns false before the first show and after dismiss.
     */
    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    /**
     * Runs on the main thread between show and dismiss; events with any other code are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter != null) {
            int eventCode = eventCenter.getEventCode();
            Object data = eventCenter.getData();
            switch (eventCode) {
                case 139:
                    dismiss();
                    break;
                case 141:
                    dismiss();
                    break;
                case 142:
                    dismiss();
                    break;
                case 96:
                    dismiss();
                    break;
                case 107:
                    // The data of event 107 is expected to be a ZOWarningMdel, and both status
                    // bytes are read unsigned.
                    ZOWarningMdel info = (ZOWarningMdel) data;
                    int flyState = ByteUtils.toUnsigned(info.flyState);
                    int deviceState = ByteUtils.toUnsigned(info.backState);
                    // Clearing firstRotateRight before the stop keeps onOrbitState, which is
                    // called just below, from sending a second stop. deviceState is the whole
                    // backState byte, so 0x42 gives 66 and does not match 2.
                    if (flyState == 3 || flyState == 5 || deviceState == 2) {
                        firstRotateRight = false;
                        sendStopEvent();
                    }
                    // bit 6 of backState tells whether the drone is orbiting
                    int isOrbiting = (info.backState & 0x40) >> 6;
                    onOrbitState(isOrbiting);
                    break;
            }
        }
    }
}
