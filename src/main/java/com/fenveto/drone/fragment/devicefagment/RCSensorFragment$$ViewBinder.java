/*
 * Connects RCSensorFragment's layout by binding the save text view into sensorModeSave and calling
 * save on each tap; unbind clears that field.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class RCSensorFragment$$ViewBinder<T extends RCSensorFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws at bind time if sensor_mode_save is missing from the layout.
    view = finder.findRequiredView(source, R.id.sensor_mode_save, "field 'sensorModeSave' and method 'save'");
    target.sensorModeSave = finder.castView(view, R.id.sensor_mode_save, "field 'sensorModeSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.sensorModeSave = null;
  }
}
