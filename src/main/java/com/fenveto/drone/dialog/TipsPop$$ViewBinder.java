/*
 * Stores the tv_tips TextView of the inflated layout in a TipsPop's tvTips field and clears it on
 * unbind. A missing or mistyped view fails binding with the field's description.
 */
package com.fenveto.drone.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class TipsPop$$ViewBinder<T extends TipsPop> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
        target.tvTips = (TextView)finder.castView(view,R.id.tv_tips,"field 'tvTips'");
    }

    @Override
    public void unbind(T target) {
        target.tvTips=null;
    }
}
