/*
 * Stores the tv_agree view of an UpgradePop as a plain View, with no cast, and clears it on
 * unbind.
 */
package com.fenveto.drone.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class UpgradePop$$ViewBinder<T extends UpgradePop> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source, R.id.tv_agree, "field 'tv_agree'");
        target.tv_agree = view;
    }

    @Override
    public void unbind(T target) {
        target.tv_agree=null;
    }
}
