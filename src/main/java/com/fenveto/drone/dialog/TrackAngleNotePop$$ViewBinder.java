/*
 * Binds tvAngleNote and btnOk on a TrackAngleNotePop and makes clicks on btn_ok call
 * target.setBtnOk(). The click goes through a DebouncingOnClickListener, which ignores rapid
 * repeat clicks. unbind clears both fields but leaves the listener on the view.
 */
package com.fenveto.drone.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class TrackAngleNotePop$$ViewBinder<T extends TrackAngleNotePop> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source, R.id.tv_angle_note, "field 'tvAngleNote'");
        target.tvAngleNote = (TextView)finder.castView(view,R.id.tv_angle_note,"field 'tvAngleNote'");
        view = (View)finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'setBtnOk'");
        target.btnOk = (TextView)finder.castView(view,R.id.btn_ok,"field 'btnOk'");
        // The listener is attached right after the btn_ok lookup, while view still refers to that
        // button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.setBtnOk();
            }

        });
    }

    @Override
    public void unbind(T target) {
        target.tvAngleNote=null;
        target.btnOk=null;
    }

}
