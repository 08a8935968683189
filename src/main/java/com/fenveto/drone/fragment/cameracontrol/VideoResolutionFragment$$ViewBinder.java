/*
 * Generated binder for VideoResolutionFragment: bind finds the required rg_fpv view and casts it
 * into rgFpv, failing if the layout lacks it, and unbind clears that field again.
 */
package com.fenveto.drone.fragment.cameracontrol;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class VideoResolutionFragment$$ViewBinder<T extends com.fenveto.drone.fragment.cameracontrol.VideoResolutionFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg_fpv, "field 'rgFpv'");
    target.rgFpv = finder.castView(view, R.id.rg_fpv, "field 'rgFpv'");
  }

  @Override public void unbind(T target) {
    target.rgFpv = null;
  }
}
