/*
 * Generated binder that finds the required photo_viberator view and casts it to SwitchButtonView
 * into photoViberator, and unbind clears the field. Binding fails if the layout lacks the id.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.view.View;

import butterknife.ButterKnife;

import com.fenveto.drone.R;
import com.fenveto.drone.widgets.SwitchButtonView;

public class CameraTakePhotoVibrateFragment$$ViewBinder<T extends com.fenveto.drone.fragment.devicefagment.CameraTakePhotoVibrateFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_viberator, "field 'photoViberator'");
    target.photoViberator = finder.castView(view, R.id.photo_viberator, "field 'photoViberator'");
  }

  @Override public void unbind(T target) {
    target.photoViberator = null;
  }
}
