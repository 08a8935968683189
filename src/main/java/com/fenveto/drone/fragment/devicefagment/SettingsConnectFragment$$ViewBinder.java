/*
 * Finds the six views of the wireless-link settings layout by id, casts each to its declared type
 * and stores it in the matching SettingsConnectFragment field. A missing id makes findRequiredView
 * fail during bind. No listeners are attached here; the fragment sets them in initView. unbind
 * nulls all six fields so the fragment holds no views once its view is gone.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

/**
 * 描述: 无线链接设置
 */
public class SettingsConnectFragment$$ViewBinder<T extends SettingsConnectFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mLayoutSettingRCWifi = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.setting_rc_wifi, "field 'mLayoutSettingRCWifi'"), R.id.setting_rc_wifi, "field 'mLayoutSettingRCWifi'");
    target.mLayoutSettingDroneWifi = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.setting_drone_wifi, "field 'mLayoutSettingDroneWifi'"), R.id.setting_drone_wifi, "field 'mLayoutSettingDroneWifi'");
    target.mLayoutConnectRCWifi = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.setting_connect_rc_wifi, "field 'mLayoutConnectRCWifi'"), R.id.setting_connect_rc_wifi, "field 'mLayoutConnectRCWifi'");
    target.mTextDroneWifi = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_drone_name, "field 'mTextDroneWifi'"), R.id.tv_drone_name, "field 'mTextDroneWifi'");
    target.mLayoutSettingSingnal = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_singnal_change, "field 'mLayoutSettingSingnal'"), R.id.layout_singnal_change, "field 'mLayoutSettingSingnal'");
    target.mSpinnerSingnal = (Spinner) finder.castView((View) finder.findRequiredView(source, R.id.spinner_singnal_changed, "field 'mSpinnerSingnal'"), R.id.spinner_singnal_changed, "field 'mSpinnerSingnal'");
  }

  @Override
  public void unbind(T target) {
    // The fields cleared here must match those bound above one for one, so any field added to bind
    // also needs a line here.
    target.mLayoutSettingRCWifi = null;
    target.mLayoutSettingDroneWifi = null;
    target.mLayoutConnectRCWifi = null;
    target.mTextDroneWifi = null;
    target.mLayoutSettingSingnal = null;
    target.mSpinnerSingnal = null;
  }
}
