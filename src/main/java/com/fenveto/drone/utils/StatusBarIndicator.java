/*
 * Drives the status-bar battery, satellite-count and Wi-Fi icons from events on the default
 * EventBus, through one instance built when the class initializes. Bind methods attach left,
 * center and right copies of the battery and GPS views plus one Wi-Fi icon, and every update
 * writes the same state to all three copies. Event 35 carries a FlyControllerEntity and refreshes
 * Wi-Fi, then battery, then satellite count, while events 8, 400 and 401 refresh Wi-Fi only. A
 * weak satellite count or a battery warning starts a one-second Timer that posts message 1 to the
 * handler, which blinks the affected views until both conditions clear.
 */
package com.fenveto.drone.utils;

import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveto.drone.AppConstants;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.FlyControllerEntity;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.manager.FlightStatistics;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatusBarIndicator {
    /**
     * gpsWeak and batteryWarning decide which groups the blink handler toggles; timerRunning
     * tracks whether the blink Timer is scheduled, so it is started and stopped only once.
     */
    private boolean gpsWeak, batteryWarning, timerRunning;
    private ImageView positionIconLeft, positionIconCenter, positionIconRight, batteryIconLeft, batteryIconCenter, batteryIconRight, wifiIcon;
    private TextView signalLabelLeft, signalLabelCenter, signalLabelRight, batteryPercentLeft, batteryPercentCenter, batteryPercentRight;
    private Timer timer;
    private TimerTask refreshTask;
    
    private WifiInfo wifiInfo = null;
    private WifiManager wifiManager = null;
    /**
     * rssi holds the last Wi-Fi signal read in dBm; gpsNumber holds the last satellite count, and
     * a count of 0 keeps the signal labels out of the blink.
     */
    private int rssi;
    private int gpsNumber;

    private static final StatusBarIndicator instance = new StatusBarIndicator();

    public static StatusBarIndicator getInstance() {
        return instance;
    }
    
    /**
     * Registration happens when the eager instance is built, before any views are bound, so every
     * view an event touches must be bound before that event arrives.
     */
    private StatusBarIndicator() {
        EventBus.getDefault().register(this);
    }
    
    /**
     * Phase flags where true means the group is currently shown, so the first tick of a warning
     * hides it.
     */
    private boolean gpsBlinkOn = true, batteryBlinkOn = true;
    
    /**
     * Message 1 is the blink tick; any other value only reaches the default handling.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // With both warnings active, batteryBlinkOn alone drives both groups so they flash
                // in step, and gpsBlinkOn is left untouched.
                if (batteryWarning && gpsWeak) {
                    if (!batteryBlinkOn) {
                        batteryBlinkOn = true;
                        batteryIconLeft.setVisibility(View.VISIBLE);
                        batteryIconCenter.setVisibility(View.VISIBLE);
                        batteryIconRight.setVisibility(View.VISIBLE);
                        positionIconLeft.setVisibility(View.VISIBLE);
                        positionIconCenter.setVisibility(View.VISIBLE);
                        positionIconRight.setVisibility(View.VISIBLE);
                        // Signal labels blink only when a satellite count exists; with 0 they stay
                        // hidden as updateGpsLevel left them.
                        if(gpsNumber!=0) {
                            signalLabelLeft.setVisibility(View.VISIBLE);
                            signalLabelCenter.setVisibility(View.VISIBLE);
                            signalLabelRight.setVisibility(View.VISIBLE);
                        }
                        batteryPercentLeft.setVisibility(View.VISIBLE);
                        batteryPercentCenter.setVisibility(View.VISIBLE);
                        batteryPercentRight.setVisibility(View.VISIBLE);
                    } else {
                        batteryBlinkOn = false;
                        batteryIconLeft.setVisibility(View.INVISIBLE);
                        batteryIconCenter.setVisibility(View.INVISIBLE);
                        batteryIconRight.setVisibility(View.INVISIBLE);
                        positionIconLeft.setVisibility(View.INVISIBLE);
                        positionIconCenter.setVisibility(View.INVISIBLE);
                        positionIconRight.setVisibility(View.INVISIBLE);
                        if(gpsNumber!=0) {
                            signalLabelLeft.setVisibility(View.INVISIBLE);
                            signalLabelCenter.setVisibility(View.INVISIBLE);
                            signalLabelRight.setVisibility(View.INVISIBLE);
                        }
                        batteryPercentLeft.setVisibility(View.INVISIBLE);
                        batteryPercentCenter.setVisibility(View.INVISIBLE);
                        batteryPercentRight.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // With at most one warning, each group toggles on its own phase flag, and a
                    // group without a warning keeps what its last update set.
                    if(gpsWeak) {
                        if(gpsBlinkOn) {
                            gpsBlinkOn = false;
                            positionIconLeft.setVisibility(View.INVISIBLE);
                            positionIconCenter.setVisibility(View.INVISIBLE);
                            positionIconRight.setVisibility(View.INVISIBLE);
                            if(gpsNumber!=0){
                                signalLabelLeft.setVisibility(View.INVISIBLE);
                                signalLabelCenter.setVisibility(View.INVISIBLE);
                                signalLabelRight.setVisibility(View.INVISIBLE);
                            }
                        }else {
                            gpsBlinkOn = true;
                            positionIconLeft.setVisibility(View.VISIBLE);
                            positionIconCenter.setVisibility(View.VISIBLE);
                            positionIconRight.setVisibility(View.VISIBLE);
                            if(gpsNumber!=0) {
                                signalLabelLeft.setVisibility(View.VISIBLE);
                                signalLabelCenter.setVisibility(View.VISIBLE);
                                signalLabelRight.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if(batteryWarning) {
                        if(!batteryBlinkOn) {
                            batteryBlinkOn = true;
                            batteryIconLeft.setVisibility(View.VISIBLE);
                            batteryIconCenter.setVisibility(View.VISIBLE);
                            batteryIconRight.setVisibility(View.VISIBLE);
                            batteryPercentLeft.setVisibility(View.VISIBLE);
                            batteryPercentCenter.setVisibility(View.VISIBLE);
                            batteryPercentRight.setVisibility(View.VISIBLE);
                        }else {
                            batteryBlinkOn = false;
                            batteryIconLeft.setVisibility(View.INVISIBLE);
                            batteryIconCenter.setVisibility(View.INVISIBLE);
                            batteryIconRight.setVisibility(View.INVISIBLE);
                            batteryPercentLeft.setVisibility(View.INVISIBLE);
                            batteryPercentCenter.setVisibility(View.INVISIBLE);
                            batteryPercentRight.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
            super.handleMessage(msg);
        }
    };
    
    /**
     * Reuses the existing Timer and task when present. stopTimer discards both, because a
     * cancelled java.util.Timer cannot take new tasks and a TimerTask cannot be scheduled twice.
     * Callers check timerRunning first, since the same task must not be scheduled again.
     */
    private void startTimer(long delay, long period) {
        timerRunning = true;
        if (timer == null) {
            timer = new Timer();
        }
        if (refreshTask == null) {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        // The task runs on the Timer's background thread, so it only posts message
                        // 1 and leaves the view changes to the handler.
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        LogUtils.logError(e.getMessage());
                    }
                }
            };
        }
        
        if (timer != null && refreshTask != null) {
            timer.schedule(refreshTask, delay, period);
        }
    }
    
    /**
     * Set by event 8 and cleared by event 35; together with muting, it forces the no-signal icon
     * while not connected.
     */
    private boolean connectionLost = false;
    
    /**
     * Connection adds 100 to the drawable level, so each strength bucket has a separate connected
     * level; e.g. bucket 70 becomes 170 when connected and stays 70 otherwise.
     */
    private void setWifiLevel(int level) {
        if (AppConstants.isConnected) {
            wifiIcon.setImageLevel(100 + level);

        } else {
            wifiIcon.setImageLevel(level);

        }
    }
    
    /**
     * 更新wifi信号强度
     */
    private void updateWifiSignal() {
        // wifiManager must already be set by initWifi before any Wi-Fi update runs.
        wifiInfo = wifiManager.getConnectionInfo();
        rssi = wifiInfo.getRssi();
        // A lost link or muting, while not connected, shows level 120 whatever the signal
        // strength.
        if ((connectionLost || DroneConfig.isMuted) && !AppConstants.isConnected) {
            wifiIcon.setImageLevel(120);
            return;
        }

            // RSSI from 0 to -50 maps to 50, -51 to -70 maps to 70, and -71 to -100 maps to 100.
            // Positive values or values below -100 get 120 with no connected offset. Example: -65
            // while connected gives setWifiLevel(70), which sets image level 170.
            if (rssi <= 0 && rssi >= -50) {
                setWifiLevel(50);
            } else if (rssi < -50 && rssi >= -70) {
                setWifiLevel(70);
            } else if (rssi < -70 && rssi >= -100) {
                setWifiLevel(100);
            } else {
                wifiIcon.setImageLevel(120);
            }
        }
    
    /**
     * Normal battery display: clears the warning, restores visibility that blinking may have
     * hidden, and resets the text to white after a red streaming warning. It leaves the timer
     * running; the GPS path stops it once GPS is also fine.
     */
    private void setBatteryLevel(int level) {
        batteryWarning = false;
        batteryIconLeft.setImageLevel(level);
        batteryIconCenter.setImageLevel(level);
        batteryIconRight.setImageLevel(level);
        batteryIconLeft.setVisibility(View.VISIBLE);
        batteryIconCenter.setVisibility(View.VISIBLE);
        batteryIconRight.setVisibility(View.VISIBLE);
        batteryPercentLeft.setVisibility(View.VISIBLE);
        batteryPercentCenter.setVisibility(View.VISIBLE);
        batteryPercentRight.setVisibility(View.VISIBLE);
        batteryPercentLeft.setTextColor(Color.parseColor("#ffffff"));
        batteryPercentCenter.setTextColor(Color.parseColor("#ffffff"));
        batteryPercentRight.setTextColor(Color.parseColor("#ffffff"));
    }
    
    private void updateGpsLevel(int level) {
        // Counts above 6 clear the GPS warning and make the icons visible again. A count of 98
        // gets icon level 1 with the labels hidden; every other count from 7 up gets level 4 with
        // the count shown in white.
        if(level>6){
            if(level==98) {
                signalLabelLeft.setVisibility(View.INVISIBLE);
                signalLabelCenter.setVisibility(View.INVISIBLE);
                signalLabelRight.setVisibility(View.INVISIBLE);
                positionIconLeft.setImageLevel(1);
                positionIconCenter.setImageLevel(1);
                positionIconRight.setImageLevel(1);
            }else if(level>=7) {
                positionIconLeft.setImageLevel(4);
                positionIconCenter.setImageLevel(4);
                positionIconRight.setImageLevel(4);
                signalLabelLeft.setVisibility(View.VISIBLE);
                signalLabelCenter.setVisibility(View.VISIBLE);
                signalLabelRight.setVisibility(View.VISIBLE);
                signalLabelLeft.setTextColor(Color.parseColor("#ffffff"));
                signalLabelCenter.setTextColor(Color.parseColor("#ffffff"));
                signalLabelRight.setTextColor(Color.parseColor("#ffffff"));
                signalLabelLeft.setText(level + "");
                signalLabelCenter.setText(level + "");
                signalLabelRight.setText(level + "");
            }
            gpsWeak=false;
            positionIconLeft.setVisibility(View.VISIBLE);
            positionIconCenter.setVisibility(View.VISIBLE);
            positionIconRight.setVisibility(View.VISIBLE);
            // The timer stops only if the battery is also fine. Event 35 updates battery before
            // GPS, so this flag already reflects the same packet; e.g. battery 75 with 9
            // satellites clears the warning, then stops the timer here.
            if (!batteryWarning) {
                if (timerRunning) {
                    stopTimer();
                }
            }
            return;
        }else if (level == 0) {
            signalLabelLeft.setVisibility(View.INVISIBLE);
            signalLabelCenter.setVisibility(View.INVISIBLE);
            signalLabelRight.setVisibility(View.INVISIBLE);
            positionIconLeft.setImageLevel(2);
            positionIconCenter.setImageLevel(2);
            positionIconRight.setImageLevel(2);
        } else if (level <= 6 && level >= 1) {
            positionIconLeft.setImageLevel(3);
            positionIconCenter.setImageLevel(3);
            positionIconRight.setImageLevel(3);
            signalLabelLeft.setTextColor(Color.parseColor("#ff0000"));
            signalLabelCenter.setTextColor(Color.parseColor("#ff0000"));
            signalLabelRight.setTextColor(Color.parseColor("#ff0000"));
            signalLabelLeft.setText(level + "");
            signalLabelCenter.setText(level + "");
            signalLabelRight.setText(level + "");

        }

        // Any count of 6 or below, including negative values that match neither branch, marks GPS
        // weak and starts the one-second blink.
        if (!timerRunning) {
            startTimer(0, 1000);
        }
        gpsWeak = true;
    }
    
    public void setBatteryPercent(int percent) {
        batteryPercentLeft.setText(percent + "%");
        batteryPercentCenter.setText(percent + "%");
        batteryPercentRight.setText(percent + "%");
        // While DroneConfig.isStreaming is set, the icon goes to level 6 with red text and blinks
        // whatever the percentage; the text itself is always updated first.
        if (!DroneConfig.isStreaming) {
            // 11–40, 41–60, 61–80 and 81–100 map to icon levels 4, 3, 2 and 1 and return before
            // the warning is set; e.g. 55 gives level 3.
            if (percent > 10 && percent <= 40) {
                setBatteryLevel(4);
                return;
            } else if (percent > 40 && percent <= 60) {
                setBatteryLevel(3);
                return;
            } else if (percent > 60 && percent <= 80) {
                setBatteryLevel(2);
                return;
            } else if (percent > 80 && percent <= 100) {
                setBatteryLevel(1);
                return;
            } else {
                // 10 or below, or above 100, gives level 5 and a blink; the text color stays as
                // last set.
                batteryIconLeft.setImageLevel(5);
                batteryIconCenter.setImageLevel(5);
                batteryIconRight.setImageLevel(5);
                if (!timerRunning) {
                    startTimer(0, 1000);
                }
            }
        } else {
            batteryIconLeft.setImageLevel(6);
            batteryIconCenter.setImageLevel(6);
            batteryIconRight.setImageLevel(6);
            batteryPercentLeft.setTextColor(Color.parseColor("#ff0000"));
            batteryPercentCenter.setTextColor(Color.parseColor("#ff0000"));
            batteryPercentRight.setTextColor(Color.parseColor("#ff0000"));
            if (!timerRunning) {
                startTimer(0, 1000);
            }
        }
        // Only the warning paths reach this line, because the normal ranges returned after
        // setBatteryLevel cleared the flag.
        batteryWarning = true;
    }

    /**
     * The icon shows level 120 until the first signal update; the WifiManager kept here supplies
     * the RSSI reads.
     */
    public void initWifi(Context context, ImageView wifiIcon) {
        this.wifiIcon = wifiIcon;
        this.wifiIcon.setImageLevel(120);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The center binder fills the center and right copies and bindBatteryLeft fills the left one;
     * all six battery views must be set before any battery update.
     */
    public void bindBatteryCenter(ImageView batteryIconCenter, ImageView batteryIconRight, TextView batteryPercentCenter, TextView batteryPercentRight) {
        this.batteryIconCenter = batteryIconCenter;
        this.batteryIconRight = batteryIconRight;
        this.batteryPercentCenter = batteryPercentCenter;
        this.batteryPercentRight = batteryPercentRight;
    }
    
    public void bindBatteryLeft(ImageView batteryIconLeft, TextView batteryPercentLeft) {
        this.batteryIconLeft = batteryIconLeft;
        this.batteryPercentLeft = batteryPercentLeft;
    }
    
    /**
     * Clears the flag even when no Timer exists. Otherwise it cancels the Timer, drops the task so
     * startTimer builds a new pair, and removes queued ticks so none lands after stopping.
     */
    public void stopTimer() {
        timerRunning = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
            refreshTask = null;
            handler.removeMessages(1);
        }
    }
    
    /**
     * Fills the center and right GPS copies; bindGpsLeft fills the left one, and all six are used
     * on every satellite update.
     */
    public void bindGpsCenter(ImageView positionIconCenter, ImageView positionIconRight, TextView signalLabelCenter, TextView signalLabelRight) {
        this.positionIconCenter = positionIconCenter;
        this.positionIconRight = positionIconRight;
        this.signalLabelCenter = signalLabelCenter;
        this.signalLabelRight = signalLabelRight;
    }
    
    public void bindGpsLeft(ImageView positionIconLeft, TextView signalLabelLeft) {
        this.positionIconLeft = positionIconLeft;
        this.signalLabelLeft = signalLabelLeft;
    }
    
    /**
     * ThreadMode.MAIN delivers these events on the main thread, where the view updates run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter == null) {
            return;
        }
        int eventCode = eventCenter.getEventCode();
        Object data = eventCenter.getData();
        
        switch (eventCode) {
            case 8:
                // Marks the link lost before refreshing, so updateWifiSignal shows level 120 when
                // not connected.
                connectionLost = true;
                updateWifiSignal();
                break;
            case 35:
                // Clears the lost flag, then applies the FlyControllerEntity payload. Battery goes
                // before GPS because updateGpsLevel uses the batteryWarning just set to decide
                // whether to stop the timer. gpsNumber is stored before the GPS update so the
                // blink handler sees the new count.
                connectionLost = false;
                updateWifiSignal();
                FlyControllerEntity entity = (FlyControllerEntity) data;
                int batteryPercentage = entity.batteryPercentage;
                setBatteryPercent(batteryPercentage);
                gpsNumber=entity.gpsNumber;
                updateGpsLevel(gpsNumber);
                FlightStatistics.batteryPercent = batteryPercentage;
                AppConstants.temperature=entity.temperature;
                break;
            case 400:
                // Events 400 and 401 refresh Wi-Fi only while DroneConfig.isDroneLinked is false;
                // otherwise the handler returns without changes.
                if (DroneConfig.isDroneLinked) {
                    return;
                }
                updateWifiSignal();
                break;
            case 401:
                if (DroneConfig.isDroneLinked) {
                    return;
                }
                updateWifiSignal();
                break;
            default:
                break;
        }
    }

    /**
     * Same as bindBatteryLeft.
     */
    public void bindBattery(ImageView batteryIcon, TextView batteryPercent) {
        bindBatteryLeft(batteryIcon, batteryPercent);
    }

    public void bindBatteryExtra(ImageView batteryIconCenter, ImageView batteryIconRight, TextView batteryPercentCenter, TextView batteryPercentRight) {
        bindBatteryCenter(batteryIconCenter, batteryIconRight, batteryPercentCenter, batteryPercentRight);
    }

    public void bindGps(ImageView positionIcon, TextView signalLabel) {
        bindGpsLeft(positionIcon, signalLabel);
    }

    public void bindGpsExtra(ImageView positionIconCenter, ImageView positionIconRight, TextView signalLabelCenter, TextView signalLabelRight) {
        bindGpsCenter(positionIconCenter, positionIconRight, signalLabelCenter, signalLabelRight);
    }

    public void bindWifi(Context context, ImageView wifiIcon) {
        initWifi(context, wifiIcon);
    }

    /**
     * Stops only the blink timer; the EventBus registration and the bound views are kept.
     */
    public void release() {
        stopTimer();
    }
}
