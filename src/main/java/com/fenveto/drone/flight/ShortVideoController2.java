/*
 * Runs the on-screen controls for oblique and long-lens short-video shots. showShortVideoTip leads
 * to one of two settings dialogs, which set recordDuration and an angle. Pressing start there arms
 * the record button (recordState 1 or 3) and starts a 20-second countdown that hides the button
 * again. Pressing the record button calls startCapture, and the storage reply (event 23) starts
 * the shot and sets recordState to 2. Telemetry (event 35) then starts or stops the elapsed-time
 * display as the fly mode enters or leaves 16 or 21. State is shared through DroneConfig statics,
 * and EventBus registration happens only in the constructor.
 */
package com.fenveto.drone.flight;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.activity.MarkCameraActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.FlyControllerEntity;
import com.fenveto.drone.bean.ResultModel;
import com.fenveto.drone.bean.ZOWarningMdel;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.utils.ByteUtils;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.NetworkUtils3;
import com.fenveto.drone.utils.TimeFormatter;
import com.fenveto.drone.utils.UiUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*******************************
 * 类的介绍: 斜拍和长焦拍摄以及短视频拍摄控制板
 ******************************/
public class ShortVideoController2 implements View.OnClickListener {
    private TextView recordButton;
    private TextView timerText;
    private Timer recordTimer;
    private TimerTask recordTask;
    /**
     * Seconds shown in timerText while a shot runs; it climbs once per second up to
     * recordDuration, and stopRecordTimer sets it back to 0.
     */
    int recordSeconds;
    private MyApplication app;
    private MarkCameraActivity activity;
    /**
     * 0 means idle, 1 means the oblique shot is armed, 3 means the long-lens shot is armed, and 2
     * means the storage check passed and a shot command was sent; onClick and the event 23 branch
     * both choose their action from this value.
     */
    private int recordState;
    private Dialog tipDialog;
    private Dialog stretchDialog;
    /**
     * Oblique angle sent to startObliqueShot: 0, 15, 30 or 45, picked in the oblique dialog and
     * put back to 0 on event 8 or when a shot ends.
     */
    private int stretchAngle;
    /**
     * Shot length in seconds (10, 15 or 20) picked in either dialog; it is passed to the drone and
     * also caps recordSeconds.
     */
    private int recordDuration=10;
    private TextView secondaryButton;
    private ImageView imageView;
    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Ticks left before the armed buttons hide themselves; both dialogs' start buttons set it to
     * 20 before calling startCountdown.
     */
    private int countdownSecondsInit=20;
    private byte byteStatus;
    private int flyStateCode;
    private int backStateCode;
    private int batteryPercentage;
    /**
     * Latest height from event 35, converted by NetworkUtils3; it stays 0.0 until the first
     * telemetry event arrives, so onClick refuses to start a shot before then.
     */
    private double height;
    /**
     * Low two bits of the event 126 byte, also copied to DroneConfig.currentMode.
     */
    private int switchMode;
    private int bit5Flag;
    private int currentFlyMode;
    /**
     * True from when fly mode 16 starts the timer until the mode leaves 16; it gates the stop
     * branch for the oblique shot in event 35.
     */
    boolean obliqueActive;
    /**
     * Set when the long-lens command is sent; fly mode 21 then starts the timer. A delayed check
     * clears it if mode 21 has not been reached 2.5 s after a telemetry event.
     */
    boolean longLensActive;
    /**
     * Set when the oblique command is sent and cleared by event 8, by the end of the shot, or by
     * the 2.5 s check if mode 16 never appears.
     */
    boolean obliqueStartPending;
    private Dialog longLensDialog;
    /**
     * Long-lens angle index, 0 or 1, passed first to startLongLensShot.
     */
    private int longLensAngle;

    /**
     * No-argument Handler, so it posts to the Looper of the thread that builds this controller;
     * the countdown Timer thread uses it to touch views, and event 35 uses it for the 2.5 s
     * delayed checks.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Stores the views and activity, registers for EventBus events (the only place this class
     * registers) and hooks both buttons to onClick.
     */
    public ShortVideoController2(MyApplication app, MarkCameraActivity activity,
                                 ImageView imageView,TextView recordButton,
                                 TextView timerText, TextView secondaryButton) {
        this.app = app;
        this.activity = activity;
        this.imageView = imageView;
        this.recordButton = recordButton;
        this.timerText=timerText;
        this.secondaryButton=secondaryButton;
        EventBus.getDefault().register(this);
        setListeners();
    }

    private void setListeners() {
        recordButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
    }

    /**
     * Starts the elapsed-time display only when no timer exists. It is called from the event 35
     * branches, whose recordTimer == null checks keep repeated telemetry from starting a second
     * timer.
     */
    private void startRecordTimer() {
        if (recordTimer == null) {
            recordTimer = new Timer();
            // Created here on the calling thread (the MAIN-mode event handler), so the text
            // updates posted from the Timer thread run on that thread.
            final Handler handler = new Handler();
            recordTask = new TimerTask() {
                @Override
                public void run() {
                    // With recordDuration 15 the display reads 1, 2 … 15 and then keeps showing 15
                    // until the fly mode changes and the timer is stopped.
                    if (recordSeconds < recordDuration) {//达到录制时长后停止累加
                        recordSeconds++;
                    }
                    if (timerText != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A tick posted just before stopRecordTimer could still run
                                // afterwards; the null checks make it skip, so it cannot overwrite
                                // the "00:00" that stop wrote.
                                if (recordSeconds == 0 || recordTimer == null || recordTask == null) {
                                    return;
                                }
                                timerText.setText(TimeFormatter.formatSeconds(recordSeconds));
                            }
                        });
                    }
                }
            };
            // The first tick comes one second after start, so the first value shown is 1, not 0.
            recordTimer.schedule(recordTask, 1000, 1000);
        }
    }

    /**
     * Cancels both timer objects and clears them, which lets startRecordTimer create a new pair
     * later. It also resets the count and the text; when no timer is running it does nothing, so
     * calling it twice is harmless.
     */
    private void stopRecordTimer() {
        if (recordTimer != null && recordTask != null) {
            recordTask.cancel();
            recordTimer.cancel();
            recordTask = null;
            recordTimer = null;
            recordSeconds = 0;
            timerText.setText("00:00");
        }
    }

    /**
     * Counts down once per second on a Timer thread. When the count hits 0, the views are hidden
     * through uiHandler, because views may only be changed on their own thread. It creates a timer
     * only when both countdown fields are null.
     */
    private void startCountdown() {
        if (countdownTimer == null && countdownTask == null) {
            countdownTimer = new Timer();
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    countdownSecondsInit--;
                    // With the count set to 20, this fires on the 20th tick, about 20 s after
                    // start; later ticks drive the count below zero, so the test is not met again.
                    if (countdownSecondsInit == 0) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                recordButton.setVisibility(View.GONE);
                                timerText.setVisibility(View.GONE);
                                secondaryButton.setVisibility(View.GONE);
                                DroneConfig.activeShotMode = 0;
                            }
                        });
                    }
                }
            };
            countdownTimer.schedule(countdownTask, 1000, 1000);
        }
    }

    /**
     * Called from onClick once a shot is requested, so the 20 s countdown no longer hides the
     * record button.
     */
    private void stopCountdown() {
        if (countdownTimer != null && countdownTask != null) {
            countdownTask.cancel();
            countdownTimer.cancel();
        }
    }


    /**
     * 显示斜拍设置弹窗
     */
    private void showStretchDialog() {
        // Returns when the dialog is already on screen; otherwise a new dialog is built each time,
        // and the choices from an earlier one are dropped.
        if (stretchDialog != null && stretchDialog.isShowing()) {
            return;
        }
        stretchDialog = new Dialog(activity, R.style.my_dialog);
        stretchDialog.setContentView(R.layout.layout_stretching_video);
        final TextView start = stretchDialog.findViewById(R.id.tv_start);
        final TextView exit = stretchDialog.findViewById(R.id.tv_exit);

        Window window = stretchDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogOutAndInStyle);
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is 75% of the display width, for example 1440 px on a 1920 px wide screen; height
        // follows the content.
        p.width = (int) (d.getWidth() * 0.75);
        window.setAttributes(p);
        final TextView one = (TextView) stretchDialog.findViewById(R.id.tv_one);
        final TextView second = (TextView) stretchDialog.findViewById(R.id.tv_second);
        final TextView third = (TextView) stretchDialog.findViewById(R.id.tv_third);
        one.setSelected(true);
        final TextView angle_one = (TextView) stretchDialog.findViewById(R.id.tv_angle_one);
        final TextView angle_second = (TextView) stretchDialog.findViewById(R.id.tv_angle_second);
        final TextView angle_third = (TextView) stretchDialog.findViewById(R.id.tv_angle_third);
        final TextView angle_four = (TextView) stretchDialog.findViewById(R.id.tv_angle_four);
        angle_one.setSelected(true);
        // These defaults match the preselected first duration and first angle, so pressing start
        // without a choice sends 10 s at angle 0.
        recordDuration = 10;
        stretchAngle = 0;

        // The three duration options work like radio buttons: a tap on the one already selected
        // returns early, and any other tap selects it, clears the other two and sets
        // recordDuration.
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (one.isSelected()) {
                    return;
                }
                one.setSelected(true);
                second.setSelected(false);
                third.setSelected(false);
                recordDuration = 10;
            }
        });

        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (second.isSelected()) {
                    return;
                }
                second.setSelected(true);
                one.setSelected(false);
                third.setSelected(false);
                recordDuration = 15;
            }
        });

        third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (third.isSelected()) {
                    return;
                }
                third.setSelected(true);
                one.setSelected(false);
                second.setSelected(false);
                recordDuration = 20;
            }
        });

        // The four angle options follow the same pattern, mapping to stretchAngle 0, 15, 30 and
        // 45.
        angle_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (angle_one.isSelected()) {
                    return;
                }
                angle_one.setSelected(true);
                angle_second.setSelected(false);
                angle_third.setSelected(false);
                angle_four.setSelected(false);
                stretchAngle = 0;
            }
        });

        angle_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (angle_second.isSelected()) {
                    return;
                }
                angle_one.setSelected(false);
                angle_second.setSelected(true);
                angle_third.setSelected(false);
                angle_four.setSelected(false);
                stretchAngle = 15;
            }
        });

        angle_third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (angle_third.isSelected()) {
                    return;
                }
                angle_one.setSelected(false);
                angle_second.setSelected(false);
                angle_third.setSelected(true);
                angle_four.setSelected(false);
                stretchAngle = 30;
            }
        });

        angle_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (angle_four.isSelected()) {
                    return;
                }
                angle_one.setSelected(false);
                angle_second.setSelected(false);
                angle_third.setSelected(false);
                angle_four.setSelected(true);
                stretchAngle = 45;
            }
        });

        // Arms the oblique shot: it shows both buttons in their start look, sets recordState 1,
        // and gives the user 20 s to press record before startCountdown hides them.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.VISIBLE);
                recordButton.setBackgroundResource(R.drawable.shape_bg_start);
                recordButton.setText(R.string.start_short_video);
                recordState = 1;
                stretchDialog.dismiss();
                activity.showBaseMenu();
                countdownSecondsInit = 20;
                startCountdown();
            }
        });

        // Closes without arming; activeShotMode returns to 0 so that no panel counts as open.
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stretchDialog.dismiss();
                activity.showBaseMenu();
                DroneConfig.activeShotMode = 0;
            }
        });

        stretchDialog.show();
    }

    /**
     * Ends a shot from any state. It tells the drone to leave shoot mode, stops the timer, hides
     * the controls, clears recordState and the long-lens flag isNetworkReady, then unregisters
     * from EventBus, so this instance receives no further events after this call.
     */
    private void finishRecording() {
        app.uavParaManager.exitShootMode();
        activity.showRightPanel();
        stopRecordTimer();
        timerText.setVisibility(View.GONE);
        recordButton.setVisibility(View.GONE);
        secondaryButton.setVisibility(View.GONE);
        DroneConfig.activeShotMode = 0;
        recordState = 0;
        DroneConfig.isNetworkReady = false;
        // Registration happens only in the constructor, so later events such as telemetry no
        // longer reach this controller.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The storage reply comes back as event 23. storageRequester 3 marks that reply as one this
     * controller asked for.
     */
    private void startCapture() {
        DroneConfig.storageRequester = 3;
        // The request is sent from a background thread so that the 200 ms sleeps do not block the
        // click handler.
        new Thread(new Runnable() {
            int count = 0;
            @Override
            public void run() {
                // Sends three requests 200 ms apart, so up to three event 23 replies can arrive.
                // After the first good reply recordState is 2, so later replies call neither shot
                // method and only set recordState to 2 again.
                while (count < 3) {
                    MyApplication.getInstance().uavParaManager.requestAvailableStorage();
                    count++;
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 斜拍或长焦拍摄前的小提示
     */
    public void showShortVideoTip() {
        // Returns when the tip is already on screen; otherwise a new tip dialog is built.
        if (tipDialog != null && tipDialog.isShowing()) {
            return;
        }
        tipDialog = new Dialog(activity, R.style.my_dialog);
        tipDialog.setContentView(R.layout.layout_short_video_tip);
        final TextView confirm = (TextView) tipDialog.findViewById(R.id.tv_confirm);
        Window window = tipDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogOutAndInStyle);
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The tip is 60% of the display width, for example 1152 px on a 1920 px wide screen.
        p.width = (int) (d.getWidth() * 0.6);
        window.setAttributes(p);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears a pending takeoff flag before the shot panel opens; this is a no-op when
                // DroneConfig.isTakeoffReady is already false.
                cancelAutoTrigger();
                // videoLensType 0 opens the oblique panel and 1 the long-lens panel. Any other value
                // leaves the tip open and does nothing. activeShotMode records which panel is shown
                // (1 or 2) and goes back to 0 whenever the panel closes.
                if (DroneConfig.videoLensType == 0) {
                    showStretchDialog();
                    tipDialog.dismiss();
                    activity.showVideoMenu();
                    DroneConfig.activeShotMode = 1;
                } else if (DroneConfig.videoLensType == 1) {
                    showLongLensDialog();
                    tipDialog.dismiss();
                    activity.showVideoMenu();
                    DroneConfig.activeShotMode = 2;
                }
            }
        });

        tipDialog.show();
    }

    /**
     * 显示长焦拍摄设置弹窗
     */
    public void showLongLensDialog() {
        // Returns when the long-lens dialog is already on screen.
        if (longLensDialog != null && longLensDialog.isShowing()) {
            return;
        }
        longLensDialog = new Dialog(activity, R.style.my_dialog);
        longLensDialog.setContentView(R.layout.layout_long_lens_dialog);
        Window window = longLensDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogOutAndInStyle);
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.width = (int) (d.getWidth() * 0.75);
        window.setAttributes(p);
        final TextView start = longLensDialog.findViewById(R.id.tv_start);
        final TextView exit = longLensDialog.findViewById(R.id.tv_exit);
        final TextView one = (TextView) longLensDialog.findViewById(R.id.tv_one);
        final TextView second = (TextView) longLensDialog.findViewById(R.id.tv_second);
        final TextView third = (TextView) longLensDialog.findViewById(R.id.tv_third);
        one.setSelected(true);
        final TextView angle_one = (TextView) longLensDialog.findViewById(R.id.tv_angle_one);
        final TextView angle_second = (TextView) longLensDialog.findViewById(R.id.tv_angle_second);
        // The dialog is shown before its listeners are attached; this is harmless because all of
        // this runs in one call on the UI thread, so no tap can be handled before the listeners
        // are set.
        longLensDialog.show();
        one.setSelected(true);
        angle_one.setSelected(true);
        // Defaults match the preselected first duration and first angle, so an untouched dialog
        // sends angle 0 with 10 s.
        recordDuration = 10;
        longLensAngle = 0;

        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (one.isSelected()) {
                    return;
                }
                one.setSelected(true);
                second.setSelected(false);
                third.setSelected(false);
                recordDuration = 10;
            }
        });

        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (second.isSelected()) {
                    return;
                }
                one.setSelected(false);
                second.setSelected(true);
                third.setSelected(false);
                recordDuration = 15;
            }
        });

        third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (third.isSelected()) {
                    return;
                }
                one.setSelected(false);
                second.setSelected(false);
                third.setSelected(true);
                recordDuration = 20;
            }
        });

        // The two angle options act as a pair of radio buttons that set longLensAngle to 0 or 1.
        angle_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (angle_one.isSelected()) {
                    return;
                }
                angle_one.setSelected(true);
                angle_second.setSelected(false);
                longLensAngle = 0;
            }
        });

        angle_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (angle_second.isSelected()) {
                    return;
                }
                angle_one.setSelected(false);
                angle_second.setSelected(true);
                longLensAngle = 1;
            }
        });

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordButton.setVisibility(View.VISIBLE);
                recordButton.setText(R.string.start_short_video);
                secondaryButton.setVisibility(View.VISIBLE);
                recordButton.setBackgroundResource(R.drawable.shape_bg_start);
                // recordState 3 makes onClick use the long-lens checks (height at least 1) and
                // makes the event 23 branch call startLongLensShot.
                recordState = 3;
                longLensDialog.dismiss();
                activity.showBaseMenu();
                countdownSecondsInit = 20;
                startCountdown();//开始拍摄倒计时，20s后隐藏开始按钮
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                longLensDialog.dismiss();
                activity.showBaseMenu();
                DroneConfig.activeShotMode = 0;
            }
        });
    }

    /**
     * Only unregisters from EventBus; the timers and views are left as they are.
     */
    public void release(){
        EventBus.getDefault().unregister(this);
    }
    /**
     * Sends takeoff state 0 only when the flag was set, and clears the flag first, so repeated
     * calls send the command at most once.
     */
    public void cancelAutoTrigger() {
        if (DroneConfig.isTakeoffReady) {
            DroneConfig.isTakeoffReady = false;
            app.uavParaManager.sendTakeoffState((byte) 0);
        }
    }

    /**
     * Like finishRecording but without the exit-shoot-mode command and without resetting
     * recordState or the start flags; it also unregisters from EventBus.
     */
    public void reset() {
        stopRecordTimer();
        timerText.setVisibility(View.GONE);
        recordButton.setVisibility(View.GONE);
        secondaryButton.setVisibility(View.GONE);
        DroneConfig.activeShotMode = 0;
        EventBus.getDefault().unregister(this);
    }

    /**
     * The record button's action depends on recordState, and the secondary button closes the
     * panel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_record_route1:
                // Arming state for oblique shots. A height below 3 or an active
                // DroneConfig.isStreaming only shows a toast and leaves everything as it is,
                // countdown included.
                if (recordState == 1) {
                    if (height < 3) {
                        UiUtils.showToast(R.string.height_limit);
                        return;
                    }
                    if(DroneConfig.isStreaming){
                        UiUtils.showToast(R.string.battery_low2);
                        return;
                    }

                    recordButton.setBackgroundResource(R.drawable.shape_stop_record);
                    secondaryButton.setVisibility(View.GONE);
                    recordButton.setText(R.string.stop_short_video);
                    timerText.setVisibility(View.VISIBLE);
                    // The button switches to its stop look before storage is confirmed; the shot
                    // starts only when event 23 reports enough space.
                    startCapture();
                } else if (recordState == 2) {
                    // Once a shot was sent (state 2), the same button ends it.
                    finishRecording();
                    return;
                } else if (recordState == 3) {
                    // Long-lens shots need only height 1, compared with 3 for oblique shots.
                    if (height < 1) {
                        UiUtils.showToast(R.string.height_limit);
                        return;
                    }
                    if (DroneConfig.isStreaming) {
                        UiUtils.showToast(R.string.battery_low2);
                        return;
                    }
                    startCapture();
                    LogUtils.d("longLens", "longLens cmd:");
                    recordButton.setBackgroundResource(R.drawable.shape_stop_record);
                    recordButton.setText(R.string.stop_short_video);
                    secondaryButton.setVisibility(View.GONE);
                    timerText.setVisibility(View.VISIBLE);
                } else {
                    // In state 0 the click returns here, so stopCountdown below runs only after a
                    // shot request.
                    return;
                }

                stopCountdown();
                break;

            case R.id.tv_tuichu1:
                // Unlike finishRecording, this stays registered for events and sends no
                // exit-shoot-mode command.
                stopRecordTimer();
                timerText.setVisibility(View.GONE);
                recordButton.setVisibility(View.GONE);
                secondaryButton.setVisibility(View.GONE);
                DroneConfig.activeShotMode = 0;
                recordState = 0;
                break;
        }
    }

    /**
     * Runs on the main thread, so every branch may touch views directly; the event codes are
     * numbers shared with the senders of EventCenter events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter != null) {
            int eventCode = eventCenter.getEventCode();
            Object object = eventCenter.getData();
            switch (eventCode) {
                // Event 8 clears the pending oblique start and puts the oblique settings back to
                // their defaults.
                case 8:
                    obliqueStartPending = false;
                    recordDuration = 10;
                    stretchAngle = 0;
                    break;
                case 35:
                    // The cast assumes event 35 always carries a FlyControllerEntity; telemetry
                    // fills height and fly mode, which drive the rest of this branch.
                    FlyControllerEntity entity = (FlyControllerEntity) object;
                    batteryPercentage = entity.batteryPercentage;
                    height = NetworkUtils3.convertHeight(entity.height);
                    currentFlyMode = entity.currentFlyMode;

                    // Oblique start: the first telemetry that shows mode 16 while a start is
                    // pending and no timer runs starts the timer and hides the side panel, and
                    // battery state 0 is passed to the activity.
                    if (currentFlyMode == 16) {
                        if (currentFlyMode == 16 && recordTimer == null && obliqueStartPending) {
                            obliqueActive = true;
                            startRecordTimer();
                            activity.hideRightPanel();
                            activity.onBatteryState(0);
                        }
                    }
                    // Oblique stop: once the timer runs, any mode other than 16 ends the shot,
                    // shows the exit toast and restores the defaults; obliqueActive stops repeated
                    // telemetry from doing this twice.
                    if (obliqueActive) {
                        if (recordTask != null && currentFlyMode != 16) {
                            obliqueActive = false;
                            obliqueStartPending = false;
                            stopRecordTimer();
                            UiUtils.showToast(R.string.exit_oblique_flight);
                            activity.onBatteryState(1);
                            activity.showRightPanel();
                            timerText.setVisibility(View.GONE);
                            recordButton.setVisibility(View.GONE);
                            DroneConfig.activeShotMode = 0;
                            recordDuration = 10;
                            stretchAngle = 0;
                        }
                    }

                    // Long-lens start: mode 21 while longLensActive is set and no timer runs
                    // starts the timer and sets DroneConfig.isNetworkReady, which acts as the
                    // running flag for the stop test below.
                    if (currentFlyMode == 21 && longLensActive && recordTimer == null) {
                        DroneConfig.isNetworkReady = true;
                        startRecordTimer();
                        activity.hideRightPanel();
                        activity.onBatteryState(2);
                    }
                    // Long-lens stop: with the timer running, any mode other than 21 ends the
                    // shot, and battery state 3 is passed to the activity.
                    if (DroneConfig.isNetworkReady) {
                        if (recordTask != null && currentFlyMode != 21) {
                            DroneConfig.isNetworkReady = false;
                            longLensActive = false;
                            stopRecordTimer();
                            timerText.setVisibility(View.GONE);
                            recordButton.setVisibility(View.GONE);
                            DroneConfig.activeShotMode = 0;
                            activity.showRightPanel();
                            activity.onBatteryState(3);
                            recordDuration = 10;
                            stretchAngle = 0;
                        }

                    }

                    // A new 2.5 s check is posted on every telemetry event while the flag is set.
                    // Each check reads currentFlyMode when it runs, so the flag is cleared only if
                    // mode 21 is missing at that moment.
                    if (longLensActive) {
                        // 延时后仍未进入长焦模式则取消等待
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (currentFlyMode != 21) {
                                    longLensActive = false;
                                }
                            }
                        }, 2500);
                    }

                    // Same timeout for the oblique start: if mode 16 is not present 2.5 s after a
                    // telemetry event, the pending start is dropped.
                    if (obliqueStartPending) {
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (currentFlyMode != 16) {
                                    obliqueStartPending = false;
                                }
                            }
                        }, 2500);
                    }
                    // Headless mode follows the fly mode directly: true for 16 or 21 and false for
                    // any other value.
                    if (currentFlyMode == 16 || currentFlyMode == 21) {
                        DroneConfig.isHeadlessMode = true;
                    } else {
                        DroneConfig.isHeadlessMode = false;
                    }
                    break;
                case 23:{

                    // Ignores storage replies unless startCapture set storageRequester to 3.
                    if(DroneConfig.storageRequester != 3){
                        break;
                    }
                    ResultModel resultModel = (ResultModel) object;
                    // When the storage result is false nothing happens here, so recordState stays
                    // at 1 or 3 and the button keeps its stop look.
                    if(resultModel.result){
                        // data is turned into text and then parsed, so a value that is not a whole
                        // number throws NumberFormatException.
                        int avaliableMemory = Integer.parseInt(String.valueOf(resultModel.data));
                        if(avaliableMemory>DroneConfig.smallBufferSize){
                            activity.setFollowMode(true);
                            // Only the armed states send a command. Oblique takes (duration,
                            // angle) while long-lens takes (angle, duration), so keep this
                            // argument order if either call changes.
                            if (recordState == 1) {
                                app.uavParaManager.startObliqueShot(recordDuration, stretchAngle);//斜拍
                                obliqueStartPending = true;
                            } else if (recordState == 3) {
                                app.uavParaManager.startLongLensShot(longLensAngle, recordDuration);//长焦拍摄
                                longLensActive = true;
                            }
                            recordState =2;
                        }else{
                            // Not enough space: the controls are hidden and activeShotMode returns
                            // to 0, but recordState is left at 1 or 3.
                            UiUtils.showToast(R.string.storage_full);
                            timerText.setVisibility(View.GONE);
                            recordButton.setVisibility(View.GONE);
                            DroneConfig.activeShotMode = 0;
                        }
                    }

                }
                break;

                case 42:
                    // The event 42 payload is unboxed as a Byte, so any other payload type throws
                    // ClassCastException.
                    byteStatus = (byte) object;
                    break;
                case 96:
                case 141:
                    // Both codes end the shot the same way through finishRecording, which also
                    // unregisters this controller.
                    finishRecording();
                    break;
                case 107:
                    ZOWarningMdel model = (ZOWarningMdel) object;
                    // Warning states are turned into ints by ByteUtils and stored.
                    flyStateCode = ByteUtils.toInt(model.flyState);
                    backStateCode = ByteUtils.toInt(model.backState);
                    break;
                case 126:
                    // The Byte is sign-extended to int, but the masks below only look at bits 0 to
                    // 5, so the sign does not matter: 0x23 gives switchMode 3 and bit5Flag 1, and
                    // (byte) 0xA1 gives switchMode 1 and bit5Flag 1.
                    int info = (byte) object;
                    switchMode = info & 0x03;
                    DroneConfig.currentMode = switchMode;
                    bit5Flag = (info & 0x20) >> 5;
                    break;
            }
        }
    }
}
