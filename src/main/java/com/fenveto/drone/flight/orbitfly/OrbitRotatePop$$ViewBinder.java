/*
 * Binds the views of the orbit rotate popup into the fields of an OrbitRotatePop and clears them
 * again. ButterKnife.bind finds this binder by the $$ViewBinder suffix on the target's class name.
 * bind then looks up each view id under the given source view and casts the view to the field's
 * type. The fields it writes are package-private in OrbitRotatePop, which is why the binder shares
 * its package. unbind nulls the same sixteen fields, so the popup stops holding the views.
 */
package com.fenveto.drone.flight.orbitfly;

import android.view.View;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class OrbitRotatePop$$ViewBinder<T extends OrbitRotatePop> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View innerSourceView;
        innerSourceView = finder.findRequiredView(source, R.id.iv_orbit_video_time, "field 'ivOrbitVideoTime'");
        target.ivOrbitVideoTime = finder.castView(innerSourceView, R.id.iv_orbit_video_time, "field 'ivOrbitVideoTime'");
        innerSourceView = finder.findRequiredView(source, R.id.tv_orbit_video_time, "field 'tvOrbitVideoTime'");
        target.tvOrbitVideoTime = finder.castView(innerSourceView, R.id.tv_orbit_video_time, "field 'tvOrbitVideoTime'");
        innerSourceView = finder.findRequiredView(source, R.id.stop_orbit2, "field 'stopOrbit2'");
        target.stopOrbit2 = finder.castView(innerSourceView, R.id.stop_orbit2, "field 'stopOrbit2'");
        // The id and the field keep the oribit spelling used in the layout and in OrbitRotatePop,
        // so renaming only one side breaks the build.
        innerSourceView = finder.findRequiredView(source, R.id.oribit_rotate, "field 'oribitRotate'");
        target.oribitRotate = finder.castView(innerSourceView, R.id.oribit_rotate, "field 'oribitRotate'");
        innerSourceView = finder.findRequiredView(source, R.id.iv_orbit_rotate_left_b, "field 'ivOrbitRotateLeftB'");
        target.ivOrbitRotateLeftB = finder.castView(innerSourceView, R.id.iv_orbit_rotate_left_b, "field 'ivOrbitRotateLeftB'");
        innerSourceView = finder.findRequiredView(source, R.id.iv_orbit_rotate_left_t, "field 'ivOrbitRotateLeftT'");
        target.ivOrbitRotateLeftT = finder.castView(innerSourceView, R.id.iv_orbit_rotate_left_t, "field 'ivOrbitRotateLeftT'");
        innerSourceView = finder.findRequiredView(source, R.id.iv_orbit_rotate_right_b, "field 'ivOrbitRotateRightB'");
        target.ivOrbitRotateRightB = finder.castView(innerSourceView, R.id.iv_orbit_rotate_right_b, "field 'ivOrbitRotateRightB'");
        innerSourceView = finder.findRequiredView(source, R.id.iv_orbit_rotate_right_t, "field 'ivOrbitRotateRightT'");
        target.ivOrbitRotateRightT = finder.castView(innerSourceView, R.id.iv_orbit_rotate_right_t, "field 'ivOrbitRotateRightT'");
        innerSourceView = finder.findRequiredView(source, R.id.rl_orbit_rotate_left, "field 'rlOrbitRotateLeft'");
        target.rlOrbitRotateLeft = finder.castView(innerSourceView, R.id.rl_orbit_rotate_left, "field 'rlOrbitRotateLeft'");
        innerSourceView = finder.findRequiredView(source, R.id.rl_orbit_rotate_right, "field 'rlOrbitRotateRight'");
        target.rlOrbitRotateRight = finder.castView(innerSourceView, R.id.rl_orbit_rotate_right, "field 'rlOrbitRotateRight'");
        innerSourceView = finder.findRequiredView(source, R.id.iv_orbit_rotate_left_circle, "field 'ivOrbitRotateLeftCircle'");
        target.ivOrbitRotateLeftCircle = finder.castView(innerSourceView, R.id.iv_orbit_rotate_left_circle, "field 'ivOrbitRotateLeftCircle'");
        innerSourceView = finder.findRequiredView(source, R.id.iv_orbit_rotate_right_circle, "field 'ivOrbitRotateRightCircle'");
        target.ivOrbitRotateRightCircle = finder.castView(innerSourceView, R.id.iv_orbit_rotate_right_circle, "field 'ivOrbitRotateRightCircle'");
        // land and land1 are two separate image views, and OrbitRotatePop wires both of them to
        // the same land action.
        innerSourceView = finder.findRequiredView(source, R.id.land, "field 'land'");
        target.land = finder.castView(innerSourceView,R.id.land,"field 'land'");
        innerSourceView = finder.findRequiredView(source, R.id.land1, "field 'land1'");
        target.land1 = finder.castView(innerSourceView,R.id.land1,"field 'land1'");
        // These two fields are declared as plain View, so the found view is assigned without
        // castView.
        innerSourceView = finder.findRequiredView(source, R.id.ll_mark_function, "field 'll_mark_function'");
        target.ll_mark_function = innerSourceView;
        innerSourceView = finder.findRequiredView(source, R.id.ll_take_function, "field 'll_take_function'");
        target.ll_take_function = innerSourceView;
    }

    @Override
    public void unbind(T target) {
        target.ivOrbitVideoTime = null;
        target.tvOrbitVideoTime = null;
        target.stopOrbit2 = null;
        target.oribitRotate = null;
        target.ivOrbitRotateLeftB = null;
        target.ivOrbitRotateLeftT = null;
        target.ivOrbitRotateRightB = null;
        target.ivOrbitRotateRightT = null;
        target.rlOrbitRotateLeft = null;
        target.rlOrbitRotateRight = null;
        target.ivOrbitRotateLeftCircle = null;
        target.ivOrbitRotateRightCircle = null;
        target.land = null;
        target.land1 = null;
        target.ll_mark_function = null;
        target.ll_take_function = null;

    }
}
