/*
 * Shows a note popup at a fixed spot near the right edge, around mid-screen, in the window of the
 * given anchor ImageView. getInstance keeps one static instance, and only the first call's context
 * and anchor are kept. show always dismisses any earlier popup first, so at most one is open per
 * instance. release dismisses the popup, clears the static instance and drops the context, and the
 * next getInstance builds a new one.
 */
package com.fenveto.drone.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.fenveto.drone.R;
import com.fenveto.drone.utils.UiUtils;

public class ShortVideoNotePopup {
    /**
     * Holds the context and anchor view until release clears it.
     */
    private static ShortVideoNotePopup instance;
    private PopupWindow popupWindow;
    private Context context;
    private ImageView anchorView;

    public ShortVideoNotePopup(Context context, ImageView anchorView) {
        this.context = context;
        this.anchorView = anchorView;
    }

    /**
     * Later calls return the existing instance and ignore their arguments.
     */
    public static synchronized ShortVideoNotePopup getInstance(Context context, ImageView anchorView) {
        if (instance == null) {
            instance = new ShortVideoNotePopup(context, anchorView);
        }
        return instance;
    }

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void show() {
        dismissPopup();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.pop_short_video_note,
                null);
        ButterKnife.bind(this, contentView);

        popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so outside touches can dismiss the popup on older platform
        // versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        // x is screen width minus 170 dp and y is half the screen height minus 75 dp; for example,
        // a 1080-pixel-wide screen at density 3 gives x = 1080 − 510 = 570.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
                UiUtils.getScreenWidthDefault() - UiUtils.dpToPx(170.0F),
                UiUtils.getScreenHeightDefault() / 2 - UiUtils.dpToPx(75.0F));
        popupWindow.setAnimationStyle(R.style.agps_popwin_anim_style);
    }

    public void release() {
        if (instance != null) {
            dismissPopup();
            instance = null;
        }
        context = null;
    }
}
