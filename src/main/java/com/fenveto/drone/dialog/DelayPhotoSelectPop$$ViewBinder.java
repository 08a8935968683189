/*
 * Wires the delay-photo selector's views onto its annotated fields and clears them again. bind
 * looks up each required view by resource id in the given source and casts it to the field's
 * declared type. unbind sets the same seven fields back to null so the target stops referencing
 * the layout.
 */
package com.fenveto.drone.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class DelayPhotoSelectPop$$ViewBinder<T extends DelayPhotoSelectPop> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required. If an id is missing from the source, the finder fails with
    // the quoted field description instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.timeoff, "field 'timeoff'");
    target.timeoff = finder.castView(view, R.id.timeoff, "field 'timeoff'");
    view = finder.findRequiredView(source, R.id.time2, "field 'time2'");
    target.time2 = finder.castView(view, R.id.time2, "field 'time2'");
    view = finder.findRequiredView(source, R.id.time3, "field 'time3'");
    target.time3 = finder.castView(view, R.id.time3, "field 'time3'");
    view = finder.findRequiredView(source, R.id.time4, "field 'time4'");
    target.time4 = finder.castView(view, R.id.time4, "field 'time4'");
    view = finder.findRequiredView(source, R.id.time5, "field 'time5'");
    target.time5 = finder.castView(view, R.id.time5, "field 'time5'");
    view = finder.findRequiredView(source, R.id.rg_delaytime, "field 'rgDelaytime'");
    target.rgDelaytime = finder.castView(view, R.id.rg_delaytime, "field 'rgDelaytime'");
    view = finder.findRequiredView(source, R.id.ll_angle_select, "field 'llAngleSelect'");
    target.llAngleSelect = finder.castView(view, R.id.ll_angle_select, "field 'llAngleSelect'");
  }

  @Override
  public void unbind(T target) {
    target.timeoff = null;
    target.time2 = null;
    target.time3 = null;
    target.time4 = null;
    target.time5 = null;
    target.rgDelaytime = null;
    target.llAngleSelect = null;
  }
}
