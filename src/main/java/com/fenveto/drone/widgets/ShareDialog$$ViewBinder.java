/*
 * Connects a ShareDialog to its content views. It fills the grid and close-button fields and sends
 * clicks on the close button and on the outside area to exit.
 */
package com.fenveto.drone.widgets;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class ShareDialog$$ViewBinder<T extends ShareDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the content view, so pop_share must contain
    // every id looked up here.
    view = finder.findRequiredView(source, R.id.share_gridview, "field 'share_gridview'");
    target.share_gridview = finder.castView(view, R.id.share_gridview, "field 'share_gridview'");
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'exit'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    // DebouncingOnClickListener drops clicks that arrive in rapid succession, so a double tap
    // calls exit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.exit();
      }
    });
    view = finder.findRequiredView(source, R.id.out_side, "method 'exit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.exit();
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.share_gridview = null;
    target.close = null;
  }
}
