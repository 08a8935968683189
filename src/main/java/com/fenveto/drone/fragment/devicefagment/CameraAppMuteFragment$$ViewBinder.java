/*
 * Generated binder that finds the required photo_mute view and casts it to SwitchButtonView into
 * photoMute, and unbind clears that field. Binding fails if the layout lacks the id.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.view.View;

import butterknife.ButterKnife;

import com.fenveto.drone.R;
import com.fenveto.drone.widgets.SwitchButtonView;

public class CameraAppMuteFragment$$ViewBinder<T extends com.fenveto.drone.fragment.devicefagment.CameraAppMuteFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_mute, "field 'photoMute'");
    target.photoMute = finder.castView(view, R.id.photo_mute, "field 'photoMute'");
  }

  @Override public void unbind(T target) {
    target.photoMute = null;
  }
}
