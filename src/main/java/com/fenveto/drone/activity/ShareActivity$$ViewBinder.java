/*
 * Binds each of ShareActivity's six annotated view fields to the view with the matching id in the
 * given source, and clears them again. bind looks up each id through the Finder, which fails with
 * the quoted field description when the view is absent from the layout, then casts the view to the
 * field's type. unbind nulls the same six fields so the activity stops holding the views.
 */
package com.fenveto.drone.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class ShareActivity$$ViewBinder<T extends com.fenveto.drone.activity.ShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_left, "field 'image_left'");
    target.image_left = finder.castView(view, R.id.image_left, "field 'image_left'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rl_top'");
    target.rl_top = finder.castView(view, R.id.rl_top, "field 'rl_top'");
    view = finder.findRequiredView(source, R.id.image_top, "field 'image_top'");
    target.image_top = finder.castView(view, R.id.image_top, "field 'image_top'");
    view = finder.findRequiredView(source, R.id.ll_play, "field 'll_play'");
    target.ll_play = finder.castView(view, R.id.ll_play, "field 'll_play'");
    view = finder.findRequiredView(source, R.id.share_gridview, "field 'share_gridview'");
    target.share_gridview = finder.castView(view, R.id.share_gridview, "field 'share_gridview'");
    view = finder.findRequiredView(source, R.id.share_later, "field 'share_later'");
    target.share_later = finder.castView(view, R.id.share_later, "field 'share_later'");
  }

  /**
   * Must clear the same fields that bind sets; a field added to bind but not here would keep its
   * view after unbinding.
   */
  @Override public void unbind(T target) {
    target.image_left = null;
    target.rl_top = null;
    target.image_top = null;
    target.ll_play = null;
    target.share_gridview = null;
    target.share_later = null;
  }
}
