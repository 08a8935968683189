/*
 * Connects RCSafetyRockerFragment to its layout. bind casts the two tile frames and their check
 * images into fields and routes tile clicks to handleLeftThrottle and handlerRightThrottle. The
 * save button gets a listener that calls save but no field, so unbind clears only four fields.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class RCSafetyRockerFragment$$ViewBinder<T extends RCSafetyRockerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws at bind time if the layout lacks this id, so every view looked up here must exist in
    // the inflated layout.
    view = finder.findRequiredView(source, R.id.iv_roker_american_sel, "field 'ivRokerAmericanSel'");
    target.ivRokerAmericanSel = finder.castView(view, R.id.iv_roker_american_sel, "field 'ivRokerAmericanSel'");
    view = finder.findRequiredView(source, R.id.fl_roker_amerivan, "field 'flRokerAmerivan' and method 'handleLeftThrottle'");
    target.flRokerAmerivan = finder.castView(view, R.id.fl_roker_amerivan, "field 'flRokerAmerivan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLeftThrottle();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_roker_japanese_sel, "field 'ivRokerJapaneseSel'");
    target.ivRokerJapaneseSel = finder.castView(view, R.id.iv_roker_japanese_sel, "field 'ivRokerJapaneseSel'");
    view = finder.findRequiredView(source, R.id.fl_roker_japan, "field 'flRokerJapan' and method 'handlerRightThrottle'");
    target.flRokerJapan = finder.castView(view, R.id.fl_roker_japan, "field 'flRokerJapan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handlerRightThrottle();
      }
    });
    // Looked up only to attach the save listener; the fragment keeps no reference to this view.
    view = finder.findRequiredView(source, R.id.rocker_mode_save, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears the fields after the view is destroyed, so the fragment holds no references to it.
    target.ivRokerAmericanSel = null;
    target.flRokerAmerivan = null;
    target.ivRokerJapaneseSel = null;
    target.flRokerJapan = null;
  }
}
