/*
 * Connects the two signal images and their enclosing panels in SettingsSignalSwitchFragment to
 * views in its inflated layout. bind finds each required id with findRequiredView and casts it
 * with castView, so a missing or wrongly typed view fails with an error naming the quoted field.
 * The fragment reaches this binder through ButterKnife.bind in onCreateView and ButterKnife.unbind
 * in onDestroyView.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class SettingsSignalSwitchFragment$$ViewBinder<T extends com.fenveto.drone.fragment.devicefagment.SettingsSignalSwitchFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.iv_signal_low, "field 'iv_signal_low'");
        target.iv_signal_low = finder.castView(view, R.id.iv_signal_low, "field 'iv_signal_low'");
        view = finder.findRequiredView(source, R.id.rl_signal_low, "field 'rlSignalLow'");
        target.rlSignalLow = finder.castView(view, R.id.rl_signal_low, "field 'rlSignalLow'");
        view = finder.findRequiredView(source, R.id.iv_signal_high, "field 'iv_signal_high'");
        target.iv_signal_high = finder.castView(view, R.id.iv_signal_high, "field 'iv_signal_high'");
        view = finder.findRequiredView(source, R.id.rl_signal_high, "field 'rlSignalHigh'");
        target.rlSignalHigh = finder.castView(view, R.id.rl_signal_high, "field 'rlSignalHigh'");
    }

    /**
     * Nulls the four fields set by bind, so the fragment holds no views once its view is
     * destroyed.
     */
    @Override
    public void unbind(T target) {
        target.iv_signal_low = null;
        target.rlSignalLow = null;
        target.iv_signal_high = null;
        target.rlSignalHigh = null;
    }
}
