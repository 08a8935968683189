/*
 * ButterKnife binder for CameraSettingDialog. bind finds each required view by id and stores it in
 * the matching target field. It casts to the field type for the radio group, the radio buttons and
 * the title text, and leaves the two title containers as plain Views; mTitleWhiteBalance is bound
 * from R.id.title_bar. It also puts a click listener on R.id.iv_back that calls target.iv_back().
 * unbind nulls the six fields but does not remove that listener.
 */
package com.fenveto.drone.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class CameraSettingDialog$$ViewBinder<T extends CameraSettingDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg_setting_tab, "field 'mRGSettingTab'");
    target.mRGSettingTab = finder.castView(view, R.id.rg_setting_tab, "field 'mRGSettingTab'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleWhiteBalance'");
    target.mTitleWhiteBalance = view;
    view = finder.findRequiredView(source, R.id.title_fast_setting_tabs, "field 'mTitleTabs'");
    target.mTitleTabs = view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.setting_paras, "field 'mRbCameraSetting'");
    target.mRbCameraSetting = finder.castView(view, R.id.setting_paras, "field 'mRbCameraSetting'");
    view = finder.findRequiredView(source, R.id.setting, "field 'mEisSetting'");
    target.mEisSetting = finder.castView(view, R.id.setting, "field 'mEisSetting'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'iv_back'");
    // DebouncingOnClickListener ignores clicks that follow a handled one too closely, so rapid
    // taps on back run iv_back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRGSettingTab = null;
    target.mTitleWhiteBalance = null;
    target.mTitleTabs = null;
    target.mTitle = null;
    target.mRbCameraSetting = null;
    target.mEisSetting = null;
  }
}
