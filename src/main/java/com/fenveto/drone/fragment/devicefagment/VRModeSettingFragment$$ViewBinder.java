/*
 * Binds VRModeSettingFragment's switch and its label by id into photoMute and photoMuteTextView,
 * failing with the quoted field name if a view is missing. unbind sets both fields back to null
 * once the fragment's view is destroyed.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenveto.drone.R;
import com.fenveto.drone.widgets.SwitchButtonView;

public class VRModeSettingFragment$$ViewBinder<T extends VRModeSettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_mute, "field 'photoMute'");
    target.photoMute = finder.castView(view, R.id.photo_mute, "field 'photoMute'");
    view = finder.findRequiredView(source, R.id.photo_mute_text, "field 'photoMuteTextView'");
    target.photoMuteTextView = finder.castView(view, R.id.photo_mute_text, "field 'photoMuteTextView'");
  }

  @Override public void unbind(T target) {
    target.photoMute = null;
    target.photoMuteTextView = null;
  }
}
