/*
 * Generated binder for CameraOritationFragment: it fills nine view fields from required views and
 * routes clicks on the save view to the fragment's save method.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class CameraOritationFragment$$ViewBinder<T extends com.fenveto.drone.fragment.devicefagment.CameraOritationFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of the nine ids fails during bind. Each view
   * is cast to the type its field declares.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_uav_tail, "field 'ivUavTail'");
    target.ivUavTail = finder.castView(view, R.id.iv_uav_tail, "field 'ivUavTail'");
    view = finder.findRequiredView(source, R.id.tv_uav_tail, "field 'tvUavTail'");
    target.tvUavTail = finder.castView(view, R.id.tv_uav_tail, "field 'tvUavTail'");
    view = finder.findRequiredView(source, R.id.tv_uav_tail_tips, "field 'tvUavTailTips'");
    target.tvUavTailTips = finder.castView(view, R.id.tv_uav_tail_tips, "field 'tvUavTailTips'");
    view = finder.findRequiredView(source, R.id.rl_uav_tail, "field 'rlUavTail'");
    target.rlUavTail = finder.castView(view, R.id.rl_uav_tail, "field 'rlUavTail'");
    view = finder.findRequiredView(source, R.id.iv_uav_head, "field 'ivUavHead'");
    target.ivUavHead = finder.castView(view, R.id.iv_uav_head, "field 'ivUavHead'");
    view = finder.findRequiredView(source, R.id.tv_uav_head, "field 'tvUavHead'");
    target.tvUavHead = finder.castView(view, R.id.tv_uav_head, "field 'tvUavHead'");
    view = finder.findRequiredView(source, R.id.tv_uav_head_tips, "field 'tvUavHeadTips'");
    target.tvUavHeadTips = finder.castView(view, R.id.tv_uav_head_tips, "field 'tvUavHeadTips'");
    view = finder.findRequiredView(source, R.id.rl_uav_head, "field 'rlUavHead'");
    target.rlUavHead = finder.castView(view, R.id.rl_uav_head, "field 'rlUavHead'");
    // The save view is looked up once for both the field and its click handler, so the description
    // names both.
    view = finder.findRequiredView(source, R.id.save, "field 'save' and method 'save'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    // DebouncingOnClickListener ignores further clicks until its reset runs on the next
    // main-thread pass, so a quick double tap calls save only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  /**
   * Clears all nine fields; the click listener set on the save view in bind is not removed here.
   */
  @Override public void unbind(T target) {
    target.ivUavTail = null;
    target.tvUavTail = null;
    target.tvUavTailTips = null;
    target.rlUavTail = null;
    target.ivUavHead = null;
    target.tvUavHead = null;
    target.tvUavHeadTips = null;
    target.rlUavHead = null;
    target.save = null;
  }
}
