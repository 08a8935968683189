/*
 * Connects a TabDelayPhotoFragment to its inflated layout: bind looks up the radio group and the
 * five radio buttons by id in the source and stores each, cast to the field's type, in the
 * fragment's matching field. unbind sets those same six fields back to null, so the fragment holds
 * no views once its view is gone.
 */
package com.fenveto.drone.fragment.cameracontrol;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class TabDelayPhotoFragment$$ViewBinder<T extends TabDelayPhotoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // source, so a layout lacking any of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.rg_delay_photo, "field 'rgDelayPhoto'");
    target.rgDelayPhoto = finder.castView(view, R.id.rg_delay_photo, "field 'rgDelayPhoto'");
    view = finder.findRequiredView(source, R.id.rb_2, "field 'rb2'");
    target.rb2 = finder.castView(view, R.id.rb_2, "field 'rb2'");
    view = finder.findRequiredView(source, R.id.rb_3, "field 'rb3'");
    target.rb3 = finder.castView(view, R.id.rb_3, "field 'rb3'");
    view = finder.findRequiredView(source, R.id.rb_4, "field 'rb4'");
    target.rb4 = finder.castView(view, R.id.rb_4, "field 'rb4'");
    view = finder.findRequiredView(source, R.id.rb_5, "field 'rb5'");
    target.rb5 = finder.castView(view, R.id.rb_5, "field 'rb5'");
    view = finder.findRequiredView(source, R.id.rb_6, "field 'rb6'");
    target.rb6 = finder.castView(view, R.id.rb_6, "field 'rb6'");
  }

  @Override
  public void unbind(T target) {
    target.rgDelayPhoto = null;
    target.rb2 = null;
    target.rb3 = null;
    target.rb4 = null;
    target.rb5 = null;
    target.rb6 = null;
  }
}
