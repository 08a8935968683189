/*
 * Binds the radio buttons and the child-fragment container of the camera settings layout into a
 * SettingsCameraFragment. bind finds each of five views by id through the finder and casts it into
 * its field. unbind nulls the same five fields. The quoted field name is the text reported if a
 * view is missing or of the wrong type.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class SettingsCameraFragment$$ViewBinder<T extends SettingsCameraFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * All five lookups are required, including the VR-mode and gestures buttons that the fragment
   * may hide. The layout must therefore always contain these ids, whether or not those tabs are
   * shown.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rb_takephoto_viberator, "field 'rbTakephotoViberator'");
    target.rbTakephotoViberator = finder.castView(view, R.id.rb_takephoto_viberator, "field 'rbTakephotoViberator'");
    view = finder.findRequiredView(source, R.id.settings_camera_fm_container, "field 'settingsCameraFmContainer'");
    target.settingsCameraFmContainer = finder.castView(view, R.id.settings_camera_fm_container, "field 'settingsCameraFmContainer'");
    view = finder.findRequiredView(source, R.id.rb_app_mute, "field 'rbAppMute'");
    target.rbAppMute = finder.castView(view, R.id.rb_app_mute, "field 'rbAppMute'");
    view = finder.findRequiredView(source, R.id.rb_vr_mode, "field 'rbVRMode'");
    target.rbVRMode = finder.castView(view, R.id.rb_vr_mode, "field 'rbVRMode'");
    view = finder.findRequiredView(source, R.id.rb_takephoto_gestures, "field 'rb_takephoto_gestures'");
    target.rb_takephoto_gestures = finder.castView(view, R.id.rb_takephoto_gestures, "field 'rb_takephoto_gestures'");
  }

  /**
   * Clears the fields filled by bind. SettingsCameraFragment calls this from onDestroyView.
   */
  @Override public void unbind(T target) {
    target.rbTakephotoViberator = null;
    target.settingsCameraFmContainer = null;
    target.rbAppMute = null;
    target.rbVRMode = null;
    target.rb_takephoto_gestures = null;
  }
}
