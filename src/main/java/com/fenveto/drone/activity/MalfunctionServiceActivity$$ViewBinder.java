/*
 * Binds the malfunction report screen's views onto a MalfunctionServiceActivity and clears them
 * again. bind() looks up ten required views by id and stores each one in the matching
 * package-visible field of the target. It attaches debounced click listeners to the back icon and
 * the submit button, which call back2CameraActivity() and submitMalfunctionInfo(). unbind() nulls
 * the same ten fields, so it only makes sense after bind() has run on that target.
 */
package com.fenveto.drone.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;
import com.fenveto.drone.widgets.FlowTagLayout;

public class MalfunctionServiceActivity$$ViewBinder<T extends MalfunctionServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, so each listener has to be attached before the
    // next findRequiredView call replaces the view it refers to.
    View view;
    // findRequiredView throws when the id is absent from the inflated layout, and the description
    // string is used in that error message. A missing view therefore fails at bind time instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.malfunction_service_back, "field 'malfunctionServiceBack' and method 'back2CameraActivity'");
    target.malfunctionServiceBack = finder.castView(view, R.id.malfunction_service_back, "field 'malfunctionServiceBack'");
    // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap leads to a
    // single back navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back2CameraActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.scan_hj, "field 'scanHj'");
    target.scanHj = finder.castView(view, R.id.scan_hj, "field 'scanHj'");
    view = finder.findRequiredView(source, R.id.et_contact_email, "field 'etContactEmail'");
    target.etContactEmail = finder.castView(view, R.id.et_contact_email, "field 'etContactEmail'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.contact_phone_num, "field 'contactPhoneNum'");
    target.contactPhoneNum = finder.castView(view, R.id.contact_phone_num, "field 'contactPhoneNum'");
    view = finder.findRequiredView(source, R.id.et_malfunction_describe, "field 'etMalfunctionDescribe'");
    target.etMalfunctionDescribe = finder.castView(view, R.id.et_malfunction_describe, "field 'etMalfunctionDescribe'");
    view = finder.findRequiredView(source, R.id.submit_malfunction_info, "field 'submitMalfunctionInfo' and method 'submitMalfunctionInfo'");
    target.submitMalfunctionInfo = finder.castView(view, R.id.submit_malfunction_info, "field 'submitMalfunctionInfo'");
    // The same debouncing applies here, so a double tap on submit does not start two uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitMalfunctionInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.et_hj_file_path, "field 'etHjFilePath'");
    target.etHjFilePath = finder.castView(view, R.id.et_hj_file_path, "field 'etHjFilePath'");
    view = finder.findRequiredView(source, R.id.et_uav_sn, "field 'etUavSn'");
    target.etUavSn = finder.castView(view, R.id.et_uav_sn, "field 'etUavSn'");
    view = finder.findRequiredView(source, R.id.flow_tab, "field 'flowTab'");
    target.flowTab = finder.castView(view, R.id.flow_tab, "field 'flowTab'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the click listeners stay attached to the views.
    target.malfunctionServiceBack = null;
    target.scanHj = null;
    target.etContactEmail = null;
    target.userName = null;
    target.contactPhoneNum = null;
    target.etMalfunctionDescribe = null;
    target.submitMalfunctionInfo = null;
    target.etHjFilePath = null;
    target.etUavSn = null;
    target.flowTab = null;
  }
}
