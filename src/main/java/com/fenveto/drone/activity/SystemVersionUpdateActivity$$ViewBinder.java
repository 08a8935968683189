/*
 * Binds the views of SystemVersionUpdateActivity's layout onto its fields and wires two click
 * handlers, then clears those fields on unbind. bind must run after the layout is set, because
 * every lookup is required and fails when its id is missing. unbind must run before the views are
 * discarded.
 */
package com.fenveto.drone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class SystemVersionUpdateActivity$$ViewBinder<T extends SystemVersionUpdateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view is both the back-button field and the click target for onClick, so it is
    // looked up once and reused for both.
    view = finder.findRequiredView(source, R.id.sys_version_update_back, "field 'sysVersionUpdateBack' and method 'onClick'");
    target.sysVersionUpdateBack = finder.castView(view, R.id.sys_version_update_back, "field 'sysVersionUpdateBack'");
    // DebouncingOnClickListener suppresses further clicks until the main thread re-enables it, so
    // rapid repeated taps fire the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    target.progressBarToPhone = finder.castView(finder.findRequiredView(source, R.id.progressBarToPhone, "field 'progressBarToPhone'"), R.id.progressBarToPhone, "field 'progressBarToPhone'");
    target.llUpdateServerToMobile = finder.castView(finder.findRequiredView(source, R.id.ll_update_server_to_mobile, "field 'llUpdateServerToMobile'"), R.id.ll_update_server_to_mobile, "field 'llUpdateServerToMobile'");
    target.progressBarToUav = finder.castView(finder.findRequiredView(source, R.id.progressBarToUav, "field 'progressBarToUav'"), R.id.progressBarToUav, "field 'progressBarToUav'");
    target.llUpdateMobileToUav = finder.castView(finder.findRequiredView(source, R.id.ll_update_mobile_to_uav, "field 'llUpdateMobileToUav'"), R.id.ll_update_mobile_to_uav, "field 'llUpdateMobileToUav'");
    view = finder.findRequiredView(source, R.id.tv_version_update, "field 'tvVersionUpdate' and method 'clickUpdate'");
    target.tvVersionUpdate = finder.castView(view, R.id.tv_version_update, "field 'tvVersionUpdate'");
    // Tapping the update text calls clickUpdate, which then reads this same view's text to choose
    // its branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickUpdate();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the bound fields are cleared; the listeners set in bind remain on the views.
    target.sysVersionUpdateBack = null;
    target.progressBarToPhone = null;
    target.llUpdateServerToMobile = null;
    target.progressBarToUav = null;
    target.llUpdateMobileToUav = null;
    target.tvVersionUpdate = null;
  }
}
