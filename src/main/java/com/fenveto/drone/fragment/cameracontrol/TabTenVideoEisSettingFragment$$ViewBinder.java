/*
 * Connects the angle-setting fragment's eight views to its fields and click handler, and later
 * clears those fields. For each of the Next, Cancel and six angle views, bind looks the view up by
 * id as a required view, casts it to the field's type and stores it on the target. It then
 * attaches a debouncing click listener that forwards to target.onClick, so all eight views share
 * one dispatch method. unbind only nulls the fields and leaves the listeners on the views.
 */
package com.fenveto.drone.fragment.cameracontrol;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class TabTenVideoEisSettingFragment$$ViewBinder<T extends TabTenVideoEisSettingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed to findRequiredView and castView is what ButterKnife puts in its
   * error when the id is missing from the layout or the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onClick'");
    target.tvNext = finder.castView(view, R.id.tv_next, "field 'tvNext'");
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous one's
    // frame has finished, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The six angle views follow the same steps; rb0 to rb5 line up with indexes 0 to 5 in the
    // fragment's selection array and angle tables.
    view = finder.findRequiredView(source, R.id.rb_0, "field 'rb0' and method 'onClick'");
    target.rb0 = finder.castView(view, R.id.rb_0, "field 'rb0'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_1, "field 'rb1' and method 'onClick'");
    target.rb1 = finder.castView(view, R.id.rb_1, "field 'rb1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_2, "field 'rb2' and method 'onClick'");
    target.rb2 = finder.castView(view, R.id.rb_2, "field 'rb2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_3, "field 'rb3' and method 'onClick'");
    target.rb3 = finder.castView(view, R.id.rb_3, "field 'rb3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_4, "field 'rb4' and method 'onClick'");
    target.rb4 = finder.castView(view, R.id.rb_4, "field 'rb4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_5, "field 'rb5' and method 'onClick'");
    target.rb5 = finder.castView(view, R.id.rb_5, "field 'rb5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Nulling the fields lets the fragment drop its view references once its views are gone.
   */
  @Override public void unbind(T target) {
    target.tvNext = null;
    target.tvCancel = null;
    target.rb0 = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rb3 = null;
    target.rb4 = null;
    target.rb5 = null;
  }
}
