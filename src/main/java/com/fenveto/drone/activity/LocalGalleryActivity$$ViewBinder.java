/*
 * Wires the gallery screen's layout views into the activity's fields by resource id and sends five
 * clickable views to the activity's single click handler. Bind looks up each required view on the
 * given source, stores it in the target, and then attaches the listeners. Unbind clears the stored
 * view fields so the activity stops holding them after teardown.
 */
package com.fenveto.drone.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

// Generated code from Butter Knife. Do not modify!
public class LocalGalleryActivity$$ViewBinder<T extends com.fenveto.drone.activity.LocalGalleryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout lacking any of these ids fails during binding,
   * with the quoted description naming the field or method. The returned view is then cast to the
   * field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.horizontal_scrollview, "field 'horizontal_scrollview'");
    target.horizontal_scrollview = finder.castView(view, R.id.horizontal_scrollview, "field 'horizontal_scrollview'");
    view = finder.findRequiredView(source, R.id.ll_select_project, "field 'll_select_project'");
    target.ll_select_project = finder.castView(view, R.id.ll_select_project, "field 'll_select_project'");
    view = finder.findRequiredView(source, R.id.select_edit_file, "field 'select_edit_file'");
    target.select_edit_file = finder.castView(view, R.id.select_edit_file, "field 'select_edit_file'");
    view = finder.findRequiredView(source, R.id.tv_select_count, "field 'tv_select_count'");
    target.tv_select_count = finder.castView(view, R.id.tv_select_count, "field 'tv_select_count'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    // The three indicator lines are declared as plain View, so they are assigned directly without
    // a cast. The activity shows exactly one of them at a time to mark the current tab.
    view = finder.findRequiredView(source, R.id.local_video_line, "field 'video_line'");
    target.video_line = view;
    view = finder.findRequiredView(source, R.id.local_img_line, "field 'img_line'");
    target.img_line = view;
    view = finder.findRequiredView(source, R.id.local_gallery_line, "field 'gallery_line'");
    target.gallery_line = view;
    // All five ids share the same handler, and onTitleClick tells them apart by view id. Wrapping
    // it in DebouncingOnClickListener suppresses rapid repeated clicks, so one tap cannot open the
    // next screen twice.
    view = finder.findRequiredView(source, R.id.rb_local_gallery, "method 'onTitleClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onTitleClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rb_local_img, "method 'onTitleClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onTitleClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rb_local_video, "method 'onTitleClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onTitleClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_next, "method 'onTitleClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onTitleClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onTitleClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onTitleClick(v);
        }
      });
  }

  /**
   * Only the view fields are nulled here; the click listeners attached in bind stay on their
   * views.
   */
  @Override public void unbind(T target) {
    target.horizontal_scrollview = null;
    target.ll_select_project = null;
    target.select_edit_file = null;
    target.tv_select_count = null;
    target.mViewPager = null;
    target.video_line = null;
    target.img_line = null;
    target.gallery_line = null;
  }
}
