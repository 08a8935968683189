/*
 * Runs the short-video shot flow on the camera screen. A tip dialog comes first. For shot type 0
 * it leads to a dialog that picks a stretch duration and angle. Then the record button sends the
 * stretch command and later the stop command. Telemetry arrives through EventBus on the main
 * thread: flight modes 16 and 21 start an elapsed-seconds display, and leaving them stops it and
 * hides the controls. State is shared through static DroneConfig fields, mainly activeShotMode,
 * which this class sets to 1 or 2 on entry and to 0 on each way out. Construction registers with
 * EventBus, so exitRecording or unregisterEventBus must run later.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.activity.HesperCameraActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.FlyControllerEntity;
import com.fenveto.drone.bean.ResultModel;
import com.fenveto.drone.bean.ZOWarningMdel;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.utils.ByteUtils;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.TimeFormatter;
import com.fenveto.drone.utils.UiUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShortVideoController implements View.OnClickListener {
    //倒计时计数器,每秒减一,到0时隐藏控件
    private int countdownSeconds = 20;
    /**
     * startCountdown only builds a timer while both of these are null, and stopCountdown cancels
     * without clearing them.
     */
    private Timer countdownTimer;
    private TimerTask countdownTask;

    //当前录制到多少秒
    int elapsedSeconds;
    private Timer elapsedTimer;
    private TimerTask elapsedTask;
    /**
     * True from the moment event 35 starts the timer for mode 16 or 21 until a later event reports
     * a different mode.
     */
    boolean recording;

    private TextView timeText, recordButton, exitButton;
    private MyApplication app;

    /**
     * 10, 20 or 40 from the stretch dialog; it is sent with the stretch command and also caps the
     * elapsed count.
     */
    private int stretchDuration = 10;
    private int stretchAngle;//伸缩机头角度
    private Dialog tipDialog, stretchDialog;
    /**
     * Last height from event 35; starting a recording is refused while it is below 1.
     */
    private int height;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the controller;
     * the countdown posts its view changes through it.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
        }
    };
    /**
     * Starts at 0, so record clicks do nothing until the stretch dialog's start button sets 1.
     */
    private int recordState;//1 等待开始录制, 2 录制中

    private int flyMode;
    private int sportMode;

    private int batteryPercent;

    private byte remoteByte;

    /**
     * Written by events 126 and 107; flyStateCode is also copied into DroneConfig.currentMode.
     */
    private int flyStateCode, backStateCode, flyStateText;

    private ImageView cameraIcon;
    private HesperCameraActivity activity;

    public ShortVideoController(MyApplication myApplication, HesperCameraActivity activity, ImageView cameraIcon, TextView recordRouteButton, TextView timeText, TextView exitButton) {
        this.app = myApplication;
        this.activity = activity;
        this.cameraIcon = cameraIcon;
        this.recordButton = recordRouteButton;
        this.timeText = timeText;
        this.exitButton = exitButton;
        // EventBus keeps a reference to this subscriber and through it the views until one of the
        // unregister paths runs.
        EventBus.getDefault().register(this);
        bindClickListeners();
    }

    private void bindClickListeners() {
        recordButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    private void startElapsedTimer() {
        if (elapsedTimer == null) {
            elapsedTimer = new Timer();
            // Created on the calling thread, which is the main thread when event 35 calls in, so
            // the text updates land on the UI thread.
            final Handler mainHandler = new Handler();
            elapsedTask = new TimerTask() {
                @Override
                public void run() {
                    // With stretchDuration 10 the display reads 1 through 10 and then stays at 10
                    // while the timer keeps ticking.
                    if (elapsedSeconds < stretchDuration) {
                        elapsedSeconds++;
                    }
                    if (timeText != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                //防止在细毫秒内计时器被取消
                                if (elapsedSeconds != 0 && elapsedTimer != null && elapsedTask != null) {
                                    timeText.setText(TimeFormatter.formatSeconds(elapsedSeconds));
                                }
                            }
                        });
                    }
                }
            };
            // First tick one second after start, then once per second.
            elapsedTimer.schedule(elapsedTask, 1000, 1000);
        }
    }

    private void stopElapsedTimer() {
        if (elapsedTimer != null && elapsedTask != null) {
            // Both the task and the timer are cancelled. Clearing the fields matters because event
            // 35 treats a null elapsedTimer as "not running" and starts a new one.
            elapsedTask.cancel();
            elapsedTimer.cancel();
            elapsedTask = null;
            elapsedTimer = null;
            elapsedSeconds = 0;
            timeText.setText("00:00");
        }
    }

    //倒计时计时器: 倒计时结束后隐藏按钮和计时控件
    private void startCountdown() {
        if (countdownTimer == null && countdownTask == null) {
            countdownTimer = new Timer();
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread; only the view changes are posted to uiHandler,
                    // because views must be touched on their own thread.
                    countdownSeconds--;
                    if (countdownSeconds == 0) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                recordButton.setVisibility(View.GONE);
                                timeText.setVisibility(View.GONE);
                                exitButton.setVisibility(View.GONE);
                                // Clearing activeShotMode ends the shot as though it had been
                                // cancelled.
                                DroneConfig.activeShotMode = 0;
                            }
                        });
                    }
                }
            };
            countdownTimer.schedule(countdownTask, 1000, 1000);
        }
    }

    private void stopCountdown() {
        // The fields stay non-null afterwards, so startCountdown's null test fails for the rest of
        // this controller's life.
        if (countdownTimer != null && countdownTask != null) {
            countdownTask.cancel();
            countdownTimer.cancel();
        }
    }

    //显示伸缩机头对话框
    private void showStretchDialog() {
        // Prevents a second dialog from stacking on top when the method is called again while one
        // is showing.
        if (stretchDialog != null && stretchDialog.isShowing()) {
            return;
        }
        stretchDialog = new Dialog(activity, R.style.my_dialog);
        stretchDialog.setContentView(R.layout.layout_hesper_stretching);
        // Matches the 10s and first angle options that are preselected below.
        stretchDuration = 10;
        stretchAngle = 0;
        TextView startStretching = (TextView) stretchDialog.findViewById(R.id.tv_start);
        TextView cancel = (TextView) stretchDialog.findViewById(R.id.tv_exit);
        Window dialogWindow = stretchDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // 75 percent of the display width, e.g. 1920 px gives 1440 px; the height wraps the
        // content.
        p.width = (int) (display.getWidth() * 0.75);
        dialogWindow.setAttributes(p);
        //设置时间
        final TextView tvTimeFirst = (TextView) stretchDialog.findViewById(R.id.tv_one);
        final TextView tvTimeSecond = (TextView) stretchDialog.findViewById(R.id.tv_second);
        final TextView tvTimeThird = (TextView) stretchDialog.findViewById(R.id.tv_third);
        tvTimeFirst.setText("10s");
        tvTimeSecond.setText("20s");
        tvTimeThird.setText("40s");
        tvTimeFirst.setSelected(true);

        //设置角度
        final TextView tvAngleFirst = (TextView) stretchDialog.findViewById(R.id.tv_angle_one);
        final TextView tvAngleSecond = (TextView) stretchDialog.findViewById(R.id.tv_angle_second);
        final TextView tvAngleThird = (TextView) stretchDialog.findViewById(R.id.tv_angle_third);
        final TextView tvAngleFour = (TextView) stretchDialog.findViewById(R.id.tv_angle_four);
        tvAngleFirst.setSelected(true);
        tvTimeFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three time options act as a radio group. Tapping the selected one returns
                // early; otherwise it selects itself, clears the other two and stores its seconds.
                if (tvTimeFirst.isSelected()) {
                    return;
                }
                tvTimeFirst.setSelected(true);
                tvTimeSecond.setSelected(false);
                tvTimeThird.setSelected(false);
                stretchDuration = 10;
            }
        });
        tvTimeSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvTimeSecond.isSelected()) {
                    return;
                }
                tvTimeSecond.setSelected(true);
                tvTimeFirst.setSelected(false);
                tvTimeThird.setSelected(false);
                stretchDuration = 20;
            }
        });
        tvTimeThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvTimeThird.isSelected()) {
                    return;
                }
                tvTimeThird.setSelected(true);
                tvTimeFirst.setSelected(false);
                tvTimeSecond.setSelected(false);
                stretchDuration = 40;
            }
        });
        // The four angle options follow the same radio pattern and store 0, 15, 30 or 45.
        tvAngleFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvAngleFirst.isSelected()) {
                    return;
                }
                tvAngleFirst.setSelected(true);
                tvAngleSecond.setSelected(false);
                tvAngleThird.setSelected(false);
                tvAngleFour.setSelected(false);
                stretchAngle = 0;
            }
        });
        tvAngleSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvAngleSecond.isSelected()) {
                    return;
                }
                tvAngleFirst.setSelected(false);
                tvAngleSecond.setSelected(true);
                tvAngleThird.setSelected(false);
                tvAngleFour.setSelected(false);
                stretchAngle = 15;
            }
        });
        tvAngleThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvAngleThird.isSelected()) {
                    return;
                }
                tvAngleFirst.setSelected(false);
                tvAngleSecond.setSelected(false);
                tvAngleThird.setSelected(true);
                tvAngleFour.setSelected(false);
                stretchAngle = 30;
            }
        });
        tvAngleFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvAngleFour.isSelected()) {
                    return;
                }
                tvAngleFirst.setSelected(false);
                tvAngleSecond.setSelected(false);
                tvAngleThird.setSelected(false);
                tvAngleFour.setSelected(true);
                stretchAngle = 45;
            }
        });
        startStretching.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示录制按钮
                recordButton.setVisibility(View.VISIBLE);
                recordButton.setText(R.string.start_short_video);
                exitButton.setVisibility(View.VISIBLE);
                // State 1 arms the record button. The countdown hides these idle controls after 20
                // seconds unless the record click stops it first.
                recordState = 1;
                stretchDialog.dismiss();
                activity.showBaseMenu();
                startCountdown();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves recordState as it was and only clears the shot mode.
                stretchDialog.dismiss();
                activity.showBaseMenu();
                DroneConfig.activeShotMode = 0;
            }
        });
        stretchDialog.show();
    }

    public boolean isRecordVisible() {
        // Lets the activity ask whether the short-video controls are on screen.
        return recordButton.getVisibility() == View.VISIBLE;
    }

    public void showTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            return;
        }
        tipDialog = new Dialog(activity, R.style.my_dialog);
        tipDialog.setContentView(R.layout.layout_short_video_tip);
        TextView ok = (TextView) tipDialog.findViewById(R.id.tv_confirm);
        Window dialogWindow = tipDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        TextView tipText = (TextView) tipDialog.findViewById(R.id.tv_tip);
        tipText.setText(R.string.vio_conditional2);
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // 60 percent of the display width, e.g. 1920 px gives 1152 px.
        p.width = (int) (display.getWidth() * 0.6);
        dialogWindow.setAttributes(p);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 goes through the stretch dialog with activeShotMode 1 and clears the
                // takeoff-ready flag. Type 1 only dismisses and sets mode 2. Any other type leaves
                // the dialog open.
                if (DroneConfig.shortVideoType == 0) {
                    showStretchDialog();
                    tipDialog.dismiss();
                    DroneConfig.activeShotMode = 1;
                    sendStopCommand();
                } else if (DroneConfig.shortVideoType == 1) {
                    tipDialog.dismiss();
                    DroneConfig.activeShotMode = 2;
                }

            }
        });
        tipDialog.show();
    }

    //清除起飞就绪标志并下发状态 0
    public void sendStopCommand() {
        // The flag acts as a guard, so setTakeoffState(0) goes out once per true-to-false change,
        // not on every call.
        if (DroneConfig.isTakeoffReady) {
            DroneConfig.isTakeoffReady = false;
            app.uavParaManager.setTakeoffState((byte) 0);
        }
    }

    public void exitRecording() {
        // With no active shot it returns before the unregister, so the subscription stays in
        // place.
        if (DroneConfig.activeShotMode == 0) {
            return;
        }
        stopElapsedTimer();
        timeText.setVisibility(View.GONE);
        recordButton.setVisibility(View.GONE);
        exitButton.setVisibility(View.GONE);
        DroneConfig.activeShotMode = 0;
        EventBus.getDefault().unregister(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_record_route:
                if (recordState == 1) {
                    // Either refusal below returns with recordState still 1, so the user can tap
                    // again once the condition clears.
                    if (height < 1) {
                        UiUtils.showToastById(R.string.height_limit);
                        return;
                    }

                    if (DroneConfig.isStreaming) {
                        UiUtils.showToastById(R.string.battery_low2);
                        return;
                    }
                    //录像模式
                    activity.setFollowMode(true);
                    recordButton.setBackgroundResource(R.drawable.shape_stop_record);
                    recordButton.setText(R.string.stop_short_video);
                    exitButton.setVisibility(View.GONE);
                    timeText.setVisibility(View.VISIBLE);
                    // Value 3 marks this controller as the requester, which is the only case event
                    // 23 acts on.
                    DroneConfig.storageRequester = 3;

                    //伸缩指令发送三次,每次间隔200ms
                    new Thread(new Runnable() {
                        int index = 0;

                        @Override
                        public void run() {
                            while (index < 3) {
                                app.uavParaManager.sendStretchCommand(stretchDuration, stretchAngle);
                                index++;
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                    recordState = 2;
                    LogUtils.log("stretching", "stretching cmd:");
                    // Without this the countdown could hide the stop button in the middle of a
                    // recording.
                    stopCountdown();
                } else if (recordState == 2) {
                    // The stop branch leaves recordState at 2; it returns to 1 only through the
                    // stretch dialog's start button.
                    activity.setFollowMode(false);
                    app.uavParaManager.stopShortVideo();
                    stopElapsedTimer();
                    timeText.setVisibility(View.GONE);
                    recordButton.setVisibility(View.GONE);
                    DroneConfig.activeShotMode = 0;
                }
                break;
            case R.id.tv_tuichu:
                exitRecording();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter == null) {
            return;
        }
        int event = eventCenter.getEventCode();
        Object object = eventCenter.getData();
        switch (event) {
            case 23:
                // Event 23 carries a storage check result and is ignored unless recording here set
                // the requester to 3 or the result failed.
                if (DroneConfig.storageRequester != 3) {
                    return;
                }
                ResultModel resultModel = (ResultModel) object;
                if (!resultModel.result) {
                    return;
                }
                // The data is turned into a string and parsed, so a non-integer value throws
                // NumberFormatException.
                String remainingStorage = resultModel.data + "";
                int remainingSize = Integer.parseInt(remainingStorage);
                // A value greater than DroneConfig.smallBufferSize returns quietly; an equal or
                // smaller value shows the full-storage toast and ends the shot.
                if (remainingSize > DroneConfig.smallBufferSize) {
                    return;
                }
                UiUtils.showToastById(R.string.storage_full);
                timeText.setVisibility(View.GONE);
                recordButton.setVisibility(View.GONE);
                DroneConfig.activeShotMode = 0;
                break;
            //根据飞行模式判断
            case 35:
                // Event 35 is flight telemetry. It stores battery, mode and height, then drives
                // the elapsed timer from the mode.
                FlyControllerEntity data = (FlyControllerEntity) object;
                batteryPercent = data.batteryPercentage;
                flyMode = data.currentFlyMode;
                height = data.height;
                // 0x10 is 16. Starts the timer and passes state 0 to onBatteryState only if no
                // timer is running.
                if (flyMode == 0x10) {
                    if (elapsedTimer == null) {
                        recording = true;
                        startElapsedTimer();
                        activity.onBatteryState(0);
                    }
                }
                // Leaving mode 16 after a timed run stops the timer, passes state 1 to
                // onBatteryState and hides the controls.
                if (recording && elapsedTask != null) {
                    if (flyMode != 16 && flyMode != 0x15) {
                        recording = false;
                        stopElapsedTimer();
                        activity.onBatteryState(1);
                        timeText.setVisibility(View.GONE);
                        recordButton.setVisibility(View.GONE);
                        DroneConfig.activeShotMode = 0;
                    }
                }
                // Mode 0x15 (21) starts the timer the same way but does not call onBatteryState.
                if (flyMode == 0x15) {
                    if (elapsedTimer == null) {
                        recording = true;
                        startElapsedTimer();
                    }
                }
                // Any mode other than 16 and 21 stops a running timer and hides the controls,
                // without the onBatteryState call.
                if (recording && elapsedTask != null) {
                    if (flyMode != 0x15 && flyMode != 16) {
                        recording = false;
                        stopElapsedTimer();
                        timeText.setVisibility(View.GONE);
                        recordButton.setVisibility(View.GONE);
                        DroneConfig.activeShotMode = 0;
                    }
                }
                break;

            case 42:
                // The cast unboxes a Byte payload; the value is stored only.
                remoteByte = (byte) object;
                break;
            case 107:
                ZOWarningMdel zoStateModel = (ZOWarningMdel) object;
                // Both fields go through ByteUtils.toInt and are stored.
                flyStateText = ByteUtils.toInt(zoStateModel.flyState);
                backStateCode = ByteUtils.toInt(zoStateModel.backState);
                break;
            case 126:
                byte flyState = (Byte) object;
                // Mask 0x03 keeps the low two bits and bit 5 becomes sportMode. For example 0x23
                // gives flyStateCode 3 and sportMode 1.
                flyStateCode = flyState & 0x03;
                DroneConfig.currentMode = flyStateCode;
                sportMode = (flyState & 32) >> 5;
                break;
        }
    }
}
