/*
 * Connects SignUpVerificationCodeActivity's five view fields to their layout views and sends
 * clicks on three of them to back, next and resend. bind looks up each view by id in the source
 * and casts it to the field's type; unbind sets the same five fields back to null.
 */
package com.fenveto.drone.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class SignUpVerificationCodeActivity$$ViewBinder<T extends com.fenveto.drone.activity.SignUpVerificationCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the source,
    // so a layout without any of these views stops binding.
    view = finder.findRequiredView(source, R.id.get_verify_code_back, "field 'getVerifyCodeBack' and method 'back'");
    target.getVerifyCodeBack = finder.castView(view, R.id.get_verify_code_back, "field 'getVerifyCodeBack'");
    // The debouncing listener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap reaches back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.get_verify_code_next, "field 'getVerifyCodeNext' and method 'next'");
    target.getVerifyCodeNext = finder.castView(view, R.id.get_verify_code_next, "field 'getVerifyCodeNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
    // These two views get no click listener, so the shared view variable is not needed for them.
    target.etInputVerifyCode = finder.castView(finder.findRequiredView(source, R.id.et_input_verify_code, "field 'etInputVerifyCode'"), R.id.et_input_verify_code, "field 'etInputVerifyCode'");
    target.tvTimeRemaining = finder.castView(finder.findRequiredView(source, R.id.tv_time_remaining, "field 'tvTimeRemaining'"), R.id.tv_time_remaining, "field 'tvTimeRemaining'");
    view = finder.findRequiredView(source, R.id.ll_is_resend_request, "field 'llIsResendRequest' and method 'resend'");
    target.llIsResendRequest = finder.castView(view, R.id.ll_is_resend_request, "field 'llIsResendRequest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.resend();
      }
    });
  }

  @Override public void unbind(T target) {
    target.getVerifyCodeBack = null;
    target.getVerifyCodeNext = null;
    target.etInputVerifyCode = null;
    target.tvTimeRemaining = null;
    target.llIsResendRequest = null;
  }
}
