/*
 * Connects the six view fields of SettingsRCFragment to views in its inflated layout and clears
 * them again. In bind, each id is looked up with findRequiredView, and castView then converts the
 * result to the field's declared type; the quoted text names the field in the error raised if the
 * view is absent or of the wrong type. SettingsRCFragment triggers bind through ButterKnife.bind
 * in onCreateView and unbind through ButterKnife.unbind in onDestroyView.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class SettingsRCFragment$$ViewBinder<T extends com.fenveto.drone.fragment.devicefagment.SettingsRCFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // Every view is required, so a layout without any of these ids fails at bind time rather
        // than leaving a field null.
        view = finder.findRequiredView(source, R.id.settings_rc_fm_container, "field 'settingsRcFmContainer'");
        target.settingsRcFmContainer = finder.castView(view, R.id.settings_rc_fm_container, "field 'settingsRcFmContainer'");
        view = finder.findRequiredView(source, R.id.rb_rc_sensor, "field 'rbRcSensor'");
        target.rbRcSensor = finder.castView(view, R.id.rb_rc_sensor, "field 'rbRcSensor'");
        view = finder.findRequiredView(source, R.id.rb_rc_rocker, "field 'rbRcRocker'");
        target.rbRcRocker = finder.castView(view, R.id.rb_rc_rocker, "field 'rbRcRocker'");
        view = finder.findRequiredView(source, R.id.rb_rc_safety_rocker, "field 'rbRcSafetyRocker'");
        target.rbRcSafetyRocker = finder.castView(view, R.id.rb_rc_safety_rocker, "field 'rbRcSafetyRocker'");
        view = finder.findRequiredView(source, R.id.rb_rc_blueth_rocker, "field 'rbRcBluetooth'");
        target.rbRcBluetooth = finder.castView(view, R.id.rb_rc_blueth_rocker, "field 'rbRcBluetooth'");
        view = finder.findRequiredView(source, R.id.rg_rc, "field 'rg_rc'");
        target.rg_rc = finder.castView(view, R.id.rg_rc, "field 'rg_rc'");
    }

    /**
     * Nulls the same six fields that bind set, so the fragment keeps no view references once its
     * view is destroyed.
     */
    @Override
    public void unbind(T target) {
        target.settingsRcFmContainer = null;
        target.rbRcSensor = null;
        target.rbRcRocker = null;
        target.rbRcSafetyRocker = null;
        target.rbRcBluetooth = null;
        target.rg_rc = null;
    }
}
