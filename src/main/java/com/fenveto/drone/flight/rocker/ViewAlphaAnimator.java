/*
 * Fades a view's alpha between two values with a ValueAnimator whose listener writes each value to
 * the view; a new call replaces the held animator.
 */
package com.fenveto.drone.flight.rocker;

import android.animation.ValueAnimator;
import android.view.View;

public class ViewAlphaAnimator {

  public ValueAnimator animator = null;

  public ViewAlphaAnimator() {
  }

  public void animateAlpha(final View view, float startAlpha, float endAlpha, long duration) {
    // Stops the running fade so it can't keep writing alpha alongside the new one.
    if (animator != null) {
      animator.cancel();
    }
    animator = ValueAnimator.ofFloat(startAlpha, endAlpha);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        view.setAlpha(value);
      }
    });
    animator.setDuration(duration);
    animator.setTarget(view);
    animator.setRepeatCount(0);
    animator.start();
  }
}
