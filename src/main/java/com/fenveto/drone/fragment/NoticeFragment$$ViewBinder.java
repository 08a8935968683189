/*
 * Binds NoticeFragment's five view fields to their layout ids and clears them again. bind looks up
 * each id through the ButterKnife finder, which requires the view to exist, and casts it to the
 * field's type. unbind nulls the same five fields so the fragment keeps no views after its view is
 * gone.
 */
package com.fenveto.drone.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenveto.drone.R;
import com.fenveto.drone.widgets.NetworkImageView;
import com.fenveto.drone.widgets.ptr.CustomPtrFrameLayout;

public class NoticeFragment$$ViewBinder<T extends com.fenveto.drone.fragment.NoticeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.refresh_view, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.load_empty, "field 'load_empty'");
    target.load_empty = finder.castView(view, R.id.load_empty, "field 'load_empty'");
    view = finder.findRequiredView(source, R.id.iv_load_again, "field 'iv_load_again'");
    target.iv_load_again = finder.castView(view, R.id.iv_load_again, "field 'iv_load_again'");
    view = finder.findRequiredView(source, R.id.tv_load_again, "field 'tv_load_again'");
    target.tv_load_again = finder.castView(view, R.id.tv_load_again, "field 'tv_load_again'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.mPtrFrame = null;
    target.load_empty = null;
    target.iv_load_again = null;
    target.tv_load_again = null;
  }
}
