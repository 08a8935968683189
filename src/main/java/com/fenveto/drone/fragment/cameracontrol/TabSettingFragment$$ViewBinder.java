/*
 * Binds the settings fragment's views. The short_video_angle row is cast to RelativeLayout and
 * given a debounced listener that calls shortVideoAngle, and the tvEisOnff label is looked up for
 * display. unbind clears both fields.
 */
package com.fenveto.drone.fragment.cameracontrol;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class TabSettingFragment$$ViewBinder<T extends TabSettingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.short_video_angle, "field 'shortVideoAngle' and method 'shortVideoAngle'");
        target.shortVideoAngle = (RelativeLayout) finder.castView(view, R.id.short_video_angle, "field 'shortVideoAngle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shortVideoAngle();
            }
        });
        // The label is held only so the fragment can grey its text.
        target.tvEisOnff = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_eis_onff, "field 'tvEisOnff'"), R.id.tv_eis_onff, "field 'tvEisOnff'");
    }

    @Override
    public void unbind(T target) {
        target.shortVideoAngle = null;
        target.tvEisOnff = null;
    }
}
