/*
 * Binds MoreFunParaActivity's title bar, fragment container and full-screen camera settings
 * container by id, with no click handlers; unbind nulls the same three fields.
 */
package com.fenveto.drone.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class MoreFunParaActivity$$ViewBinder<T extends com.fenveto.drone.activity.MoreFunParaActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // All three views are required, so a layout missing any of these ids fails during binding.
        target.activityTitle = finder.castView((View) finder.findRequiredView(source, R.id.activity_title, "field 'activityTitle'"), R.id.activity_title, "field 'activityTitle'");
        target.moreSettingFragmentContainer = finder.castView((View) finder.findRequiredView(source, R.id.more_setting_fragment_container, "field 'moreSettingFragmentContainer'"), R.id.more_setting_fragment_container, "field 'moreSettingFragmentContainer'");
        target.cameraSettingFullContainer = finder.castView((View) finder.findRequiredView(source, R.id.camera_setting_full_container, "field 'cameraSettingFullContainer'"), R.id.camera_setting_full_container, "field 'cameraSettingFullContainer'");
    }

    @Override
    public void unbind(T target) {
        target.activityTitle = null;
        target.moreSettingFragmentContainer = null;
        target.cameraSettingFullContainer = null;
    }
}
