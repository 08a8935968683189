/*
 * Binds the views of LsDevChooseFragment's layout to its fields, and clears those fields again
 * when the view goes away. bind looks up each required view by id in the source, casts it to the
 * field's type and stores it. The help text view also gets a debouncing click listener that calls
 * the fragment's no-argument onClick. unbind nulls the same six fields, so the fragment keeps no
 * references to views it no longer owns.
 */
package com.fenveto.drone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;
import com.fenveto.drone.widgets.NoScrollViewPager;

public class LsDevChooseFragment$$ViewBinder<T extends LsDevChooseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error instead of returning null when the id is absent, and the
    // quoted description names the field in that error.
    view = finder.findRequiredView(source, R.id.ls_rl_parent, "field 'rl_parent'");
    target.rl_parent = finder.castView(view, R.id.ls_rl_parent, "field 'rl_parent'");
    view = finder.findRequiredView(source, R.id.ls_tv_help, "field 'tv_help' and method 'onClick'");
    target.tv_help = finder.castView(view, R.id.ls_tv_help, "field 'tv_help'");
    // DebouncingOnClickListener drops a tap that arrives while an earlier one is still being
    // handled, so one burst of taps opens the handbook once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ls_tv_tips, "field 'ls_tv_tips'");
    target.ls_tv_tips = finder.castView(view, R.id.ls_tv_tips, "field 'ls_tv_tips'");
    view = finder.findRequiredView(source, R.id.ls_img_devicetype, "field 'img_devicetype'");
    target.img_devicetype = finder.castView(view, R.id.ls_img_devicetype, "field 'img_devicetype'");
    view = finder.findRequiredView(source, R.id.ls_icon_zennevio, "field 'icon_zennevio'");
    target.icon_zennevio = finder.castView(view, R.id.ls_icon_zennevio, "field 'icon_zennevio'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    // These are the same six fields bind set. Nulling them is what the fragment's delayed
    // callbacks rely on when they check img_devicetype for null.
    target.rl_parent = null;
    target.tv_help = null;
    target.ls_tv_tips = null;
    target.img_devicetype = null;
    target.icon_zennevio = null;
    target.viewPager = null;
  }
}
