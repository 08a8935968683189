/*
 * Looks up the required view rg_ev in the source and stores it, cast, in the fragment's rgEv
 * field; unbind clears that field again.
 */
package com.fenveto.drone.fragment.cameracontrol;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class TabEVSettingFragment$$ViewBinder<T extends TabEVSettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg_ev, "field 'rgEv'");
    target.rgEv = finder.castView(view, R.id.rg_ev, "field 'rgEv'");
  }

  @Override
  public void unbind(T target) {
    target.rgEv = null;
  }
}
