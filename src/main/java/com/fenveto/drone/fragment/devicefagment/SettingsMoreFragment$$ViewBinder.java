/*
 * Connects the ten view fields of SettingsMoreFragment to views in its inflated layout and clears
 * them again. ButterKnife.bind runs bind with the fragment's root view as source, and
 * ButterKnife.unbind runs unbind from onDestroyView. Between those calls the fields hold live
 * views; after unbind they are null.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.view.View;

import com.fenveto.drone.R;

public class SettingsMoreFragment$$ViewBinder<T extends com.fenveto.drone.fragment.devicefagment.SettingsMoreFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks up a view by id in source, which throws if the id is absent, then casts it
    // to the field's declared type; the quoted text names the field in that error message.
    view = finder.findRequiredView(source, R.id.rb_ota_upgrade, "field 'rbOtaUpgrade'");
    target.rbOtaUpgrade = finder.castView(view, R.id.rb_ota_upgrade, "field 'rbOtaUpgrade'");
    view = finder.findRequiredView(source, R.id.rb_ftp_upgrade, "field 'rbFtpUpgrade'");
    target.rbFtpUpgrade = finder.castView(view, R.id.rb_ftp_upgrade, "field 'rbFtpUpgrade'");
    view = finder.findRequiredView(source, R.id.rb_rcftp_upgrade, "field 'rbRCFtpUpgrade'");
    target.rbRCFtpUpgrade = finder.castView(view, R.id.rb_rcftp_upgrade, "field 'rbRCFtpUpgrade'");
    view = finder.findRequiredView(source, R.id.rb_storage_rest, "field 'rbStorageRest'");
    target.rbStorageRest = finder.castView(view, R.id.rb_storage_rest, "field 'rbStorageRest'");
    view = finder.findRequiredView(source, R.id.settings_more_fm_container, "field 'settingsMoreFmContainer'");
    target.settingsMoreFmContainer = finder.castView(view, R.id.settings_more_fm_container, "field 'settingsMoreFmContainer'");
    view = finder.findRequiredView(source, R.id.iv_os_dot, "field 'ivOsDot'");
    target.ivOsDot = finder.castView(view, R.id.iv_os_dot, "field 'ivOsDot'");
    view = finder.findRequiredView(source, R.id.iv_ftp_dot, "field 'ivFtpDot'");
    target.ivFtpDot = finder.castView(view, R.id.iv_ftp_dot, "field 'ivFtpDot'");
    view = finder.findRequiredView(source, R.id.iv_rcftp_dot, "field 'ivRCFtpDot'");
    target.ivRCFtpDot = finder.castView(view, R.id.iv_rcftp_dot, "field 'ivRCFtpDot'");
    view = finder.findRequiredView(source, R.id.tab_rc, "field 'layoutTabRc'");
    target.layoutTabRc = finder.castView(view, R.id.tab_rc, "field 'layoutTabRc'");
    view = finder.findRequiredView(source, R.id.layout_tab, "field 'layout_tab'");
    target.layout_tab = finder.castView(view, R.id.layout_tab, "field 'layout_tab'");
  }

  /**
   * Nulls exactly the fields set in bind so the fragment keeps no reference to the destroyed view
   * hierarchy; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.rbOtaUpgrade = null;
    target.rbFtpUpgrade = null;
    target.rbRCFtpUpgrade = null;
    target.rbStorageRest = null;
    target.settingsMoreFmContainer = null;
    target.ivOsDot = null;
    target.ivFtpDot = null;
    target.ivRCFtpDot = null;
    target.layoutTabRc = null;
    target.layout_tab = null;
  }
}
