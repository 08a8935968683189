/*
 * Shows a centred note with an OK button and reports the OK press through an OkCallback. show()
 * replaces any popup already showing, binds the views, shows the window over the activity's decor
 * view and sets the text. setBtnOk calls the callback and then closes the popup. Set the callback
 * before the user can press OK.
 */
package com.fenveto.drone.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.R;

public class TrackAngleNotePop {

    public interface OkCallback {
        void onOk();
    }

    private Activity activity;
    private String text;

    @Bind(R.id.tv_angle_note)
    TextView tvAngleNote;

    @Bind(R.id.btn_ok)
    TextView btnOk;

    private PopupWindow popupWindow;

    public TrackAngleNotePop(Activity activity, String text) {
        this.text = text;
        this.activity = activity;
    }

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * callback is public and can also be assigned through setCallback.
     */
    public OkCallback callback;
    public void setCallback(OkCallback callback) {
        this.callback = callback;
    }

    public void show() {
        dismissPopup();

        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupContent = inflater.inflate(R.layout.pop_angle_tips_center, null);
        ButterKnife.bind(this, popupContent);


        popupWindow = new PopupWindow(popupContent, -2, -2, true);
        // This overrides the focusable true passed to the constructor, so key events such as back
        // go to the activity instead of the popup.
        popupWindow.setFocusable(false);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.CENTER,
                0,
                0);
        tvAngleNote.setText(text);
    }

    @OnClick(R.id.btn_ok)
    public void setBtnOk() {
        // With no callback set, pressing OK does nothing and the popup stays open.
        if (callback != null) {
            callback.onOk();
            // The popup is closed after onOk returns, so the callback runs while it is still
            // showing.
            dismissPopup();
        }
    }
}
