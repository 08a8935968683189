/*
 * Connects RetrievePwdVerificationCodeActivity to its layout. bind looks up five required views by
 * id, casts each into the target's field, and attaches debounced click listeners that call next,
 * resend and back on the target. unbind clears the same five fields, so the target drops its view
 * references. bind must run before any of those fields or handlers are used.
 */
package com.fenveto.drone.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class RetrievePwdVerificationCodeActivity$$ViewBinder<T extends RetrievePwdVerificationCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so a
    // layout lacking any of these ids stops binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.et_retrive_pwd_verify_code, "field 'etRetrivePwdVerifyCode'");
    target.etRetrivePwdVerifyCode = finder.castView(view, R.id.et_retrive_pwd_verify_code, "field 'etRetrivePwdVerifyCode'");
    view = finder.findRequiredView(source, R.id.retrive_pwd_get_verify_code_next, "field 'retrivePwdGetVerifyCodeNext' and method 'next'");
    target.retrivePwdGetVerifyCodeNext = finder.castView(view, R.id.retrive_pwd_get_verify_code_next, "field 'retrivePwdGetVerifyCodeNext'");
    // DebouncingOnClickListener ignores further clicks on debounced views until the current click
    // has been posted through, so a quick double tap does not send two verification requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.next();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_time_remaining, "field 'tvTimeRemaining'");
    target.tvTimeRemaining = finder.castView(view, R.id.tv_time_remaining, "field 'tvTimeRemaining'");
    view = finder.findRequiredView(source, R.id.ll_is_resend_request, "field 'llIsResendRequest' and method 'resend'");
    target.llIsResendRequest = finder.castView(view, R.id.ll_is_resend_request, "field 'llIsResendRequest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.resend();
      }
    });
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etRetrivePwdVerifyCode = null;
    target.retrivePwdGetVerifyCodeNext = null;
    target.tvTimeRemaining = null;
    target.llIsResendRequest = null;
    target.back = null;
  }
}
