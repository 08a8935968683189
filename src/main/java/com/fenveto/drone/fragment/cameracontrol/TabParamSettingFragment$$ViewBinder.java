/*
 * Binds the camera-parameter fragment's five clickable rows and its frame-rate label. Each row is
 * stored as a plain View, so no cast is needed. Each row also gets a debounced listener that calls
 * the matching handler on the target: white_balance, iso_setting, ev_setting, videoFpv or
 * videoResolution. tvFpv is looked up for display only. unbind nulls all six fields.
 */
package com.fenveto.drone.fragment.cameracontrol;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class TabParamSettingFragment$$ViewBinder<T extends TabParamSettingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.white_balance, "field 'whiteBalance' and method 'white_balance'");
        target.whiteBalance = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.white_balance();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iso_setting, "field 'isoSetting' and method 'iso_setting'");
        target.isoSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iso_setting();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ev_setting, "field 'evSetting' and method 'ev_setting'");
        target.evSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ev_setting();
            }
        });
        // Setting a click listener makes the row clickable, but the fragment's initData runs after
        // bind and may call setClickable(false). Taps on the row then no longer reach this
        // listener.
        view = (View) finder.findRequiredView(source, R.id.rl_video_fpv, "field 'rlVideoFpv' and method 'videoFpv'");
        target.rlVideoFpv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.videoFpv();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_video_resolution, "field 'videoResolution' and method 'videoResolution'");
        target.videoResolution = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.videoResolution();
            }
        });
        // The label gets no listener; it is only held for display.
        target.tvFpv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_fpv, "field 'tvFpv'"), R.id.tv_fpv, "field 'tvFpv'");
    }

    @Override
    public void unbind(T target) {
        target.whiteBalance = null;
        target.isoSetting = null;
        target.evSetting = null;
        target.rlVideoFpv = null;
        target.videoResolution = null;
        target.tvFpv = null;
    }
}
