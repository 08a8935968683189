/*
 * Looks up the required view rg_iso in the source and stores it, cast, in the fragment's rgIso
 * field; unbind clears that field again.
 */
package com.fenveto.drone.fragment.cameracontrol;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class TabISOSettingFragment$$ViewBinder<T extends TabISOSettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg_iso, "field 'rgIso'");
    target.rgIso = finder.castView(view, R.id.rg_iso, "field 'rgIso'");
  }

  @Override
  public void unbind(T target) {
    target.rgIso = null;
  }
}
