/*
 * Binds the white balance RadioGroup and its eight RadioButtons to the fragment's fields by id,
 * with each one required to exist in the layout and to cast to its field's type. No listeners are
 * attached here; the fragment installs its own on the group and on the group's children. unbind
 * nulls all nine fields.
 */
package com.fenveto.drone.fragment.cameracontrol;

import android.view.View;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class TabWhiteBalanceSettingFragment$$ViewBinder<T extends TabWhiteBalanceSettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The group is bound first, but since each lookup is independent, the order has no effect. A
    // missing id stops the bind with ButterKnife's error, which names the field.
    view = finder.findRequiredView(source, R.id.rg_white_balance, "field 'mRgWhiteBalance'");
    target.mRgWhiteBalance = finder.castView(view, R.id.rg_white_balance, "field 'mRgWhiteBalance'");
    // The eight buttons are stored as individual fields, while the fragment itself picks buttons
    // by child position in the group.
    view = finder.findRequiredView(source, R.id.rb_white_balance_auto, "field 'rbWhiteBalanceAuto'");
    target.rbWhiteBalanceAuto = finder.castView(view, R.id.rb_white_balance_auto, "field 'rbWhiteBalanceAuto'");
    view = finder.findRequiredView(source, R.id.rb_white_balance_incandescent, "field 'rbWhiteBalanceIncandescent'");
    target.rbWhiteBalanceIncandescent = finder.castView(view, R.id.rb_white_balance_incandescent, "field 'rbWhiteBalanceIncandescent'");
    view = finder.findRequiredView(source, R.id.rb_white_balance_fluorescent, "field 'rbWhiteBalanceFluorescent'");
    target.rbWhiteBalanceFluorescent = finder.castView(view, R.id.rb_white_balance_fluorescent, "field 'rbWhiteBalanceFluorescent'");
    view = finder.findRequiredView(source, R.id.rb_white_balance_warm_fluorescent, "field 'rbWhiteBalanceWarmFluorescent'");
    target.rbWhiteBalanceWarmFluorescent = finder.castView(view, R.id.rb_white_balance_warm_fluorescent, "field 'rbWhiteBalanceWarmFluorescent'");
    view = finder.findRequiredView(source, R.id.rb_white_balance_daylight, "field 'rbWhiteBalanceDaylight'");
    target.rbWhiteBalanceDaylight = finder.castView(view, R.id.rb_white_balance_daylight, "field 'rbWhiteBalanceDaylight'");
    view = finder.findRequiredView(source, R.id.rb_white_balance_cloudy, "field 'rbWhiteBalanceCloudy'");
    target.rbWhiteBalanceCloudy = finder.castView(view, R.id.rb_white_balance_cloudy, "field 'rbWhiteBalanceCloudy'");
    view = finder.findRequiredView(source, R.id.rb_white_balance_twilight, "field 'rbWhiteBalanceTwilight'");
    target.rbWhiteBalanceTwilight = finder.castView(view, R.id.rb_white_balance_twilight, "field 'rbWhiteBalanceTwilight'");
    view = finder.findRequiredView(source, R.id.rb_white_balance_shade, "field 'rbWhiteBalanceShade'");
    target.rbWhiteBalanceShade = finder.castView(view, R.id.rb_white_balance_shade, "field 'rbWhiteBalanceShade'");
  }

  /**
   * Only the field references are cleared; the views and any listeners the fragment set on them
   * are left as they are.
   */
  @Override public void unbind(T target) {
    target.mRgWhiteBalance = null;
    target.rbWhiteBalanceAuto = null;
    target.rbWhiteBalanceIncandescent = null;
    target.rbWhiteBalanceFluorescent = null;
    target.rbWhiteBalanceWarmFluorescent = null;
    target.rbWhiteBalanceDaylight = null;
    target.rbWhiteBalanceCloudy = null;
    target.rbWhiteBalanceTwilight = null;
    target.rbWhiteBalanceShade = null;
  }
}
