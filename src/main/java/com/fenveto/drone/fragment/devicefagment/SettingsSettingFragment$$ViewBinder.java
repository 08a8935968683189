/*
 * Connects the two radio buttons and the page container of SettingsSettingFragment to views in its
 * inflated layout. bind finds each required id and casts it to the field's type; a missing or
 * wrongly typed view raises an error naming the quoted field. ButterKnife.bind and
 * ButterKnife.unbind in the fragment's view lifecycle reach this binder.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class SettingsSettingFragment$$ViewBinder<T extends com.fenveto.drone.fragment.devicefagment.SettingsSettingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.rb_signal_switch, "field 'rbSignalSwitch'");
        target.rbSignalSwitch = finder.castView(view, R.id.rb_signal_switch, "field 'rbSignalSwitch'");
        view = finder.findRequiredView(source, R.id.rb_modify_wifi, "field 'rbModifyWifi'");
        target.rbModifyWifi = finder.castView(view, R.id.rb_modify_wifi, "field 'rbModifyWifi'");
        view = finder.findRequiredView(source, R.id.settings_setting_fm_container, "field 'settingsSettingFmContainer'");
        target.settingsSettingFmContainer = finder.castView(view, R.id.settings_setting_fm_container, "field 'settingsSettingFmContainer'");
    }

    /**
     * Nulls the three fields set by bind, so no view outlives the fragment's destroyed view.
     */
    @Override
    public void unbind(T target) {
        target.rbSignalSwitch = null;
        target.rbModifyWifi = null;
        target.settingsSettingFmContainer = null;
    }
}
