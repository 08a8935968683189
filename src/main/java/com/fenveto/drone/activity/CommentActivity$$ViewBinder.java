/*
 * Binds CommentActivity's back button, clear label and comment list from the layout into its
 * fields, and nulls those fields again on unbind. bind looks up each view by id as a required
 * view, casts it to the field's type and assigns it. The description strings identify the field or
 * method in ButterKnife's error when a view is missing.
 */
package com.fenveto.drone.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // A debouncing listener ignores rapid repeated taps, so a burst of taps on the back button
    // does not call back() several times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.back();
      }
    });
    target.tvClear = finder.castView(finder.findRequiredView(source, R.id.tv_clear, "field 'tvClear'"), R.id.tv_clear, "field 'tvClear'");
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
  }

  /**
   * This runs through ButterKnife.unbind in onDestroy, so the activity drops its references to the
   * views when it is torn down.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvClear = null;
    target.recyclerView = null;
  }
}
