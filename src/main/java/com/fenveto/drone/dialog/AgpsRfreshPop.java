/*
 * Keeps one shared instance behind getInstance, plus an optional PopupWindow that dismissPopup
 * closes. release dismisses any popup and clears the shared instance, so the next getInstance call
 * builds a fresh object with new arguments.
 */
package com.fenveto.drone.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.fenveto.drone.R;

/**
 * agps定位点击弹框
 */
public class AgpsRfreshPop {

    public AgpsRfreshPop(Context context, ImageView agpsInfoView) {
        this.context = context;
        this.imageView = agpsInfoView;
    }


    private PopupWindow popupWindow;
    private Context context;

    private static AgpsRfreshPop instance;

    /**
     * Once an instance exists, later calls return it and ignore their context and ImageView;
     * synchronized keeps two threads from both creating one.
     */
    public static synchronized AgpsRfreshPop getInstance(Context context, ImageView agpsInfoView) {
        if (instance == null) {
            instance = new AgpsRfreshPop(context, agpsInfoView);
        }
        return instance;
    }
    private ImageView imageView;

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Nulled after dismissing, so a second dismissPopup call does nothing.
            popupWindow = null;
        }
    }

    /**
     * 释放对象
     */
    public void release() {
        if (instance != null) {
            dismissPopup();
            instance = null;
        }
    }

    @Bind(R.id.tv_agpstips)
    TextView tvAgpsTips;
}
