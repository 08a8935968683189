/*
 * Binds MessageActivity's title and message content views by id and gives the back button a
 * debouncing listener that calls the activity's back(). unbind clears the two view fields but
 * leaves the listener in place.
 */
package com.fenveto.drone.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class MessageActivity$$ViewBinder<T extends com.fenveto.drone.activity.MessageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.msg_content = finder.castView((View) finder.findRequiredView(source, R.id.msg_content, "field 'msg_content'"), R.id.msg_content, "field 'msg_content'");
        View view;
        // The back button gets no field; it is looked up only so that its click can call
        // target.back().
        view = (View) finder.findRequiredView(source, R.id.iv_left, "method 'back'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.back();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Only the two view fields are nulled; the back listener stays on its view.
        target.tvTitle = null;
        target.msg_content = null;
    }
}
