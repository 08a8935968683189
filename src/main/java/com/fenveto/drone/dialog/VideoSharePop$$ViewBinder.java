/*
 * Binds the five views of a VideoSharePop and attaches debounced click listeners to two of them. A
 * click on facebook calls target.facebook(), and a click on pop_container calls
 * target.popContainer(). The other image views only get their fields set. unbind clears all five
 * fields.
 */
package com.fenveto.drone.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class VideoSharePop$$ViewBinder<T extends VideoSharePop> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source, R.id.weixin, "field 'weixin'");
        target.weixin = (ImageView)finder.castView(view,R.id.weixin,"field 'weixin'");
        view = (View)finder.findRequiredView(source, R.id.circle, "field 'circle'");
        target.circle = (ImageView)finder.castView(view,R.id.circle,"field 'circle'");
        view = (View)finder.findRequiredView(source, R.id.sina, "field 'sina'");
        target.sina = (ImageView)finder.castView(view,R.id.sina,"field 'sina'");
        view = (View)finder.findRequiredView(source, R.id.facebook, "field 'facebook' and method 'facebook'");
        target.facebook = (ImageView)finder.castView(view,R.id.facebook,"field 'facebook'");
        // Each listener must be attached right after its own lookup, because view is reassigned by
        // the next lookup. Moving these lines would wire a handler to the wrong view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.facebook();
            }

        });
        view = (View)finder.findRequiredView(source, R.id.pop_container, "field 'popContainer' and method 'popContainer'");
        target.popContainer = (LinearLayout)finder.castView(view,R.id.pop_container,"field 'popContainer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.popContainer();
            }

        });
    }

    @Override
    public void unbind(T target) {
        target.weixin=null;
        target.circle=null;
        target.sina=null;
        target.facebook=null;
        target.popContainer=null;
    }

}
