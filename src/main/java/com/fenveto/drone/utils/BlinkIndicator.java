/*
 * Fades one bound ImageView in and out in a loop to show a level, through a shared instance
 * created on first use. updateLevel is the entry point: a flyState of 1 or a level of 0 stops the
 * blink, and any other level starts it. The handler alternates message 100, a fade from 0 to 1,
 * with message 101, a fade from 1 to 0. Each message posts the other after blinkInterval, so one
 * full cycle takes twice that long. The blinking flag makes repeated start or stop calls do
 * nothing.
 */
package com.fenveto.drone.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.fenveto.drone.AppConstants;

public class BlinkIndicator {
    
    public static BlinkIndicator instance;
    
    public static BlinkIndicator getInstance() {
        if (instance == null) {
            instance = new BlinkIndicator();
        }
        return instance;
    }
    
    private ImageView imageView;
    
    /**
     * Length in ms of each fade and of each delay between messages, so one fade-in plus fade-out
     * cycle takes 3000 ms.
     */
    private int blinkInterval = 1500;
    @SuppressLint("HandlerLeak")
    private Handler blinkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                if (imageView != null) {
                    ViewAnimations.animateAlpha(imageView, 0, 1, blinkInterval);
                }
                blinkHandler.sendEmptyMessageDelayed(101, blinkInterval);
            } else if (msg.what == 101) {
                if (imageView != null) {
                    ViewAnimations.animateAlpha(imageView, 1, 0, blinkInterval);
                }
                blinkHandler.sendEmptyMessageDelayed(100, blinkInterval);
            }
        }
    };
    boolean blinking;
    
    /**
     * 开始闪烁
     */
    private void startBlink(int imageLevel) {
        // While a blink is running, a new nonzero level is ignored, and the image keeps the level
        // it got when the blink began.
        if (!blinking) {
            blinking = true;
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageLevel(imageLevel);
            // Starting at alpha 0 matches message 100, whose fade begins at 0.
            imageView.setAlpha(0f);
            // Clearing any queued messages first means only one 100/101 chain runs at a time.
            blinkHandler.removeCallbacksAndMessages(null);
            blinkHandler.sendEmptyMessage(100);
        }
    }
    
    /**
     * @Title: updateLevel
     * @Description: 更新闪烁级别
     */
    public void updateLevel(int imageLevel) {
        if (AppConstants.flyState == 1) {
            imageLevel = 0;
        }
        
        if (imageView == null) {
            return;
        }
        
        // A level of 0 means stop. It also reaches here whenever the flyState check above forces
        // it.
        if (imageLevel == 0) {
            stopBlink();
            return;
        }
        startBlink(imageLevel);
    }
    
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
    
    public void stopBlink() {
        if (imageView == null) {
            return;
        }
        // Hiding the view and clearing the queue together end the loop, because each message only
        // re-posts the other one.
        if (blinking) {
            imageView.setVisibility(View.GONE);
            blinking = false;
            blinkHandler.removeCallbacksAndMessages(null);
        }
    }
    
    public void release() {
        // Clearing the static field makes the next getInstance build a fresh indicator with no
        // view bound.
        instance = null;
        imageView = null;
        if (blinkHandler != null) {
            blinkHandler.removeCallbacksAndMessages(null);
        }
    }

    public void bind(ImageView imageView) {
        setImageView(imageView);
    }

    public void setLevel(int imageLevel) {
        updateLevel(imageLevel);
    }

    public void stop() {
        stopBlink();
    }
}
