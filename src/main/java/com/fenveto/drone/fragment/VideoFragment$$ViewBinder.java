/*
 * Looks up the three views the fragment needs by id in the inflated layout, casts each to its
 * field type and stores it on the target; unbind nulls the same fields.
 */
package com.fenveto.drone.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class VideoFragment$$ViewBinder<T extends com.fenveto.drone.fragment.VideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'llVideoEmpty'");
    target.llVideoEmpty = finder.castView(view, R.id.ll_empty, "field 'llVideoEmpty'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipe_container, "field 'mSwipeLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing these fields lets the fragment's null checks on llVideoEmpty and mSwipeLayout skip
    // work once the view is gone.
    target.llVideoEmpty = null;
    target.tvEmpty = null;
    target.mSwipeLayout = null;
  }
}
