/*
 * Binds the TextView with id tv_agpstips from source into AgpsRfreshPop.tvAgpsTips.
 * findRequiredView fails with the quoted field description when the id is absent, and unbind nulls
 * the field so the popup object stops holding the view.
 */
package com.fenveto.drone.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

/**
 * AgpsRfreshPop View绑定,使用前需要引用绑定 ButterKnife.bind(this,view);
 */
public class AgpsRfreshPop$$ViewBinder<T extends AgpsRfreshPop> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_agpstips, "field 'tvAgpsTips'");
        target.tvAgpsTips = (TextView) finder.castView(view, R.id.tv_agpstips, "field 'tvAgpsTips'");
    }

    @Override
    public void unbind(T target) {
        target.tvAgpsTips = null;
    }
}
