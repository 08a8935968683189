/*
 * Wires the angle selection views of a TenVideoAngleSelectPop. bind looks up each required view by
 * resource id in source, casts it to the field's type and stores it on the target. unbind clears
 * the same eight fields. If a view is missing or has the wrong type, the description string passed
 * with each lookup names the field in ButterKnife's error.
 */
package com.fenveto.drone.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class TenVideoAngleSelectPop$$ViewBinder<T extends TenVideoAngleSelectPop> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One temporary variable is reused for every lookup and is overwritten before each cast.
        View view;
        view = (View)finder.findRequiredView(source, R.id.rg_angle, "field 'rgAngle'");
        // rgAngle is cast to RadioGroup; TenVideoAngleSelectPop walks this group's children to
        // find the checked position.
        target.rgAngle = (RadioGroup)finder.castView(view,R.id.rg_angle,"field 'rgAngle'");
        view = (View)finder.findRequiredView(source, R.id.ll_angle_select, "field 'llAngleSelect'");
        target.llAngleSelect = (LinearLayout)finder.castView(view,R.id.ll_angle_select,"field 'llAngleSelect'");
        view = (View)finder.findRequiredView(source, R.id.angle1, "field 'angle1'");
        target.angle1 = (RadioButton)finder.castView(view,R.id.angle1,"field 'angle1'");
        view = (View)finder.findRequiredView(source, R.id.angle2, "field 'angle2'");
        target.angle2 = (RadioButton)finder.castView(view,R.id.angle2,"field 'angle2'");
        view = (View)finder.findRequiredView(source, R.id.angle3, "field 'angle3'");
        target.angle3 = (RadioButton)finder.castView(view,R.id.angle3,"field 'angle3'");
        view = (View)finder.findRequiredView(source, R.id.angle4, "field 'angle4'");
        target.angle4 = (RadioButton)finder.castView(view,R.id.angle4,"field 'angle4'");
        view = (View)finder.findRequiredView(source, R.id.angle5, "field 'angle5'");
        target.angle5 = (RadioButton)finder.castView(view,R.id.angle5,"field 'angle5'");
        view = (View)finder.findRequiredView(source, R.id.angle6, "field 'angle6'");
        target.angle6 = (RadioButton)finder.castView(view,R.id.angle6,"field 'angle6'");
    }

    /**
     * Dropping these references keeps the target from holding views after the layout is gone. Any
     * field added to bind must also be cleared here.
     */
    @Override
    public void unbind(T target) {
        target.rgAngle=null;
        target.llAngleSelect=null;
        target.angle1=null;
        target.angle2=null;
        target.angle3=null;
        target.angle4=null;
        target.angle5=null;
        target.angle6=null;
    }
}
