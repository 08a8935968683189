/*
 * Fills the nine @Bind fields of a Degree360ViewPop from the inflated layout and clears them in
 * unbind. Each view is looked up by id and then cast to its field's type. A missing id or a view
 * of another class makes bind fail with the quoted field name in the message, so a layout change
 * must keep these ids and view classes.
 */
package com.fenveto.drone.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

/**
 * Degree360ViewPop View绑定,使用前需要引用绑定 ButterKnife.bind(this,view);
 */
public class Degree360ViewPop$$ViewBinder<T extends Degree360ViewPop> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each field is assigned right after its own
        // lookup.
        View view;
        // The last argument only labels the field in the failure message.
        view = (View) finder.findRequiredView(source, R.id.iv_360_video_time, "field 'iv360VideoTime'");
        target.iv360VideoTime = (ImageView) finder.castView(view, R.id.iv_360_video_time, "field 'iv360VideoTime'");
        view = (View) finder.findRequiredView(source, R.id.tv_360_video_time, "field 'tv360VideoTime'");
        target.tv360VideoTime = (TextView) finder.castView(view, R.id.tv_360_video_time, "field 'tv360VideoTime'");
        view = (View) finder.findRequiredView(source, R.id.iv_left_xuanzhuan, "field 'rl360RotateLeft'");
        target.rl360RotateLeft = (ImageView) finder.castView(view, R.id.iv_left_xuanzhuan, "field 'rl360RotateLeft'");
        view = (View) finder.findRequiredView(source, R.id.iv_right_xuanzhuan, "field 'rl360RotateRight'");
        target.rl360RotateRight = (ImageView) finder.castView(view, R.id.iv_right_xuanzhuan, "field 'rl360RotateRight'");
        view = (View) finder.findRequiredView(source, R.id.tv_left_xuanzhuan, "field 'tv360RotateLeft'");
        target.tv360RotateLeft = (TextView) finder.castView(view, R.id.tv_left_xuanzhuan, "field 'tv360RotateLeft'");
        view = (View) finder.findRequiredView(source, R.id.tv_right_xuanzhuan, "field 'tv360RotateRight'");
        target.tv360RotateRight = (TextView) finder.castView(view, R.id.tv_right_xuanzhuan, "field 'tv360RotateRight'");
        view = (View) finder.findRequiredView(source, R.id.tv_angle_quxiao, "field 'stop360Angle'");
        target.stop360Angle = (TextView) finder.castView(view, R.id.tv_angle_quxiao, "field 'stop360Angle'");
        view = (View) finder.findRequiredView(source, R.id.tv_angle_queren, "field 'start360Angle'");
        target.start360Angle = (TextView) finder.castView(view, R.id.tv_angle_queren, "field 'start360Angle'");
        // land is declared as a plain View, so the found view is stored without castView.
        view = (View) finder.findRequiredView(source, R.id.land, "field 'land'");
        target.land = view;
    }

    @Override
    public void unbind(T target) {
        // Nulling every field drops the popup's references to the old view tree;
        // Degree360ViewPop.show binds a freshly inflated tree each time.
        target.iv360VideoTime = null;
        target.tv360VideoTime = null;
        target.rl360RotateLeft = null;
        target.rl360RotateRight = null;
        target.tv360RotateLeft = null;
        target.tv360RotateRight = null;
        target.stop360Angle = null;
        target.start360Angle = null;
        target.land = null;
    }
}
