/*
 * Connects a TabEisSettingFragment to its layout: bind looks up two text views and two image views
 * by id and stores each, cast, in the matching field. It then stores the two container views as
 * plain Views and gives each a debouncing click listener that forwards to the fragment's onClick.
 * unbind nulls all six fields, while the click listeners stay attached to their views.
 */
package com.fenveto.drone.fragment.cameracontrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class TabEisSettingFragment$$ViewBinder<T extends TabEisSettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_stabilization_stop, "field 'tv_stabilization_stop'");
    target.tv_stabilization_stop = finder.castView(view, R.id.tv_stabilization_stop, "field 'tv_stabilization_stop'");
    view = finder.findRequiredView(source, R.id.tv_stabilization_star, "field 'tv_stabilization_star'");
    target.tv_stabilization_star = finder.castView(view, R.id.tv_stabilization_star, "field 'tv_stabilization_star'");
    view = finder.findRequiredView(source, R.id.iv_stabilization_close, "field 'iv_stabilization_close'");
    target.iv_stabilization_close = finder.castView(view, R.id.iv_stabilization_close, "field 'iv_stabilization_close'");
    view = finder.findRequiredView(source, R.id.iv_stabilization_open, "field 'iv_stabilization_open'");
    target.iv_stabilization_open = finder.castView(view, R.id.iv_stabilization_open, "field 'iv_stabilization_open'");
    // The description names both the field and the method, so a missing id reports that both
    // depend on it.
    view = finder.findRequiredView(source, R.id.ll_stabilization_stop, "field 'll_stabilization_stop' and method 'onClick'");
    target.ll_stabilization_stop = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable step has run, so a
    // quick double tap on either container reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_stabilization_star, "field 'll_stabilization_star' and method 'onClick'");
    target.ll_stabilization_star = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_stabilization_stop = null;
    target.tv_stabilization_star = null;
    target.iv_stabilization_close = null;
    target.iv_stabilization_open = null;
    target.ll_stabilization_stop = null;
    target.ll_stabilization_star = null;
  }
}
