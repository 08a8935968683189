/*
 * Binds TakePhotoGesturesSettingFragment's views. bind looks up each required view by id and casts
 * it into the matching field, and it gives gesture_learn_more a debounced click listener that
 * calls onClickLearnMore. unbind sets the three fields back to null, so the fragment keeps no
 * views after ButterKnife.unbind runs in onDestroyView.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;
import com.fenveto.drone.widgets.SwitchButtonView;

public class TakePhotoGesturesSettingFragment$$ViewBinder<T extends TakePhotoGesturesSettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when the view is missing or has
    // the wrong type.
    view = finder.findRequiredView(source, R.id.photo_mute, "field 'photoMute'");
    target.photoMute = finder.castView(view, R.id.photo_mute, "field 'photoMute'");
    view = finder.findRequiredView(source, R.id.photo_mute_text, "field 'photoMuteTextView'");
    target.photoMuteTextView = finder.castView(view, R.id.photo_mute_text, "field 'photoMuteTextView'");
    view = finder.findRequiredView(source, R.id.gesture_learn_more, "field 'gesture_learn_more' and method 'onClickLearnMore'");
    target.gesture_learn_more = finder.castView(view, R.id.gesture_learn_more, "field 'gesture_learn_more'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClickLearnMore();
        }
      });
  }

  @Override public void unbind(T target) {
    target.photoMute = null;
    target.photoMuteTextView = null;
    target.gesture_learn_more = null;
  }
}
