/*
 * Connects the personal center fragment to its layout. bind looks up twelve views by resource id
 * in the given source and stores each, cast to the field's declared type, into the matching field
 * of the target fragment. unbind later clears those same twelve fields. bind has to run before the
 * fragment touches any of these fields, since they stay null until then.
 */
package com.fenveto.drone.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenveto.drone.R;
import com.fenveto.drone.widgets.NetworkImageView;

public class PersonalCenterFragment$$ViewBinder<T extends PersonalCenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rl_top'");
    target.rl_top = finder.castView(view, R.id.rl_top, "field 'rl_top'");
    view = finder.findRequiredView(source, R.id.iv_head_icon, "field 'iv_head_icon'");
    target.iv_head_icon = finder.castView(view, R.id.iv_head_icon, "field 'iv_head_icon'");
    view = finder.findRequiredView(source, R.id.txt_name, "field 'txt_name'");
    target.txt_name = finder.castView(view, R.id.txt_name, "field 'txt_name'");
    view = finder.findRequiredView(source, R.id.txt_account, "field 'txt_account'");
    target.txt_account = finder.castView(view, R.id.txt_account, "field 'txt_account'");
    view = finder.findRequiredView(source, R.id.iv_message, "field 'iv_message'");
    target.iv_message = finder.castView(view, R.id.iv_message, "field 'iv_message'");
    view = finder.findRequiredView(source, R.id.iv_setting, "field 'iv_setting'");
    target.iv_setting = finder.castView(view, R.id.iv_setting, "field 'iv_setting'");
    view = finder.findRequiredView(source, R.id.ll_personal_information, "field 'll_personal_information'");
    target.ll_personal_information = finder.castView(view, R.id.ll_personal_information, "field 'll_personal_information'");
    view = finder.findRequiredView(source, R.id.ll_malfunction_report, "field 'll_malfunction_report'");
    target.ll_malfunction_report = finder.castView(view, R.id.ll_malfunction_report, "field 'll_malfunction_report'");
    view = finder.findRequiredView(source, R.id.ll_suggestion_feedback, "field 'll_suggestion_feedback'");
    target.ll_suggestion_feedback = finder.castView(view, R.id.ll_suggestion_feedback, "field 'll_suggestion_feedback'");
    view = finder.findRequiredView(source, R.id.ll_about, "field 'll_about'");
    target.ll_about = finder.castView(view, R.id.ll_about, "field 'll_about'");
    // The fields for the two red dots use camel-case names that differ from their ids, so both the
    // id and the field name must be changed together.
    view = finder.findRequiredView(source, R.id.update_red_dot, "field 'updateRedDot'");
    target.updateRedDot = finder.castView(view, R.id.update_red_dot, "field 'updateRedDot'");
    view = finder.findRequiredView(source, R.id.msg_red_dot, "field 'msgRedDot'");
    target.msgRedDot = finder.castView(view, R.id.msg_red_dot, "field 'msgRedDot'");
  }

  @Override
  public void unbind(T target) {
    target.rl_top = null;
    target.iv_head_icon = null;
    target.txt_name = null;
    target.txt_account = null;
    target.iv_message = null;
    target.iv_setting = null;
    target.ll_personal_information = null;
    target.ll_malfunction_report = null;
    target.ll_suggestion_feedback = null;
    target.ll_about = null;
    target.updateRedDot = null;
    target.msgRedDot = null;
  }
}
