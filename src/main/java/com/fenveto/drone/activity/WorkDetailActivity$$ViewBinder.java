/*
 * Binds the recycler view, title text and left icon of WorkDetailActivity by id, and all three are
 * required to be in the layout. No click handlers are attached here, because the activity sets
 * iv_left's listener itself. unbind nulls the three fields.
 */
package com.fenveto.drone.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class WorkDetailActivity$$ViewBinder<T extends WorkDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'iv_left'");
    target.iv_left = finder.castView(view, R.id.iv_left, "field 'iv_left'");
  }

  /**
   * Clears only the three fields that bind set.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.tv_title = null;
    target.iv_left = null;
  }
}
