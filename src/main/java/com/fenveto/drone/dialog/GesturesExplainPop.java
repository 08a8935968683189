/*
 * Shows a screen-sized popup explaining gestures over an activity and closes it on request.
 * showPopup inflates the layout, binds the fields, sizes the window, and hooks both the close
 * image and the left area to dismissPopup. The popupWindow field is the only shared state: it is
 * non-null while a popup is open and reset by dismissPopup.
 */
package com.fenveto.drone.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;

public class GesturesExplainPop {

    @Bind(R.id.gesture_explain_cancel)
    ImageView gesture_explain_cancel;
    @Bind(R.id.gesture_left)
    View gesture_left;

    private Activity activity;
    private PopupWindow popupWindow;


    public GesturesExplainPop(Activity activity) {
        this.activity = activity;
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


    /**
     * 显示弹窗界面
     */
    public void showPopup() {
        // Closing any previous popup first keeps a repeated call from leaving an older window on
        // screen with no reference to it.
        dismissPopup();

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View showView = inflater.inflate(R.layout.pop_gestures_explain, null);
        ButterKnife.bind(this, showView);


        int width, height;
        // Width always takes the larger stored screen dimension, so the popup is landscape-sized
        // whatever order the values are in. For example, a width of 1080 and a height of 1920 give
        // a window 1920 wide and 1080 high.
        if (DroneConfig.screenHeight > DroneConfig.screenWidth) {
            width = DroneConfig.screenHeight;
            height = DroneConfig.screenWidth;
        } else {
            width = DroneConfig.screenWidth;
            height = DroneConfig.screenHeight;
        }
        popupWindow = new PopupWindow(showView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation((View) activity.findViewById(R.id.gesture_learn_more), Gravity.RIGHT, 0, 0);

        gesture_explain_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });

        gesture_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });
    }
}
