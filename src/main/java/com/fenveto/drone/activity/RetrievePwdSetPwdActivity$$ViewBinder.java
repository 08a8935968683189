/*
 * Connects the RetrievePwdSetPwdActivity layout to its three fields. The back view and the
 * complete view get debounced listeners that call back() and setRetrievePwdComplete(), and unbind
 * clears all three references.
 */
package com.fenveto.drone.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class RetrievePwdSetPwdActivity$$ViewBinder<T extends com.fenveto.drone.activity.RetrievePwdSetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the field and method if the id is absent, so a
    // layout change breaks binding at once.
    view = (View) finder.findRequiredView(source, R.id.retrieve_pwd_back, "field 'retrievePwdBack' and method 'back'");
    target.retrievePwdBack = (ImageView) finder.castView(view, R.id.retrieve_pwd_back, "field 'retrievePwdBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.retrieve_pwd_complete, "field 'retrievePwdComplete' and method 'setRetrievePwdComplete'");
    target.retrievePwdComplete = (TextView) finder.castView(view, R.id.retrieve_pwd_complete, "field 'retrievePwdComplete'");
    // The complete TextView acts as the submit button, and debouncing keeps a quick double tap
    // from sending two password requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRetrievePwdComplete();
      }
    });
    // The password field gets no listener here; whitespace stripping is attached in onCreate after
    // binding.
    view = (View) finder.findRequiredView(source, R.id.et_retrive_pwd_set_pwd, "field 'etRetrivePwdSetPwd'");
    target.etRetrivePwdSetPwd = (EditText) finder.castView(view, R.id.et_retrive_pwd_set_pwd, "field 'etRetrivePwdSetPwd'");
  }

  @Override
  public void unbind(T target) {
    target.retrievePwdBack = null;
    target.retrievePwdComplete = null;
    target.etRetrivePwdSetPwd = null;
  }
}
