/*
 * Binds SettingsModifyWifiFragment's views. bind finds the name and key fields, the confirm text
 * view and the two clear icons, and stores each on the target. It gives the confirm view and both
 * icons debounced click listeners that call wifi_confirm, delete_wifi_name and delete_key. unbind
 * nulls all five stored references but leaves the listeners on the views.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class SettingsModifyWifiFragment$$ViewBinder<T extends SettingsModifyWifiFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wifi_name, "field 'wifiName'");
    target.wifiName = finder.castView(view, R.id.wifi_name, "field 'wifiName'");
    view = finder.findRequiredView(source, R.id.wifi_new_key, "field 'wifiNewKey'");
    target.wifiNewKey = finder.castView(view, R.id.wifi_new_key, "field 'wifiNewKey'");
    // A single lookup serves both the stored field and the click listener, so one view gets both.
    view = finder.findRequiredView(source, R.id.wifi_confirm, "field 'wifiConfirm' and method 'wifi_confirm'");
    target.wifiConfirm = finder.castView(view, R.id.wifi_confirm, "field 'wifiConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.wifi_confirm();
      }
    });
    view = finder.findRequiredView(source, R.id.delete_wifi_name, "field 'deleteWifiName' and method 'delete_wifi_name'");
    target.deleteWifiName = finder.castView(view, R.id.delete_wifi_name, "field 'deleteWifiName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.delete_wifi_name();
      }
    });
    view = finder.findRequiredView(source, R.id.delete_key, "field 'deleteKey' and method 'delete_key'");
    target.deleteKey = finder.castView(view, R.id.delete_key, "field 'deleteKey'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.delete_key();
      }
    });
  }

  /**
   * Runs on ButterKnife.unbind from onDestroyView; after it, the fragment's view fields are null
   * and must not be used until bind runs again.
   */
  @Override public void unbind(T target) {
    target.wifiName = null;
    target.wifiNewKey = null;
    target.wifiConfirm = null;
    target.deleteWifiName = null;
    target.deleteKey = null;
  }
}
