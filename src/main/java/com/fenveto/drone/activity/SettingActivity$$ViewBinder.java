/*
 * Looks up six required views in SettingActivity's layout. Five of them send debounced clicks to
 * onItemClick with the clicked view, which tells them apart by id. Three of them, the
 * find-password row, the logout button and the title, are also stored in fields.
 */
package com.fenveto.drone.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.setting_find_password, "field 'mSettingFindPassword' and method 'onItemClick'");
    target.mSettingFindPassword = finder.castView(view, R.id.setting_find_password, "field 'mSettingFindPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        // Passes the clicked view so one shared handler can switch on its id.
        target.onItemClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login_out, "field 'mBtnLoginOut' and method 'onItemClick'");
    target.mBtnLoginOut = finder.castView(view, R.id.btn_login_out, "field 'mBtnLoginOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onItemClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // The language row, clear-cache row and left icon are looked up only to attach listeners, so
    // they have no field but must still exist in the layout.
    view = finder.findRequiredView(source, R.id.setting_language, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onItemClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_clear_cache, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onItemClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_left, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onItemClick(clickedView);
      }
    });
  }

  /**
   * Clears only the three stored fields; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.mSettingFindPassword = null;
    target.mBtnLoginOut = null;
    target.tv_title = null;
  }
}
