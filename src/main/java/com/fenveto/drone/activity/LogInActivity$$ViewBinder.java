/*
 * Wires the login screen's layout views into the activity's fields and routes four of those views'
 * clicks to the activity's handlers. bind must run after the layout is set, because each lookup
 * reads the already inflated view tree. unbind only clears the seven field references; the click
 * listeners stay attached to the views.
 */
package com.fenveto.drone.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class LogInActivity$$ViewBinder<T extends LogInActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted description names the field and
    // method in that error. The same view object then serves both as the typed field and as the
    // click target.
    view = finder.findRequiredView(source, R.id.tv_sign_in, "field 'tvSignIn' and method 'gotoSignIn'");
    target.tvSignIn = finder.castView(view, R.id.tv_sign_in, "field 'tvSignIn'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // calls gotoSignIn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoSignIn();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sign_up, "field 'tvSignUp' and method 'gotoSignUp'");
    target.tvSignUp = finder.castView(view, R.id.tv_sign_up, "field 'tvSignUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoSignUp();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_retrieve_pwd, "field 'tvRetrievePwd' and method 'gotoRetrievePwd'");
    target.tvRetrievePwd = finder.castView(view, R.id.tv_retrieve_pwd, "field 'tvRetrievePwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRetrievePwd();
      }
    });
    // The two input fields get no listener; the activity only reads their text when sign-in is
    // clicked.
    target.etGetPhoneNumber = finder.castView(finder.findRequiredView(source, R.id.et_get_phone_number, "field 'etGetPhoneNumber'"), R.id.et_get_phone_number, "field 'etGetPhoneNumber'");
    target.etGetpwd = finder.castView(finder.findRequiredView(source, R.id.et_getpwd, "field 'etGetpwd'"), R.id.et_getpwd, "field 'etGetpwd'");
    view = finder.findRequiredView(source, R.id.tv_guest, "field 'tv_guest' and method 'gotoGuest'");
    target.tv_guest = finder.castView(view, R.id.tv_guest, "field 'tv_guest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoGuest();
      }
    });
    target.tv_disagree_service = finder.castView(finder.findRequiredView(source, R.id.tv_disagree_service, "field 'tv_disagree_service'"), R.id.tv_disagree_service, "field 'tv_disagree_service'");
  }

  /**
   * Nulls every bound field so the activity no longer holds its views after destruction.
   */
  @Override public void unbind(T target) {
    target.tvSignIn = null;
    target.tvSignUp = null;
    target.tvRetrievePwd = null;
    target.etGetPhoneNumber = null;
    target.etGetpwd = null;
    target.tv_guest = null;
    target.tv_disagree_service = null;
  }
}
