/*
 * Connects SettingsConnectWifiFragment's four view fields to views found by id in the inflated
 * layout, and routes clicks on three views to its handler methods. bind must run before the
 * fragment touches those fields. unbind later nulls them. findRequiredView fails with the given
 * description string when an id is missing from the layout, so each string names the field or
 * method that needed it.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class SettingsConnectWifiFragment$$ViewBinder<T extends SettingsConnectWifiFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.wifiName = finder.castView(finder.findRequiredView(source, R.id.wifi_name, "field 'wifiName'"), R.id.wifi_name, "field 'wifiName'");
    target.wifiNewKey = finder.castView(finder.findRequiredView(source, R.id.wifi_new_key, "field 'wifiNewKey'"), R.id.wifi_new_key, "field 'wifiNewKey'");
    target.psAlert = finder.castView(finder.findRequiredView(source, R.id.seting_wifi_pw, "field 'psAlert'"), R.id.seting_wifi_pw, "field 'psAlert'");
    // One lookup serves both the wifiConfirm field and the wifi_confirm click handler, so its
    // description names both.
    view = finder.findRequiredView(source, R.id.wifi_confirm, "field 'wifiConfirm' and method 'wifi_confirm'");
    target.wifiConfirm = finder.castView(view, R.id.wifi_confirm, "field 'wifiConfirm'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not call
    // wifi_confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wifi_confirm();
      }
    });
    // The delete buttons only get listeners and are never stored in fields, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.delete_key, "method 'delete_key'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete_key();
      }
    });
    view = finder.findRequiredView(source, R.id.delete_wifi_name, "method 'delete_wifi_name'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete_wifi_name();
      }
    });
  }

  /**
   * Only the four field references are cleared. The click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.wifiName = null;
    target.wifiNewKey = null;
    target.psAlert = null;
    target.wifiConfirm = null;
  }
}
