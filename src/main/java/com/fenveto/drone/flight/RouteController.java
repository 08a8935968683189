/*
 * Drives the route UI of a drone screen: popups to pick, build and execute a route, a record
 * button, and a seconds counter for recording. Clicks go through onClick, which opens popups and
 * sends route commands through app.uavParaManager. onEventMainThread reads EventBus telemetry that
 * sets routeReady and starts or stops the recording timer. routeStep,
 * DroneConfig.isRouteSelectActive and the arrow image level together track whether a route
 * selection is in progress, and resetRecordState clears all three. The timer counts on a
 * background thread and hands text updates to the main thread through a Handler.
 */
package com.fenveto.drone.flight;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.FlyControllerEntity;
import com.fenveto.drone.bean.ZOWarningMdel;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.utils.ByteUtils;
import com.fenveto.drone.utils.LogUtil;
import com.fenveto.drone.utils.TimeFormatter;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RouteController implements View.OnClickListener {

    private MyApplication app;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds counted by the timer since recording began. It is written on the timer thread, shown
     * in recordTimeText and set back to 0 by stopTimer.
     */
    int elapsedSeconds;//轨迹记录
    /**
     * Set from bit 0x80 of the location state in event 107. It decides whether rl_execute_route
     * opens the execute popup or shows a toast.
     */
    private boolean routeReady;//轨迹是否准备
    /**
     * Counts choices made from the route select popup. While it is 0, dismissing that popup resets
     * the arrow and the selection flag.
     */
    private int routeStep;

    public PopupWindow guidePopup;
    public PopupWindow routeSelectPopup;//轨迹选择弹框
    public PopupWindow executePopup;

    private Activity activity;
    public PopupWindow topPopup;

    /**
     * Latest flight, motor and return states from event 107, converted from bytes with
     * ByteUtils.byteToInt.
     */
    private int flyState;//飞行状态
    private int motorState;
    private int backState;

    /**
     * Latest telemetry copied from event 35. Only flyMode affects the timer logic.
     */
    private int gpsCount;
    private float longitude, latitude;
    private int flyTime;
    private int batteryPercentage;
    private int flyMode;

    /**
     * Horizontal offset passed to showAtLocation when the route select popup is centred.
     */
    private int offsetX;
    private TextView recordTimeText;
    private TextView recordButton;
    private ImageView arrowImage;

    /**
     * Schedules the first tick after one second and then one tick every second, so the display
     * reads 1 after the first tick. The Handler binds to the looper of the calling thread.
     * startTimer is only called from onEventMainThread, which runs on the main thread, so the
     * posted updates run there.
     */
    private void startTimer() {
        timer = new Timer();
        final Handler handler = new Handler();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                elapsedSeconds++;
                if (recordTimeText != null) {
                    // TimerTask runs on the Timer's own thread, and Android views may only be
                    // changed on the main thread, so the text update is posted.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            recordTimeText.setText(TimeFormatter.formatSeconds(elapsedSeconds));
                        }
                    });
                }
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Does nothing unless both timer and task exist, so repeated calls do no harm. Nulling both
     * fields lets event 35 start a fresh timer later, and the count starts again from 0.
     */
    private void stopTimer() {
        if (timer != null && timerTask != null) {
            timerTask.cancel();
            timer.cancel();
            timerTask = null;
            timer = null;
            elapsedSeconds = 0;
        }
    }

    /**
     * Shows an 800 px wide confirmation popup centred over arrowImage. Both buttons dismiss it and
     * call resetRecordState, so the selection ends whichever button is chosen.
     */
    private void showExecutePopup() {
        View popVIew = LayoutInflater.from(activity).inflate(R.layout.layout_execute_route, null);
        executePopup = new PopupWindow(popVIew, 800, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With outside touches disabled, the user has to choose cancel or execute to close it.
        executePopup.setOutsideTouchable(false);
        executePopup.showAtLocation(arrowImage, Gravity.CENTER, 0, 0);
        TextView cancel = popVIew.findViewById(R.id.tv_cancel);
        TextView execute = popVIew.findViewById(R.id.tv_execute);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executePopup.dismiss();
                resetRecordState();
            }
        });
        execute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sendRouteCommand selects the action by value. 90 runs a route, 45 starts recording and
                // 0 stops it.
                app.uavParaManager.sendRouteCommand(90f);
                executePopup.dismiss();
                resetRecordState();
            }
        });
    }

    /**
     * Sets the arrow to level 1, clears the global route-select flag and zeroes routeStep, which
     * ends a route selection.
     */
    private void resetRecordState() {
        arrowImage.setImageLevel(1);
        DroneConfig.isRouteSelectActive = false;
        routeStep = 0;
    }

    /**
     * Builds a new 400 px wide popup on every call and sends clicks on its build, execute and
     * delete rows to this class's onClick.
     */
    public void showRouteSelectPopup() {
        View route_view = LayoutInflater.from(activity).inflate(R.layout.route_select_pop, null);
        routeSelectPopup = new PopupWindow();
        RelativeLayout build = route_view.findViewById(R.id.rl_build_route);
        RelativeLayout execute = route_view.findViewById(R.id
                .rl_execute_route);
        RelativeLayout delete = route_view.findViewById(R.id
                .rl_delete_route);
        routeSelectPopup.setContentView(route_view);
        routeSelectPopup.setWidth(400);
        routeSelectPopup.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        routeSelectPopup.setOutsideTouchable(true);
        routeSelectPopup.setAnimationStyle(R.style.PopupAnimation);
        // Gives the window a background. On older Android versions PopupWindow needs one for
        // outside touches to dismiss it.
        routeSelectPopup.setBackgroundDrawable(new BitmapDrawable());
        routeSelectPopup.showAtLocation(arrowImage, Gravity.CENTER, offsetX, 0);
        build.setOnClickListener(this);
        execute.setOnClickListener(this);
        delete.setOnClickListener(this);
        // Example: tapping rl_build_route raises routeStep to 1 before the dismiss, so this
        // listener skips the reset. Tapping outside leaves routeStep at 0, so the arrow and flag
        // are reset here.
        routeSelectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (routeStep == 0) {
                    arrowImage.setImageLevel(1);
                    DroneConfig.isRouteSelectActive = false;
                }
            }
        });
    }

    /**
     * Returns early while the guide is already showing, so repeated taps don't stack popups.
     */
    public void showCreateRouteGuide() {
        if (guidePopup != null && guidePopup.isShowing()) {
            return;
        }
        View createGuide = LayoutInflater.from(activity).inflate(R.layout.layout_fly_create_route_guide, null);
        guidePopup = new PopupWindow(createGuide, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout
                .LayoutParams.WRAP_CONTENT);
        guidePopup.setOutsideTouchable(false);
        guidePopup.showAtLocation(arrowImage, Gravity.CENTER, 0, 0);
        TextView okText = createGuide.findViewById(R.id.tv_ok);
        TextView startText = createGuide.findViewById(R.id.tv_start);
        TextView completeText = createGuide.findViewById(R.id.tv_complete);
        SpannableString startSpan = new SpannableString(activity.getString(R.string.route_start));
        SpannableString completeSpan = new SpannableString(activity.getString(R.string.route_complete));
        // Only simplified Chinese and English get the highlight. Every other locale shows both
        // texts uncoloured.
        Locale locale = activity.getApplication().getResources().getConfiguration().locale;
        if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            // Colours characters 20 to 23, because the end index 24 is exclusive. The string must
            // be at least 24 characters long, or setSpan throws.
            startSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#28c6ff")), 20, 24, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            completeSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#28c6ff")), 7, 11, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (Locale.ENGLISH.equals(locale)) {
            startSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#28c6ff")), 20, 24,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            completeSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#28c6ff")), 7, 11, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        startText.setText(startSpan);
        completeText.setText(completeSpan);
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guidePopup.dismiss();
                // The record button is shown only after the guide has been acknowledged.
                if (recordButton == null) return;
                recordButton.setVisibility(View.VISIBLE);
            }
        });
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles clicks from the views and popup rows wired to this listener. Ids not listed here are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // topPopup must be non-null here, or the isShowing call throws.
                if (topPopup.isShowing()) topPopup.dismiss();
                showRouteSelectPopup();
                break;
            case R.id.rl_build_route:
                EventBus.getDefault().post(new EventCenter(170));
                showCreateRouteGuide();
                // Incremented before the dismiss below so that the dismiss listener keeps the
                // selection state.
                routeStep++;
                if (routeSelectPopup.isShowing()) routeSelectPopup.dismiss();
                break;
            case R.id.tv_record_route://记录航迹
                // The visibility of recordTimeText serves as the recording flag. GONE means idle,
                // so this tap starts recording.
                if (recordTimeText.getVisibility() == View.GONE) {
                    recordButton.setBackgroundResource(R.drawable.shape_stop_record);
                    recordButton.setText(R.string.stop_record);
                    recordTimeText.setVisibility(View.VISIBLE);
                    app.uavParaManager.sendRouteCommand(45f);
                } else {
                    // Only the stop command is sent here. The button and time text are reset later
                    // in the event 35 branch, once flyMode is no longer 2.
                    app.uavParaManager.sendRouteCommand(0);
                    LogUtil.log("routeRecord", "停止记录航迹");
                }
                break;
            case R.id.tv_fly_create:
                showCreateRouteGuide();
                break;
            case R.id.rl_execute_route:
                EventBus.getDefault().post(new EventCenter(170));
                if (routeReady) {//航迹准备完成，执行航迹
                    showExecutePopup();
                    // routeStep grows only when the execute popup opens. If the route isn't ready,
                    // the dismiss below resets the selection.
                    routeStep++;
                } else {
                    Toast.makeText(activity, activity.getString(R.string.file_not_value), Toast.LENGTH_SHORT).show();
                }
                routeSelectPopup.dismiss();
                break;
        }
    }

    /**
     * Runs on the main thread, so view changes here need no posting. Null events and any code
     * other than 107 or 35 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter != null) {
            int code = eventCenter.getEventCode();
            Object data = eventCenter.getData();
            switch (code) {
                case 107:
                    // The cast assumes event 107 always carries a ZOWarningMdel. Any other data
                    // type makes it throw ClassCastException.
                    ZOWarningMdel warning = (ZOWarningMdel) data;
                    flyState = ByteUtils.byteToInt(warning.flyState);
                    motorState = ByteUtils.byteToInt(warning.motorState);
                    backState = ByteUtils.byteToInt(warning.backState);
                    byte locationWarn = warning.locationState;
                    // The byte is promoted to int before masking, so a negative byte still yields
                    // either 0 or the mask value. For example, 0x90 gives enable 0x00, effection
                    // 0x80 and wifi 0x10.
                    int enable = locationWarn & 0x20;
                    //*航迹可用为1，0为不可用
                    int effection = locationWarn & 0x80;
                    int wifi = locationWarn & 0x10;
                    // Only bit 0x80 decides routeReady. The enable and wifi bits are only logged.
                    routeReady = effection == 0x00 ? false : true;
                    LogUtil.log("flystate", "flystate:" + warning.flyState + "  enable:" + enable + " " +
                            "effection:" + effection + " wifi:" + wifi);
                    break;
                case 35:
                    FlyControllerEntity flyCon = (FlyControllerEntity) data;
                    gpsCount = flyCon.gpsNumber;
                    longitude = flyCon.uavLng;
                    latitude = flyCon.uavLat;
                    flyTime = flyCon.flyTime;
                    batteryPercentage = flyCon.batteryPercentage;
                    flyMode = flyCon.currentFlyMode;
                    if (flyMode == 2) {//航迹记录
                        LogUtil.log("routeRecord", "航迹记录：" + flyMode);
                    }
                    // The null check on timer stops repeated mode 2 telemetry from starting a
                    // second timer.
                    if (flyMode == 2 && timer == null) {
                        startTimer();
                    }
                    // When telemetry leaves mode 2 while a timer runs, counting stops and the idle
                    // UI returns: the time text and record button are hidden, and the route
                    // selection is cleared.
                    if (timerTask != null && flyMode != 2) {
                        stopTimer();
                        recordTimeText.setVisibility(View.GONE);
                        recordButton.setBackgroundResource(R.drawable.shape_bg_start);
                        recordButton.setText(R.string.start_record);
                        recordButton.setVisibility(View.GONE);
                        resetRecordState();
                    }
                    break;
            }
        }
    }
}
