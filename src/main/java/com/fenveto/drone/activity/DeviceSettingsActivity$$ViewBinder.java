/*
 * Binds the settings activity's views from its layout to the activity's fields, and unbinds them
 * again. bind looks up each required view by id, casts it to the field's type and stores it on the
 * target. It also attaches a debounced click listener that calls exit(). unbind clears the same
 * fields so the activity no longer holds the views.
 */
package com.fenveto.drone.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class DeviceSettingsActivity$$ViewBinder<T extends DeviceSettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, so any layout that
    // lacks one of these ids fails at bind time with the quoted field description in the message.
    view = finder.findRequiredView(source, R.id.fm_container, "field 'fmContainer'");
    target.fmContainer = finder.castView(view, R.id.fm_container, "field 'fmContainer'");
    view = finder.findRequiredView(source, R.id.device_setting_fragment_title, "field 'deviceSettingFragmentTitle'");
    target.deviceSettingFragmentTitle = finder.castView(view, R.id.device_setting_fragment_title, "field 'deviceSettingFragmentTitle'");
    // This one view is both stored in a field and wired to a method, which is why its lookup
    // description names both.
    view = finder.findRequiredView(source, R.id.device_setting_exit, "field 'deviceSettingExit' and method 'exit'");
    target.deviceSettingExit = finder.castView(view, R.id.device_setting_exit, "field 'deviceSettingExit'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // dispatched, so a double tap on the exit icon calls exit() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.exit();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_other_dot, "field 'ivOtherDot'");
    target.ivOtherDot = finder.castView(view, R.id.iv_other_dot, "field 'ivOtherDot'");
    view = finder.findRequiredView(source, R.id.rb_settings_new_compass, "field 'rbSettingsNewCompass'");
    target.rbSettingsNewCompass = finder.castView(view, R.id.rb_settings_new_compass, "field 'rbSettingsNewCompass'");
    view = finder.findRequiredView(source, R.id.rb_settings_new_camera, "field 'rbSettingsNewCamera'");
    target.rbSettingsNewCamera = finder.castView(view, R.id.rb_settings_new_camera, "field 'rbSettingsNewCamera'");
    view = finder.findRequiredView(source, R.id.rb_settings_new_connect, "field 'rbSettingsNewConnect'");
    target.rbSettingsNewConnect = finder.castView(view, R.id.rb_settings_new_connect, "field 'rbSettingsNewConnect'");
    view = finder.findRequiredView(source, R.id.rb_settings_new_drone, "field 'rbSettingsNewDrone'");
    target.rbSettingsNewDrone = finder.castView(view, R.id.rb_settings_new_drone, "field 'rbSettingsNewDrone'");
    view = finder.findRequiredView(source, R.id.rb_settings_new_more, "field 'rbSettingsNewMore'");
    target.rbSettingsNewMore = finder.castView(view, R.id.rb_settings_new_more, "field 'rbSettingsNewMore'");
    view = finder.findRequiredView(source, R.id.iv_new_compass, "field 'ivNewCompass'");
    target.ivNewCompass = finder.castView(view, R.id.iv_new_compass, "field 'ivNewCompass'");
    // The view with id iv_new_rc is stored in the field ivNewConnect, so the id and the field name
    // differ here.
    view = finder.findRequiredView(source, R.id.iv_new_rc, "field 'ivNewConnect'");
    target.ivNewConnect = finder.castView(view, R.id.iv_new_rc, "field 'ivNewConnect'");
    view = finder.findRequiredView(source, R.id.iv_new_more, "field 'ivNewMore'");
    target.ivNewMore = finder.castView(view, R.id.iv_new_more, "field 'ivNewMore'");
    view = finder.findRequiredView(source, R.id.iv_settings, "field 'ivSettings'");
    target.ivSettings = finder.castView(view, R.id.iv_settings, "field 'ivSettings'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays on the exit view
   * itself.
   */
  @Override public void unbind(T target) {
    target.fmContainer = null;
    target.deviceSettingFragmentTitle = null;
    target.deviceSettingExit = null;
    target.ivOtherDot = null;
    target.rbSettingsNewCompass = null;
    target.rbSettingsNewCamera = null;
    target.rbSettingsNewConnect = null;
    target.rbSettingsNewDrone = null;
    target.rbSettingsNewMore = null;
    target.ivNewCompass = null;
    target.ivNewConnect = null;
    target.ivNewMore = null;
    target.ivSettings = null;
    target.mIvBack = null;
  }
}
