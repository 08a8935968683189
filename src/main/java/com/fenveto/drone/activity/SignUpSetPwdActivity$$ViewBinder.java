/*
 * Binds the password and profile screen's seven views into the target's fields. For the complete
 * and back views it also installs debouncing click listeners that call gotoSignIn and back on the
 * target. unbind nulls the same seven fields, and the click listeners stay attached to the views.
 */
package com.fenveto.drone.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class SignUpSetPwdActivity$$ViewBinder<T extends SignUpSetPwdActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.sign_up_complete, "field 'signUpComplete' and method 'gotoSignIn'");
        target.signUpComplete = finder.castView(view, R.id.sign_up_complete, "field 'signUpComplete'");
        // DebouncingOnClickListener ignores a click that arrives before the previous one has
        // settled, so a quick double tap does not run gotoSignIn twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.gotoSignIn();
            }
        });
        view = finder.findRequiredView(source, R.id.set_pwd_back, "field 'setPwdBack' and method 'back'");
        target.setPwdBack = finder.castView(view, R.id.set_pwd_back, "field 'setPwdBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.back();
            }
        });
        // The remaining views are only assigned here. tv_male, tv_female and the avatar image get
        // their click listeners in the activity's onCreate.
        view = finder.findRequiredView(source, R.id.et_set_pwd, "field 'etSetPwd'");
        target.etSetPwd = finder.castView(view, R.id.et_set_pwd, "field 'etSetPwd'");
        view = finder.findRequiredView(source, R.id.image_touxiang, "field 'iv_touxiang'");
        target.iv_touxiang = finder.castView(view, R.id.image_touxiang, "field 'iv_touxiang'");
        view = finder.findRequiredView(source, R.id.et_set_name, "field 'etSetName'");
        target.etSetName = finder.castView(view, R.id.et_set_name, "field 'etSetName'");
        view = finder.findRequiredView(source, R.id.tv_male, "field 'tv_male'");
        target.tv_male = finder.castView(view, R.id.tv_male, "field 'tv_male'");
        view = finder.findRequiredView(source, R.id.tv_female, "field 'tv_female'");
        target.tv_female = finder.castView(view, R.id.tv_female, "field 'tv_female'");
    }

    @Override
    public void unbind(T target) {
        target.signUpComplete = null;
        target.setPwdBack = null;
        target.etSetPwd = null;
        target.iv_touxiang = null;
        target.etSetName = null;
        target.tv_male = null;
        target.tv_female = null;
    }
}
