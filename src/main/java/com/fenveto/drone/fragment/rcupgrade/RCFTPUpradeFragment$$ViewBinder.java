/*
 * Wires the upgrade screen's layout views into the fragment's fields, routes taps on the update
 * button to its click handler, and clears those fields again on unbind. bind looks up each view by
 * id in the source, casts it to the field's type and stores it; findRequiredView throws with the
 * quoted field description if a required id is absent from the layout. unbind nulls the same
 * twelve fields, and the fragment's setters rely on that null state to skip work once its view is
 * gone.
 */
package com.fenveto.drone.fragment.rcupgrade;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class RCFTPUpradeFragment$$ViewBinder<T extends RCFTPUpradeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_current_dobby_version, "field 'tvCurrentDobbyVersion'");
    target.tvCurrentDobbyVersion = finder.castView(view, R.id.tv_current_dobby_version, "field 'tvCurrentDobbyVersion'");
    view = finder.findRequiredView(source, R.id.tv_server_last_version, "field 'tvServerLastVersion'");
    target.tvServerLastVersion = finder.castView(view, R.id.tv_server_last_version, "field 'tvServerLastVersion'");
    // This lookup's description names both the field and the click method because the same view
    // serves both bindings.
    view = finder.findRequiredView(source, R.id.tv_update, "field 'tvUpdate' and method 'onClick'");
    target.tvUpdate = finder.castView(view, R.id.tv_update, "field 'tvUpdate'");
    // The debouncing listener ignores further clicks until the main thread has re-enabled it, so a
    // rapid double tap reaches onClick once and opens one upgrade prompt.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_version_info, "field 'rlVersionInfo'");
    target.rlVersionInfo = finder.castView(view, R.id.rl_version_info, "field 'rlVersionInfo'");
    view = finder.findRequiredView(source, R.id.tv_install_complete, "field 'tvInstallComplete'");
    target.tvInstallComplete = finder.castView(view, R.id.tv_install_complete, "field 'tvInstallComplete'");
    view = finder.findRequiredView(source, R.id.iv_step1, "field 'ivStep1'");
    target.ivStep1 = finder.castView(view, R.id.iv_step1, "field 'ivStep1'");
    view = finder.findRequiredView(source, R.id.iv_step2, "field 'ivStep2'");
    target.ivStep2 = finder.castView(view, R.id.iv_step2, "field 'ivStep2'");
    view = finder.findRequiredView(source, R.id.iv_step3, "field 'ivStep3'");
    target.ivStep3 = finder.castView(view, R.id.iv_step3, "field 'ivStep3'");
    view = finder.findRequiredView(source, R.id.tv_percent, "field 'tvPercent'");
    target.tvPercent = finder.castView(view, R.id.tv_percent, "field 'tvPercent'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.tv_tips, "field 'tvTips'");
    view = finder.findRequiredView(source, R.id.rl_update_process, "field 'rlUpdateProcess'");
    target.rlUpdateProcess = finder.castView(view, R.id.rl_update_process, "field 'rlUpdateProcess'");
    view = finder.findRequiredView(source, R.id.ll_percent, "field 'llPercent'");
    target.llPercent = finder.castView(view, R.id.ll_percent, "field 'llPercent'");
  }

  @Override
  public void unbind(T target) {
    target.tvCurrentDobbyVersion = null;
    target.tvServerLastVersion = null;
    target.tvUpdate = null;
    target.rlVersionInfo = null;
    target.tvInstallComplete = null;
    target.ivStep1 = null;
    target.ivStep2 = null;
    target.ivStep3 = null;
    target.tvPercent = null;
    target.tvTips = null;
    target.rlUpdateProcess = null;
    target.llPercent = null;
  }
}
