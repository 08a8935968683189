/*
 * Binds the share popup's four images and its container to their fields, and attaches click
 * handlers to two of them. facebook and popContainer get debouncing listeners that call the
 * target's methods of the same names, while the other three images receive fields only. unbind
 * nulls the five fields but leaves the listeners on the views.
 */
package com.fenveto.drone.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class SharePop$$ViewBinder<T extends SharePop> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.weixin, "field 'weixin'");
    target.weixin = finder.castView(view, R.id.weixin, "field 'weixin'");
    view = finder.findRequiredView(source, R.id.circle, "field 'circle'");
    target.circle = finder.castView(view, R.id.circle, "field 'circle'");
    view = finder.findRequiredView(source, R.id.sina, "field 'sina'");
    target.sina = finder.castView(view, R.id.sina, "field 'sina'");
    view = finder.findRequiredView(source, R.id.facebook, "field 'facebook' and method 'facebook'");
    target.facebook = finder.castView(view, R.id.facebook, "field 'facebook'");
    // DebouncingOnClickListener drops further clicks until the current one has been posted back to
    // the main thread, so rapid taps run target.facebook only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebook();
      }
    });
    view = finder.findRequiredView(source, R.id.pop_container, "field 'popContainer' and method 'popContainer'");
    target.popContainer = finder.castView(view, R.id.pop_container, "field 'popContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.popContainer();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.weixin = null;
    target.circle = null;
    target.sina = null;
    target.facebook = null;
    target.popContainer = null;
  }
}
