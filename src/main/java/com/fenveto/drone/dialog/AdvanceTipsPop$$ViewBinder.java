/*
 * Copies the TextView with id tv_tips from the view tree given as source into
 * AdvanceTipsPop.tvTips, and unbind clears it again. ButterKnife.bind finds this class from the
 * target's class name with $$ViewBinder appended.
 */
package com.fenveto.drone.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

/**
 * AdvanceTipsPop View绑定,使用前需要引用绑定 ButterKnife.bind(this,view);
 */
public class AdvanceTipsPop$$ViewBinder<T extends AdvanceTipsPop> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
        target.tvTips = (TextView) finder.castView(view, R.id.tv_tips, "field 'tvTips'");
    }

    @Override
    public void unbind(T target) {
        target.tvTips = null;
    }
}
