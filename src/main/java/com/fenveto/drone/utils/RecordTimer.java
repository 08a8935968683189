/*
 * Drives an on-screen recording timer and a blinking indicator icon. start records the start time
 * and launches a background thread that posts a message to the Handler every 100 ms; the Handler
 * recomputes elapsed time and writes it to the TextView, either as minutes:seconds or as a
 * seconds.tenths display for the 10, 30 or 60 second modes, posting an EventBus event when that
 * limit is shown. A separate self-rescheduling message 0 toggles the icon once per second. stop
 * clears running and drops pending messages; release clears all messages and the view references.
 */
package com.fenveto.drone.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.bean.CameraBaseParamModel;
import com.fenveto.drone.bean.EventCenter;

import org.greenrobot.eventbus.EventBus;

public class RecordTimer {
    /**
     * Volatile because the worker threads poll it while stop runs on another thread; clearing it
     * ends each worker loop at its next check.
     */
    public volatile boolean running = false;
    private long elapsedMillis;
    private long startTime;
    private TextView timeView;
    /**
     * Flipped by toggleBlink; starting at true means the first toggle returns false and the icon
     * is shown.
     */
    boolean blinkVisible = true;
    private ImageView imageView;

    public RecordTimer(TextView timeView, ImageView view) {
        this.timeView = timeView;
        this.imageView = view;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Elapsed time comes from the wall clock rather than from counting ticks, so late
                // or merged messages don't make the display drift.
                elapsedMillis = System.currentTimeMillis() - startTime;
                if (timeView == null) {
                    return;
                }
                if ("DbUS2".equals(DroneConfig.lastStatus) && CameraBaseParamModel.getInstance().video == 4) {
                    // In this case the shown time is scaled to 80 percent: 10000 ms elapsed
                    // displays as 8000 ms, i.e. "0:08".
                    timeView.setText(formatMinSec(elapsedMillis * 100 / 125));
                } else {
                    timeView.setText(formatMinSec(elapsedMillis));
                }

            } else if (msg.what == 2) {
                elapsedMillis = System.currentTimeMillis() - startTime;
                String timeS = formatSeconds(elapsedMillis);
                if (timeView == null) {
                    return;
                }
                // Values 10.1 to 10.5 are shown as "10.0" so the limit is still reached if the
                // exact 10.0 tick was missed; a first tick at 10.6 or later is shown as is and
                // posts nothing.
                if (!timeS.equals("10.1") && !timeS.equals("10.2") && !timeS.equals("10.3") && !timeS.equals("10.4") && !timeS.equals("10.5")) {
                    timeView.setText(formatSeconds(elapsedMillis));
                } else {
                    timeView.setText("10.0");
                }
                // Only a display of exactly "10.0" posts the event, and that window spans 10.0 to
                // 10.5 s, so several consecutive ticks can post it.
                if (!timeView.getText().toString().equals("10.0")) {
                    return;
                }
                EventBus.getDefault().post(new EventCenter(69));

            } else if (msg.what == 3) {
                elapsedMillis = System.currentTimeMillis() - startTime;
                String timeS = formatSeconds(elapsedMillis);
                if (timeView == null) {
                    return;
                }
                // Same clamping as the 10 second mode: 30.1 to 30.5 display as "30.0".
                if (!timeS.equals("30.1") && !timeS.equals("30.2") && !timeS.equals("30.3") && !timeS.equals("30.4") && !timeS.equals("30.5")) {
                    timeView.setText(formatSeconds(elapsedMillis));
                } else {
                    timeView.setText("30.0");
                }
                if (!timeView.getText().toString().equals("30.0")) {
                    return;
                }
                EventBus.getDefault().post(new EventCenter(69));

            } else if (msg.what == 4) {
                elapsedMillis = System.currentTimeMillis() - startTime;
                String timeS = formatSeconds(elapsedMillis);
                if (timeView == null) {
                    return;
                }
                // Same clamping for 60 seconds; "%02d" leaves three-digit seconds unpadded, so
                // later values read e.g. "100.0".
                if (!timeS.equals("60.1") && !timeS.equals("60.2") && !timeS.equals("60.3") && !timeS.equals("60.4") && !timeS.equals("60.5")) {
                    timeView.setText(formatSeconds(elapsedMillis));
                } else {
                    timeView.setText("60.0");
                }
                if (!timeView.getText().toString().equals("60.0")) {
                    return;
                }
                EventBus.getDefault().post(new EventCenter(69));

            } else {
                // Any other what value, in practice 0, toggles the icon and reschedules itself one
                // second later, so blinking continues until stop or release removes message 0.
                if (toggleBlink()) {
                    imageView.setVisibility(View.INVISIBLE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                }
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * 分钟秒的格式化
     */
    private String formatMinSec(long millis) {
        long ms = millis % 1000 / 100;
        long seconds = millis / 1000;
        // Minutes wrap at 60 and hours are dropped: 3725000 ms gives 3725 s, minutes 62 % 60 = 2,
        // shown "2:05".
        long minutes = (seconds / 60) % 60;
        return String.format("%01d:%02d", minutes, seconds % 60);

    }

    /**
     * 秒的格式化
     */
    private String formatSeconds(long millis) {
        long ms = millis % 1000 / 100;
        // 10450 ms gives seconds 10 and tenths 4, "10.4"; 5300 ms gives "05.3".
        long seconds = millis / 1000;
        return String.format("%02d.%01d", seconds, ms);
    }

    /**
     * recordtime 1 selects minutes:seconds and 2, 3, 4 the 10, 30, 60 second displays; any other
     * value starts no worker but still starts the blink. Calling start again before stop launches
     * an additional worker posting the same messages.
     */
    public void start(int recordtime) {
        startTime = System.currentTimeMillis();
        running = true;
        if (recordtime == 1) {
            new Thread(new MinSecThread()).start();
        } else if (recordtime == 2) {
            new Thread(new Timer10Thread()).start();
        } else if (recordtime == 3) {
            new Thread(new Timer30Thread()).start();
        } else if (recordtime == 4) {
            new Thread(new Timer60Thread()).start();
        }
        // Starts the blink cycle immediately; message 0 then keeps rescheduling itself.
        handler.sendEmptyMessage(0);
    }

    public boolean toggleBlink() {
        blinkVisible = !blinkVisible;
        return blinkVisible;
    }

    /**
     * 分钟秒级别的线程
     */
    public class MinSecThread implements Runnable {
        @Override
        public void run() {
            while (running) {
                try {
                    Thread.sleep(100);
                    // Re-checks running after the sleep so no update is posted once stop has run
                    // during it.
                    if (running) {
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // An InterruptedException from sleep lands here and the loop keeps going while
                    // running is true.
                    LogUtils.b(e.getMessage());
                }
            }
        }
    }

    /**
     * 10 秒计时线程
     */
    public class Timer10Thread implements Runnable {
        @Override
        public void run() {
            while (running) {
                try {
                    Thread.sleep(100);
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    LogUtils.b(e.getMessage());
                }
            }
        }
    }

    /**
     * 30 秒计时线程
     */
    public class Timer30Thread implements Runnable {
        @Override
        public void run() {
            while (running) {
                try {
                    Thread.sleep(100);
                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    LogUtils.b(e.getMessage());
                }
            }
        }
    }

    /**
     * 60 秒计时线程
     */
    public class Timer60Thread implements Runnable {
        @Override
        public void run() {
            while (running) {
                try {
                    Thread.sleep(100);
                    Message msg = handler.obtainMessage();
                    msg.what = 4;
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    LogUtils.b(e.getMessage());
                }
            }
        }
    }

    public void stop() {
        // stop dereferences imageView, so it has to be called before release; the icon is left
        // hidden and queued messages 0 to 4 are dropped.
        running = false;
        imageView.setVisibility(View.INVISIBLE);
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
        handler.removeMessages(4);
    }

    public void release() {
        // The null token removes every pending message and callback, then the views are dropped so
        // the Handler keeps no reference to them.
        handler.removeCallbacksAndMessages(null);
        timeView = null;
        imageView = null;
    }

}
