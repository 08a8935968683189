/*
 * Drives an on-screen stopwatch and a blinking icon. start2 records the start time and launches a
 * background thread that posts a message every 100 ms. The handler runs on the thread that created
 * this object, recomputes the elapsed time and writes it into the text view, while message 0
 * toggles the icon each second. stop clears running, which ends the ticker loop, and removes
 * pending messages.
 */
package com.fenveto.drone.utils;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TimerDisplay {
    private long startTime;
    private long elapsed;
    public boolean running = false;
    private TextView timeText;
    private ImageView icon;


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Minute mode shows the elapsed time as m:ss.
                elapsed = System.currentTimeMillis() - startTime;
                timeText.setText(formatMinutes(elapsed));
            } else if (msg.what == 2) {
                elapsed = System.currentTimeMillis() - startTime;

                String s = formatSeconds(elapsed);

                // Readings from 10.1 to 10.5 are shown as 10.0, so the display holds at 10.0 for
                // about half a second before showing 10.6 and onward.
                if (s.equals("10.1") || s.equals("10.2") || s.equals("10.3") || s.equals("10.4") || s.equals("10.5")) {

                    timeText.setText("10.0");

                } else {

                    timeText.setText(formatSeconds(elapsed));

                }
                if (timeText.getText().toString().equals("10.0")) {

                }

            } else {


                if (toggleBlink()) {
                    icon.setVisibility(View.INVISIBLE);
                } else {
                    icon.setVisibility(View.VISIBLE);
                }
                // Message 0 reposts itself every second, so the blink keeps running until stop
                // removes it.
                handler.sendEmptyMessageDelayed(0, 1000);


            }
        }
    };


    public TimerDisplay(TextView timeText, ImageView icon) {
        this.timeText = timeText;
        this.icon = icon;
    }

    /**
     * Minutes and seconds both wrap at 60, and the format ignores the tenths argument: 125300 ms
     * gives 125 seconds, which is 2 minutes 5 seconds, hence "2:05".
     */
    private String formatMinutes(long millis) {
        long millisec = (millis % 1000) / 100;
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        seconds = seconds % 60;
        minutes = minutes % 60;
        return String.format("%01d:%02d", minutes, seconds, millisec);
    }

    /**
     * Seconds wrap at 60: 10340 ms gives "10.3" and 65000 ms gives "05.0".
     */
    private String formatSeconds(long millis) {
        long millisec = (millis % 1000) / 100;
        long seconds = (millis / 1000) % 60;
        return String.format("%02d.%01d", seconds, millisec);
    }

    // mode: 1->minute, 2->second
    public void start2(int mode) {
        // Each call starts another ticker thread and another blink loop, so calling it twice
        // without stop doubles both.
        this.startTime = System.currentTimeMillis();
        this.running = true;
        if (mode == 1) {
            Thread minuteTicker = new Thread(new MinuteTicker());
            minuteTicker.start();
        } else {
            Thread tenthTicker = new Thread(new TenthTicker());
            tenthTicker.start();
        }
        handler.sendEmptyMessage(0);
    }





    public class MinuteTicker implements Runnable {
        public void run() {
            while (running) {
                try {
                    Thread.sleep(100);
                    Message m = handler.obtainMessage();
                    m.what = 1;
                    handler.sendMessage(m);
                } catch (Exception e) {
                    LogUtils.error(e.getMessage());
                }

            }
        }
    }

    public class TenthTicker implements Runnable {
        public void run() {
            while (running) {
                try {
                    Thread.sleep(100);
                    Message m = handler.obtainMessage();
                    m.what = 2;
                    handler.sendMessage(m);
                } catch (Exception e) {
                    LogUtils.error(e.getMessage());
                }
            }
        }
    }

    /**
     * Starts true, so the first toggle returns false and the icon is shown first.
     */
    boolean blinkState = true;

    public boolean toggleBlink() {
        blinkState = !blinkState;
        return blinkState;
    }

    /**
     * Ticker threads see running as false only after their current 100 ms sleep ends.
     */
    public void stop() {
        running = false;
        icon.setVisibility(View.INVISIBLE);
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(2);

    }

}
