/*
 * Binds the rg_fpv RadioGroup to rgFpv as a required view, and nulls the field on unbind.
 */
package com.fenveto.drone.fragment.cameracontrol;

import android.view.View;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class TabVideoFpvFragment$$ViewBinder<T extends TabVideoFpvFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg_fpv, "field 'rgFpv'");
    target.rgFpv = finder.castView(view, R.id.rg_fpv, "field 'rgFpv'");
  }

  @Override public void unbind(T target) {
    target.rgFpv = null;
  }
}
