/*
 * Binds SettingsInputPWFragment's views after inflation. bind finds the password field and the two
 * buttons in the given source, stores the field on the target, and sends each button's debounced
 * click to wifi_confirm or delete_key. unbind clears only the stored field.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class SettingsInputPWFragment$$ViewBinder<T extends SettingsInputPWFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the description string when an id is absent, so
    // the layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.wifi_new_key, "field 'wifiNewKey'");
    target.wifiNewKey = finder.castView(view, R.id.wifi_new_key, "field 'wifiNewKey'");
    view = finder.findRequiredView(source, R.id.wifi_confirm, "method 'wifi_confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.wifi_confirm();
      }
    });
    view = finder.findRequiredView(source, R.id.delete_key, "method 'delete_key'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.delete_key();
      }
    });
  }

  @Override public void unbind(T target) {
    target.wifiNewKey = null;
  }
}
