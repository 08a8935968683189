/*
 * Manages a share popup for an activity. dismissPopup closes and forgets the popup, and a
 * container tap calls it. A facebook tap logs an analytics event, shows a wait dialog, and hands
 * shareContent to ShareUtils.shareImage. The progress dialog is created lazily on the first tap
 * and reused on later taps.
 */
package com.fenveto.drone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.OnClick;

import com.fenveto.drone.R;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.utils.ShareUtils;

public class SharePop {
    private Activity activity;
    private PopupWindow popupWindow;
    private String shareContent;
    private Dialog progressDialog;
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

    public SharePop(Activity activity) {
        this.activity = activity;
    }

    /**
     * progress(true, 0) makes the dialog indeterminate: it shows a spinner with no maximum over
     * the please_wait text.
     */
    public Dialog createProgressDialog(Context context) {
        return new MaterialDialogBuilderL(context)
                .content(R.string.please_wait)
                .progress(true, 0).build();
    }

    /**
     * 关闭弹窗界面
     */
    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }


    private void resetShare() {
    }

    private void prepareShare() {
    }

    @OnClick(R.id.pop_container)
    public void popContainer() {
        dismissPopup();
    }


    @OnClick(R.id.facebook)
    public void facebook() {
        // The event is recorded before any share work, so every tap is counted whether or not the
        // share goes through.
        UmengAnalytics.onEvent("52FlowFaceBook");
        resetShare();
        prepareShare();
        if (progressDialog == null)
            progressDialog = createProgressDialog(activity);
        progressDialog.show();
        ShareUtils.shareImage(activity, shareContent);
    }
}
