/*
 * Connects the terms screen's layout to its fields. bind looks up each of five required views by
 * id in the source and casts it into the matching field on the target. unbind clears those same
 * five fields so the target no longer holds the views.
 */
package com.fenveto.drone.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class SignUpServiceTermsActivity$$ViewBinder<T extends com.fenveto.drone.activity.SignUpServiceTermsActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing and uses the quoted field text in its
        // message; castView then converts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
        target.webView = finder.castView(view, R.id.webview, "field 'webView'");
        view = finder.findRequiredView(source, R.id.rl_disagree, "field 'rl_disagree'");
        target.rl_disagree = finder.castView(view, R.id.rl_disagree, "field 'rl_disagree'");
        view = finder.findRequiredView(source, R.id.rl_agree, "field 'rl_agree'");
        target.rl_agree = finder.castView(view, R.id.rl_agree, "field 'rl_agree'");
        view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
        target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
        view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
        target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
    }

    @Override
    public void unbind(T target) {
        target.webView = null;
        target.rl_disagree = null;
        target.rl_agree = null;
        target.ll_bottom = null;
        target.mProgress = null;
    }
}
