/*
 * Binds three views of a ZhaJiPop: ivWhiteCircle as an ImageView, and rlRoad and ll_zha_ji_page as
 * RelativeLayouts. unbind clears all three. No click listeners are attached here, so
 * ZhaJiPop.onClick runs only where something else registers it.
 */
package com.fenveto.drone.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class ZhaJiPop$$ViewBinder<T extends ZhaJiPop> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source, R.id.iv_white_circle, "field 'ivWhiteCircle'");
        target.ivWhiteCircle = (ImageView)finder.castView(view,R.id.iv_white_circle,"field 'ivWhiteCircle'");
        view = (View)finder.findRequiredView(source, R.id.rl_road, "field 'rlRoad'");
        target.rlRoad = (RelativeLayout)finder.castView(view,R.id.rl_road,"field 'rlRoad'");
        view = (View)finder.findRequiredView(source, R.id.ll_zha_ji_page, "field 'll_zha_ji_page'");
        target.ll_zha_ji_page = (RelativeLayout)finder.castView(view,R.id.ll_zha_ji_page,"field 'll_zha_ji_page'");
    }

    @Override
    public void unbind(T target) {
        target.ivWhiteCircle=null;
        target.rlRoad=null;
        target.ll_zha_ji_page=null;
    }
}
