/*
 * Binds SignUpPhoneNumberActivity's next button, back button and phone number field, and wires
 * both buttons to activity methods. Next calls gotoGetVerificatonCode and back calls back, each
 * through a DebouncingOnClickListener that ignores clicks arriving before its posted reset runs.
 * unbind clears the three fields, and each required-view lookup fails with the quoted description
 * when its id is missing from the layout.
 */
package com.fenveto.drone.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class SignUpPhoneNumberActivity$$ViewBinder<T extends com.fenveto.drone.activity.SignUpPhoneNumberActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.enter_phone_num_next, "field 'enterPhoneNumNext' and method 'gotoGetVerificatonCode'");
    target.enterPhoneNumNext = finder.castView(view, R.id.enter_phone_num_next, "field 'enterPhoneNumNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoGetVerificatonCode();
      }
    });
    view = finder.findRequiredView(source, R.id.enter_phone_num_back, "field 'enterPhoneNumBack' and method 'back'");
    target.enterPhoneNumBack = finder.castView(view, R.id.enter_phone_num_back, "field 'enterPhoneNumBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.et_get_phone_num, "field 'etGetPhoneNum'");
    target.etGetPhoneNum = finder.castView(view, R.id.et_get_phone_num, "field 'etGetPhoneNum'");
  }

  @Override public void unbind(T target) {
    target.enterPhoneNumNext = null;
    target.enterPhoneNumBack = null;
    target.etGetPhoneNum = null;
  }
}
