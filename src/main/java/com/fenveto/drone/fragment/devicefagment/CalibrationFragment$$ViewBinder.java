/*
 * Generated binder that wires CalibrationFragment's four view fields to their layout views by id.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class CalibrationFragment$$ViewBinder<T extends com.fenveto.drone.fragment.devicefagment.CalibrationFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required and cast to the field's declared type, RadioButton, FrameLayout or
   * RadioGroup. A missing id fails here, before the fragment's init uses the views.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rb_compass, "field 'rb_compass'");
    target.rb_compass = finder.castView(view, R.id.rb_compass, "field 'rb_compass'");
    view = finder.findRequiredView(source, R.id.rb_remote_control, "field 'rb_remote_control'");
    target.rb_remote_control = finder.castView(view, R.id.rb_remote_control, "field 'rb_remote_control'");
    view = finder.findRequiredView(source, R.id.settings_calibration, "field 'settings_calibration'");
    target.settings_calibration = finder.castView(view, R.id.settings_calibration, "field 'settings_calibration'");
    view = finder.findRequiredView(source, R.id.rg_container, "field 'rg_container'");
    target.rg_container = finder.castView(view, R.id.rg_container, "field 'rg_container'");
  }

  /**
   * Clears all four fields, so the fragment keeps no references to the views of the layout it was
   * bound to.
   */
  @Override public void unbind(T target) {
    target.rb_compass = null;
    target.rb_remote_control = null;
    target.settings_calibration = null;
    target.rg_container = null;
  }
}
