/*
 * Runs short ValueAnimator animations on a view. One method fades alpha; four move a single margin
 * by writing the animated value plus a fixed base into the view's layout params on each frame.
 * Each call starts its own animator and keeps no reference to it, so overlapping calls on the same
 * property all write on each frame.
 */
package com.fenveto.drone.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class ViewAnimations {
    
    /**
     * The view's layout params must be MarginLayoutParams, or the cast fails on the first frame.
     * leftMargin becomes defaultX plus the animated value; e.g. 0 to 100 with defaultX 20 moves it
     * from 20 to 120 over duration ms.
     */
    public static void animateLeftMargin(int from, int to, final View view, final int defaultX, long duration) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.leftMargin = value + defaultX;
                // Passing the params back through setLayoutParams requests a new layout; changing
                // the field alone does not.
                view.setLayoutParams(layoutParams);
            }
        });
        
        animator.setDuration(duration);
        animator.start();
    }
    
    /**
     * Sets alpha directly on each frame; BlinkIndicator chains equal-length fades from 0 to 1 and
     * from 1 to 0 back to back.
     */
    public static void animateAlpha(final View view, float from, float to, long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                view.setAlpha(value);
            }
        });
        
        animator.setDuration(duration);
        animator.start();
    }
    
    /**
     * The top-margin version of animateLeftMargin, offset by defaultY; e.g. 0 to -50 with defaultY
     * 10 slides topMargin from 10 to -40.
     */
    public static void animateTopMargin(int from, int to, final View view, final int defaultY, long duration) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.topMargin = value + defaultY;
                view.setLayoutParams(layoutParams);
            }
        });
        
        animator.setDuration(duration);
        animator.start();
    }
    
    /**
     * The right-margin version, moving from defaultX plus from to defaultX plus to.
     */
    public static void animateRightMargin(int from, int to, final View view, final int defaultX, long duration) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.rightMargin = value + defaultX;
                view.setLayoutParams(layoutParams);
            }
        });
        
        animator.setDuration(duration);
        animator.start();
    }
    
    /**
     * The bottom-margin version, offset by defaultY in the same way.
     */
    public static void animateBottomMargin(int from, int to, final View view, final int defaultY, long duration) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.bottomMargin = value + defaultY;
                view.setLayoutParams(layoutParams);
            }
        });
        
        animator.setDuration(duration);
        animator.start();
    }
}
