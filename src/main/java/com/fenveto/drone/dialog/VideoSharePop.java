/*
 * Holds the views of a share popup and handles two actions. facebook records an analytics event
 * and then calls ShareUtils.shareVideo with the activity, title and content. A tap on the
 * container dismisses the popup. The view fields are filled by VideoSharePop$$ViewBinder.
 */
package com.fenveto.drone.dialog;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.OnClick;

import com.fenveto.drone.R;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.utils.ShareUtils;

public class VideoSharePop {

    private Activity activity;

    @Bind(R.id.weixin)
    ImageView weixin;

    @Bind(R.id.circle)
    ImageView circle;

    @Bind(R.id.sina)
    ImageView sina;

    @Bind(R.id.facebook)
    ImageView facebook;

    @Bind(R.id.pop_container)
    LinearLayout popContainer;

    private String title;
    private String content;

    private PopupWindow popupWindow;

    private void prepareShare() {
    }

    private void finishShare()
    {
    }

    /**
     * dismissPopup is null-safe and clears the reference, so a repeated call does nothing.
     */
    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @OnClick(R.id.facebook)
    public void facebook() {
        // The event is recorded before the share starts. prepareShare and then finishShare run
        // before shareVideo, in that order.
        UmengAnalytics.onEvent("52FlowFaceBook");
        prepareShare();
        finishShare();
        ShareUtils.shareVideo(activity, title, content);
    }

    @OnClick(R.id.pop_container)
    public void popContainer() {
        dismissPopup();
    }
}
