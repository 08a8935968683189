/*
 * Binds the simple dialog's title and its two action texts, and sends clicks on both actions
 * through debouncing listeners to the target's single onClick. unbind nulls the three fields only.
 */
package com.fenveto.drone.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class SimpleDialog$$ViewBinder<T extends SimpleDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alert_title, "field 'alertTitle'");
    target.alertTitle = finder.castView(view, R.id.alert_title, "field 'alertTitle'");
    view = finder.findRequiredView(source, R.id.cancel_action, "field 'cancelAction' and method 'onClick'");
    target.cancelAction = finder.castView(view, R.id.cancel_action, "field 'cancelAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so onClick can tell the two actions apart by id. The
        // same wrapper is repeated for ok_action.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ok_action, "field 'okAction' and method 'onClick'");
    target.okAction = finder.castView(view, R.id.ok_action, "field 'okAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.alertTitle = null;
    target.cancelAction = null;
    target.okAction = null;
  }
}
