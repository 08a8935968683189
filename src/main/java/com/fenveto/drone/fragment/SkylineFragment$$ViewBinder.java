/*
 * Binds SkylineFragment's annotated view fields to the views found by id in the given source,
 * wires the publish button's click to publish(), and clears those fields again in unbind. Each
 * lookup is required, so bind must run only after the layout exists.
 */
package com.fenveto.drone.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class SkylineFragment$$ViewBinder<T extends com.fenveto.drone.fragment.SkylineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fake_status_bar, "field 'fake_status_bar'");
    target.fake_status_bar = view;
    view = finder.findRequiredView(source, R.id.rl_titlebar, "field 'rl_titlebar'");
    target.rl_titlebar = finder.castView(view, R.id.rl_titlebar, "field 'rl_titlebar'");
    view = finder.findRequiredView(source, R.id.iv_publish, "field 'ivPublish' and method 'publish'");
    target.ivPublish = finder.castView(view, R.id.iv_publish, "field 'ivPublish'");
    // DebouncingOnClickListener collapses rapid repeated taps, so one quick double tap does not
    // call publish() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.publish();
      }
    });
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.slidingTabStrip_1, "field 'slidingTabStrip_1'");
    target.slidingTabStrip_1 = finder.castView(view, R.id.slidingTabStrip_1, "field 'slidingTabStrip_1'");
  }

  /**
   * Drops each view reference, so the fragment holds no views after its view is gone; the click
   * listener is left as is.
   */
  @Override
  public void unbind(T target) {
    target.fake_status_bar = null;
    target.rl_titlebar = null;
    target.ivPublish = null;
    target.viewpager = null;
    target.slidingTabStrip_1 = null;
  }
}
