/*
 * ButterKnife binder for AlertTypeActivity: bind finds the required R.id.recyclerView view in
 * source, casts it and stores it in target.recyclerView, and unbind sets that field back to null.
 */
package com.fenveto.drone.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class AlertTypeActivity$$ViewBinder<T extends AlertTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
