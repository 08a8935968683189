/*
 * Connects the RetrievePwdAccountActivity layout to its five fields. Each view is looked up as
 * required and cast to the field's type. The back view, the next view and the captcha image get
 * debounced listeners that call back(), next() and getRandomCode(). unbind nulls the same fields.
 */
package com.fenveto.drone.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

/**
 * T is bound to the activity type, so the package-private fields can be assigned directly when
 * ButterKnife.bind(this) runs.
 */
public class RetrievePwdAccountActivity$$ViewBinder<T extends com.fenveto.drone.activity.RetrievePwdAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing from the layout; the
    // description string names the field and method for that error.
    view = (View) finder.findRequiredView(source, R.id.retrive_pwd_account_back, "field 'retrivePwdAccountBack' and method 'back'");
    target.retrivePwdAccountBack = (ImageView) finder.castView(view, R.id.retrive_pwd_account_back, "field 'retrivePwdAccountBack'");
    // DebouncingOnClickListener drops clicks that come right after another, so a quick double tap
    // calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.et_retrive_pwd_get_phone, "field 'etRetrivePwdGetPhone'");
    target.etRetrivePwdGetPhone = (EditText) finder.castView(view, R.id.et_retrive_pwd_get_phone, "field 'etRetrivePwdGetPhone'");
    view = (View) finder.findRequiredView(source, R.id.retrieve_pwd_phone_next, "field 'retrievePwdPhoneNext' and method 'next'");
    target.retrievePwdPhoneNext = (TextView) finder.castView(view, R.id.retrieve_pwd_phone_next, "field 'retrievePwdPhoneNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.et_get_random_code, "field 'etGetRandomCode'");
    target.etGetRandomCode = (EditText) finder.castView(view, R.id.et_get_random_code, "field 'etGetRandomCode'");
    // The captcha image is both a field and a click target; tapping it draws a new code.
    view = (View) finder.findRequiredView(source, R.id.iv_random_code, "field 'ivRandomCode' and method 'getRandomCode'");
    target.ivRandomCode = (ImageView) finder.castView(view, R.id.iv_random_code, "field 'ivRandomCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getRandomCode();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.retrivePwdAccountBack = null;
    target.etRetrivePwdGetPhone = null;
    target.retrievePwdPhoneNext = null;
    target.etGetRandomCode = null;
    target.ivRandomCode = null;
  }
}
