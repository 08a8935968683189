/*
 * Binds ShareEditActivity's text field, preview image and send button to their ids, and routes
 * send taps to tvSendShare. The click goes through a DebouncingOnClickListener, which ignores
 * clicks that arrive before its posted reset runs, so a quick burst of taps starts only one share.
 * unbind nulls the three fields.
 */
package com.fenveto.drone.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class ShareEditActivity$$ViewBinder<T extends com.fenveto.drone.activity.ShareEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.et_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.img_shara_pic, "field 'imgSharaPic'");
    target.imgSharaPic = finder.castView(view, R.id.img_shara_pic, "field 'imgSharaPic'");
    view = finder.findRequiredView(source, R.id.tv_send_share, "field 'tvSendShare' and method 'tvSendShare'");
    target.tvSendShare = finder.castView(view, R.id.tv_send_share, "field 'tvSendShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tvSendShare();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvContent = null;
    target.imgSharaPic = null;
    target.tvSendShare = null;
  }
}
