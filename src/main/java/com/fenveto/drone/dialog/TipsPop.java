/*
 * Shows a short text in a popup centred over the activity. show() first dismisses any popup
 * already showing, then inflates the layout, binds tvTips, displays the window and sets the text.
 * dismissPopup closes the popup and forgets it, so repeated show() calls leave only one popup
 * open.
 */
package com.fenveto.drone.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class TipsPop {

    private Activity activity;

    private String text;

    @Bind(R.id.tv_tips)
    TextView tvTips;

    private PopupWindow popupWindow;

    public TipsPop(Activity activity,String text) {
        this.text=text;
        this.activity = activity;
    }

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void show() {
        dismissPopup();

        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupContent = inflater.inflate(R.layout.pop_tips, null);
        ButterKnife.bind(this, popupContent);


        // -2 is WRAP_CONTENT for both width and height, and true makes the popup focusable.
        popupWindow = new PopupWindow(popupContent, -2, -2, true);
        // Giving the popup a background and making it outside-touchable lets a tap outside it
        // close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // The activity's layout must contain camera_bottom. That view serves only as the parent,
        // because centre gravity with zero offsets places the popup.
        popupWindow.showAtLocation((View) activity.findViewById(R.id.camera_bottom),
                Gravity.CENTER,
                0,
                0);
        // The text is set after binding because tvTips is null until ButterKnife.bind has run.
        tvTips.setText(text);
    }
}
