/*
 * Connects RCRockerFragment to its inflated layout. bind looks up each view id in the source,
 * casts it into the matching field, and wires the two mode tiles and the save button to the
 * fragment's click handlers. unbind clears the same five fields, so bind must run before the
 * fragment touches them.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class RCRockerFragment$$ViewBinder<T extends RCRockerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, so a layout without any of
    // these views fails at bind time instead of later through a null field.
    view = finder.findRequiredView(source, R.id.iv_roker_american_sel, "field 'ivRokerAmericanSel'");
    target.ivRokerAmericanSel = finder.castView(view, R.id.iv_roker_american_sel, "field 'ivRokerAmericanSel'");
    view = finder.findRequiredView(source, R.id.fl_roker_amerivan, "field 'flRokerAmerivan' and method 'handleLeftThrottle'");
    target.flRokerAmerivan = finder.castView(view, R.id.fl_roker_amerivan, "field 'flRokerAmerivan'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap on a tile runs the
    // handler once.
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
    // The save view is stored in a field and also given a listener, whereas the safety variant
    // only attaches a listener.
    view = finder.findRequiredView(source, R.id.rocker_mode_save, "field 'rocker_mode_save' and method 'save'");
    target.rocker_mode_save = finder.castView(view, R.id.rocker_mode_save, "field 'rocker_mode_save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the destroyed view tree, but the
    // listeners stay attached to those views.
    target.ivRokerAmericanSel = null;
    target.flRokerAmerivan = null;
    target.ivRokerJapaneseSel = null;
    target.flRokerJapan = null;
    target.rocker_mode_save = null;
  }
}
