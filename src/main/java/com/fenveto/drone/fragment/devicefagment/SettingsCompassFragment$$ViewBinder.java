/*
 * Wires the compass screen's two text views into SettingsCompassFragment and routes clicks on the
 * start view to its startFixMagnetic method. unbind clears both fields so the fragment holds no
 * views after teardown.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

/**
 * 罗盘校准
 */

public class SettingsCompassFragment$$ViewBinder<T extends SettingsCompassFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.magneticInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.magnetic_info, "field 'magneticInfo'"), R.id.magnetic_info, "field 'magneticInfo'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.start_fix_magnetic, "field 'startFixMagnetic' and method 'startFixMagnetic'");
    target.startFixMagnetic = (TextView) finder.castView(view, R.id.start_fix_magnetic, "field 'startFixMagnetic'");
    // The debouncing listener drops rapid repeat taps, so a burst of taps reaches startFixMagnetic
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startFixMagnetic();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.magneticInfo = null;
    target.startFixMagnetic = null;
  }
}
