/*
 * Fills a share grid cell's icon and name fields from its inflated view. Unbinding clears both
 * fields.
 */
package com.fenveto.drone.widgets;

import android.view.View;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class ShareDialog$Holder$$ViewBinder<T extends ShareDialog.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both ids must exist in the cell layout, or the lookup fails while the cell is being built.
    view = finder.findRequiredView(source, R.id.share_icon, "field 'share_icon'");
    target.share_icon = finder.castView(view, R.id.share_icon, "field 'share_icon'");
    view = finder.findRequiredView(source, R.id.share_name, "field 'share_name'");
    target.share_name = finder.castView(view, R.id.share_name, "field 'share_name'");
  }

  @Override public void unbind(T target) {
    target.share_icon = null;
    target.share_name = null;
  }
}
