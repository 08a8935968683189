/*
 * Binds the icon and name views of one share grid cell to a ShareActivity.Holder and clears them
 * on unbind; the source is the inflated cell view passed to the Holder constructor.
 */
package com.fenveto.drone.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class ShareActivity$Holder$$ViewBinder<T extends com.fenveto.drone.activity.ShareActivity.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
