/*
 * Binds MessageDetailActivity's back button, title, logo, content and time views by id. The back
 * button is looked up once and used twice: it is stored in a field and also given a debouncing
 * listener that calls back(). unbind nulls all five fields.
 */
package com.fenveto.drone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;
import com.fenveto.drone.widgets.NetworkImageView;

public class MessageDetailActivity$$ViewBinder<T extends com.fenveto.drone.activity.MessageDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // This one lookup serves both the iv_left field and the back listener, which is why the
        // description mentions both the field and the method.
        view = (View) finder.findRequiredView(source, R.id.iv_left, "field 'iv_left' and method 'back'");
        target.iv_left = finder.castView(view, R.id.iv_left, "field 'iv_left'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.back();
                    }
                });
        // The remaining views are display-only, so they are cast into fields with no listeners.
        target.tv_title = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        target.iv_logo = finder.castView((View) finder.findRequiredView(source, R.id.iv_logo, "field 'iv_logo'"), R.id.iv_logo, "field 'iv_logo'");
        target.text_content = finder.castView((View) finder.findRequiredView(source, R.id.text_content, "field 'text_content'"), R.id.text_content, "field 'text_content'");
        target.text_time = finder.castView((View) finder.findRequiredView(source, R.id.text_time, "field 'text_time'"), R.id.text_time, "field 'text_time'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the back listener set in bind stays on the button.
        target.iv_left = null;
        target.tv_title = null;
        target.iv_logo = null;
        target.text_content = null;
        target.text_time = null;
    }
}
