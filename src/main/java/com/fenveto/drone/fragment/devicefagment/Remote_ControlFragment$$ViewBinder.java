/*
 * Binds the views of the remote-control calibration layout into a Remote_ControlFragment and
 * releases them again. bind looks up each of eight views by resource id in the source through the
 * finder and casts it into the matching field of the target. The quoted field name passed with
 * each lookup is the text used if a required view is missing or has the wrong type. unbind sets
 * the same eight fields back to null so the fragment stops referring to the views.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class Remote_ControlFragment$$ViewBinder<T extends Remote_ControlFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls: findRequiredView fails when the id is absent from source, and
   * castView converts the View to the field's declared type (ProgressBar, TextView, ImageView or
   * RelativeLayout). Every field is required, so a layout lacking any of these ids cannot be
   * bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pb_remote_control, "field 'pb_remote_control'");
    target.pb_remote_control = finder.castView(view, R.id.pb_remote_control, "field 'pb_remote_control'");
    view = finder.findRequiredView(source, R.id.tv_start, "field 'tv_start'");
    target.tv_start = finder.castView(view, R.id.tv_start, "field 'tv_start'");
    view = finder.findRequiredView(source, R.id.img_remote_graph, "field 'img_remote_graph'");
    target.img_remote_graph = finder.castView(view, R.id.img_remote_graph, "field 'img_remote_graph'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_discription, "field 'tv_discription'");
    target.tv_discription = finder.castView(view, R.id.tv_discription, "field 'tv_discription'");
    view = finder.findRequiredView(source, R.id.rl_contaner, "field 'rl_contaner'");
    target.rl_contaner = finder.castView(view, R.id.rl_contaner, "field 'rl_contaner'");
    view = finder.findRequiredView(source, R.id.rl_calibrate_container, "field 'rl_calibrate_container'");
    target.rl_calibrate_container = finder.castView(view, R.id.rl_calibrate_container, "field 'rl_calibrate_container'");
  }

  /**
   * Clears exactly the fields that bind filled. A later UI call through one of them after this
   * runs would hit null.
   */
  @Override public void unbind(T target) {
    target.pb_remote_control = null;
    target.tv_start = null;
    target.img_remote_graph = null;
    target.tv_title = null;
    target.tv_content = null;
    target.tv_discription = null;
    target.rl_contaner = null;
    target.rl_calibrate_container = null;
  }
}
