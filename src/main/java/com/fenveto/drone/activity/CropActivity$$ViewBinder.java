/*
 * Wires CropActivity's views after its layout is set. bind looks up the crop image layout into its
 * field. It attaches debounced click handlers that send the complete button to onCropClick and the
 * left navigation icon to onCloseClick. unbind clears the field again.
 */
package com.fenveto.drone.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class CropActivity$$ViewBinder<T extends CropActivity> implements ButterKnife.ViewBinder<T>{
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the description string names the member
    // in that failure.
    view = finder.findRequiredView(source, R.id.clip_image, "field 'clip_image'");
    target.clip_image = finder.castView(view, R.id.clip_image, "field 'clip_image'");
    view = finder.findRequiredView(source, R.id.complete, "method 'onCropClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCropClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_navigation_left, "method 'onCloseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCloseClick();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the field is reset; the click listeners stay attached to their views.
    target.clip_image = null;
  }
}
