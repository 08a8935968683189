/*
 * Wires the resolution-switch screen's views into the fields of VideoResolutionSwicthActivity and
 * routes clicks on the back view to back2CameraActivity. bind must run after the activity's layout
 * is set, because every lookup is required and fails when its id is absent. unbind clears the same
 * five fields afterwards, so the activity stops holding view references.
 */
package com.fenveto.drone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class VideoResolutionSwicthActivity$$ViewBinder<T extends VideoResolutionSwicthActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws when the id is missing from the layout, and its description
   * string becomes part of that error message. The back view is the only one here that is both
   * stored and given a click handler.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back2CameraActivity'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled, so a double tap does not run back2CameraActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back2CameraActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_video_high, "field 'ivVideoHigh'");
    target.ivVideoHigh = finder.castView(view, R.id.iv_video_high, "field 'ivVideoHigh'");
    view = finder.findRequiredView(source, R.id.rl_video_high, "field 'rlVideoHigh'");
    target.rlVideoHigh = finder.castView(view, R.id.rl_video_high, "field 'rlVideoHigh'");
    view = finder.findRequiredView(source, R.id.iv_video_bad, "field 'ivVideoBad'");
    target.ivVideoBad = finder.castView(view, R.id.iv_video_bad, "field 'ivVideoBad'");
    view = finder.findRequiredView(source, R.id.rl_video_bad, "field 'rlVideoBad'");
    target.rlVideoBad = finder.castView(view, R.id.rl_video_bad, "field 'rlVideoBad'");
  }

  /**
   * Nulls exactly the fields that bind assigned; the click listener stays attached to the back
   * view itself.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.ivVideoHigh = null;
    target.rlVideoHigh = null;
    target.ivVideoBad = null;
    target.rlVideoBad = null;
  }
}
