/*
 * Attaches the gesture-explanation popup's close image and left area to their fields. The first is
 * cast to its field type and the second is assigned as a plain View. unbind nulls both so the
 * target drops the inflated views.
 */
package com.fenveto.drone.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class GesturesExplainPop$$ViewBinder<T extends GesturesExplainPop> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gesture_explain_cancel, "field 'gesture_explain_cancel'");
    target.gesture_explain_cancel = finder.castView(view, R.id.gesture_explain_cancel, "field 'gesture_explain_cancel'");
    view = finder.findRequiredView(source, R.id.gesture_left, "field 'gesture_left'");
    target.gesture_left = view;
  }

  @Override
  public void unbind(T target) {
    target.gesture_explain_cancel = null;
    target.gesture_left = null;
  }
}
