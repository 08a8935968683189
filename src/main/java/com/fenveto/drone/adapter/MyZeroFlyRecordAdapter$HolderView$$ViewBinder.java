/*
 * Fills the five TextView fields of a MyZeroFlyRecordAdapter.HolderView from its inflated layout,
 * and clears them again. ButterKnife uses this binder when HolderView calls ButterKnife.bind.
 */
package com.fenveto.drone.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class MyZeroFlyRecordAdapter$HolderView$$ViewBinder<T extends MyZeroFlyRecordAdapter.HolderView> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView looks up the id in source and fails with the given field text
   * if the id is missing; castView then converts the view to the field's type before assignment.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_fly_record_item_title, "field 'tv_fly_record_item_title'");
    target.tv_fly_record_item_title = finder.castView(view, R.id.tv_fly_record_item_title, "field 'tv_fly_record_item_title'");
    view = finder.findRequiredView(source, R.id.tv_fly_record_title_today, "field 'tv_fly_record_title_today'");
    target.tv_fly_record_title_today = finder.castView(view, R.id.tv_fly_record_title_today, "field 'tv_fly_record_title_today'");
    view = finder.findRequiredView(source, R.id.tv_fly_record_description_today, "field 'tv_fly_record_description_today'");
    target.tv_fly_record_description_today = finder.castView(view, R.id.tv_fly_record_description_today, "field 'tv_fly_record_description_today'");
    view = finder.findRequiredView(source, R.id.tv_fly_record_title_total, "field 'tv_fly_record_title_total'");
    target.tv_fly_record_title_total = finder.castView(view, R.id.tv_fly_record_title_total, "field 'tv_fly_record_title_total'");
    view = finder.findRequiredView(source, R.id.tv_flay_record_description_total, "field 'tv_flay_record_description_total'");
    target.tv_flay_record_description_total = finder.castView(view, R.id.tv_flay_record_description_total, "field 'tv_flay_record_description_total'");
  }

  /**
   * Sets the same five fields to null, so the holder no longer refers to the bound views.
   */
  @Override public void unbind(T target) {
    target.tv_fly_record_item_title = null;
    target.tv_fly_record_title_today = null;
    target.tv_fly_record_description_today = null;
    target.tv_fly_record_title_total = null;
    target.tv_flay_record_description_total = null;
  }
}
