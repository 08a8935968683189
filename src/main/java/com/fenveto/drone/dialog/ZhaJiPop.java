/*
 * Holds three bound views and closes its popup when a click arrives from the ll_zha_ji_page view.
 * Clicks from any other id are ignored. dismissPopup is null-safe and clears the reference.
 */
package com.fenveto.drone.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.fenveto.drone.R;

public class ZhaJiPop implements View.OnClickListener {

    @Bind(R.id.iv_white_circle)
    ImageView ivWhiteCircle;

    @Bind(R.id.rl_road)
    RelativeLayout rlRoad;

    @Bind(R.id.ll_zha_ji_page)
    RelativeLayout ll_zha_ji_page;

    private PopupWindow popupWindow;

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_zha_ji_page:
                dismissPopup();
                break;
        }
    }
}
