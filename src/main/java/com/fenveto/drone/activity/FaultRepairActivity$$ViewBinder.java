/*
 * Binds the views of FaultRepairActivity's layout to its fields and sends the clicks of six views
 * to its single onClick method. bind looks up each id in the given source, casts the view to the
 * field's declared type and assigns it, and attaches a debouncing click listener wherever a method
 * binding is declared. unbind later clears the same fields. The activity must call bind after
 * setting its content view, because every lookup here is required.
 */
package com.fenveto.drone.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

//Generated code from Butter Knife. Do not modify!
public class FaultRepairActivity$$ViewBinder<T extends FaultRepairActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids makes bind throw, naming the
   * field or method from the description string.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.ll_name, "field 'll_name'");
    // The field is a plain View, so no cast is needed and the found view is stored as is.
    target.ll_name = view;
    view = finder.findRequiredView(source, R.id.tv_is_has_log, "field 'tv_is_has_log'");
    target.tv_is_has_log = finder.castView(view, R.id.tv_is_has_log, "field 'tv_is_has_log'");
    // This view is both a field and a click source, so after the cast the same local view is
    // reused to attach the listener.
    view = finder.findRequiredView(source, R.id.bt_commit, "field 'bt_commit' and method 'onClick'");
    target.bt_commit = finder.castView(view, R.id.bt_commit, "field 'bt_commit'");
    // The debouncing listener drops rapid repeated clicks before forwarding to target.onClick,
    // which tells the sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_fault_msg, "field 'et_fault_msg'");
    target.et_fault_msg = finder.castView(view, R.id.et_fault_msg, "field 'et_fault_msg'");
    // The layout id and the field name differ here: editText2 fills et_fault_email, and editText3
    // below fills et_fault_drone.
    view = finder.findRequiredView(source, R.id.editText2, "field 'et_fault_email'");
    target.et_fault_email = finder.castView(view, R.id.editText2, "field 'et_fault_email'");
    view = finder.findRequiredView(source, R.id.ll_editText, "field 'll_editText'");
    target.ll_editText = view;
    view = finder.findRequiredView(source, R.id.ll_editText2, "field 'll_editText2'");
    target.ll_editText2 = view;
    view = finder.findRequiredView(source, R.id.editText3, "field 'et_fault_drone'");
    target.et_fault_drone = finder.castView(view, R.id.editText3, "field 'et_fault_drone'");
    view = finder.findRequiredView(source, R.id.ll_editText3, "field 'll_editText3'");
    target.ll_editText3 = view;
    view = finder.findRequiredView(source, R.id.rb_take, "field 'rb_take' and method 'onClick'");
    target.rb_take = finder.castView(view, R.id.rb_take, "field 'rb_take'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_hesper, "field 'rb_hesper' and method 'onClick'");
    target.rb_hesper = finder.castView(view, R.id.rb_hesper, "field 'rb_hesper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_mark, "field 'rb_mark' and method 'onClick'");
    target.rb_mark = finder.castView(view, R.id.rb_mark, "field 'rb_mark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // iv_left and fl_call_phone have only a click binding and no field, so the activity keeps no
    // reference to them.
    view = finder.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_call_phone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the fourteen field references bound above; the click listeners stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.et_name = null;
    target.ll_name = null;
    target.tv_is_has_log = null;
    target.bt_commit = null;
    target.et_fault_msg = null;
    target.et_fault_email = null;
    target.ll_editText = null;
    target.ll_editText2 = null;
    target.et_fault_drone = null;
    target.ll_editText3 = null;
    target.rb_take = null;
    target.rb_hesper = null;
    target.rb_mark = null;
  }
}
