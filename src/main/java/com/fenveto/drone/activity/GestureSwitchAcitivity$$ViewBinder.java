/*
 * ButterKnife binder for GestureSwitchAcitivity, used by ButterKnife.bind. bind fills the target's
 * five view fields and sends clicks on back to back2SettingActivity, and unbind nulls the same
 * fields.
 */
package com.fenveto.drone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class GestureSwitchAcitivity$$ViewBinder<T extends GestureSwitchAcitivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from the layout. The description string
        // names the field and method in that error.
        view = (View) finder.findRequiredView(source, R.id.back, "field 'back' and method 'back2SettingActivity'");
        target.back = (ImageView) finder.castView(view, R.id.back, "field 'back'");
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so rapid taps call back2SettingActivity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back2SettingActivity();
            }
        });
        target.ivLeftHand = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_left_hand, "field 'ivLeftHand'"), R.id.iv_left_hand, "field 'ivLeftHand'");
        target.rlLeftHand = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_left_hand, "field 'rlLeftHand'"), R.id.rl_left_hand, "field 'rlLeftHand'");
        target.ivRightHand = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_right_hand, "field 'ivRightHand'"), R.id.iv_right_hand, "field 'ivRightHand'");
        target.rlRightHand = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_right_hand, "field 'rlRightHand'"), R.id.rl_right_hand, "field 'rlRightHand'");
    }

    @Override
    public void unbind(T acitivity) {
        // Only the fields are cleared. The listener set on the back view stays attached.
        acitivity.back = null;
        acitivity.ivLeftHand = null;
        acitivity.rlLeftHand = null;
        acitivity.ivRightHand = null;
        acitivity.rlRightHand = null;
    }
}
