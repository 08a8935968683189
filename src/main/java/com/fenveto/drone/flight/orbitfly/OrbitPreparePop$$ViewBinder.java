/*
 * Copies the orbit-preparation popup's views out of an inflated layout into its package-private
 * fields, and clears them again. bind looks up each id with findRequiredView, which fails with the
 * given field description when the id is absent, then casts the view to the field's declared type.
 * The two function containers are stored as plain View with no cast. unbind nulls the same nine
 * fields so the popup no longer holds its views.
 */
package com.fenveto.drone.flight.orbitfly;

import android.view.View;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class OrbitPreparePop$$ViewBinder<T extends com.fenveto.drone.flight.orbitfly.OrbitPreparePop> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs from ButterKnife.bind(this, contentView) in showPop, with the inflated content view as
   * source, so every field is set before setClickListeners reads them.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.start_orbit, "field 'startOrbit'");
    target.startOrbit = finder.castView(view, R.id.start_orbit, "field 'startOrbit'");
    view = finder.findRequiredView(source, R.id.stop_orbit, "field 'stopOrbit'");
    target.stopOrbit = finder.castView(view, R.id.stop_orbit, "field 'stopOrbit'");
    view = finder.findRequiredView(source, R.id.tv_test, "field 'tvTest'");
    target.tvTest = finder.castView(view, R.id.tv_test, "field 'tvTest'");
    view = finder.findRequiredView(source, R.id.oribit_area, "field 'oribitArea'");
    target.oribitArea = finder.castView(view, R.id.oribit_area, "field 'oribitArea'");
    view = finder.findRequiredView(source, R.id.let_uav_fly_to_dest, "field 'letUavFlyToDest'");
    target.letUavFlyToDest = finder.castView(view, R.id.let_uav_fly_to_dest, "field 'letUavFlyToDest'");
    view = finder.findRequiredView(source, R.id.land, "field 'land'");
    target.land = finder.castView(view, R.id.land, "field 'land'");
    view = finder.findRequiredView(source, R.id.land1, "field 'land1'");
    target.land1 = finder.castView(view, R.id.land1, "field 'land1'");
    view = finder.findRequiredView(source, R.id.ll_mark_function, "field 'll_mark_function'");
    target.ll_mark_function = view;
    view = finder.findRequiredView(source, R.id.ll_take_function, "field 'll_take_function'");
    target.ll_take_function = view;
  }

  /**
   * Clears exactly the fields that bind set and leaves all other state alone.
   */
  @Override public void unbind(T target) {
    target.startOrbit = null;
    target.stopOrbit = null;
    target.tvTest = null;
    target.oribitArea = null;
    target.letUavFlyToDest = null;
    target.land = null;
    target.land1 = null;
    target.ll_mark_function = null;
    target.ll_take_function = null;
  }
}
