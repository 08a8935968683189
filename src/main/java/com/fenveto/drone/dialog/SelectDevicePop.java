/*
 * Offers a full-screen popup with three device images and a back area, and reports the picked
 * image as a number to a listener. The constructor inflates the layout and builds the focusable
 * popup once. show displays it centred, and any handled click, including one on the back area,
 * dismisses it. The public listener field must be set before an image is tapped, because onClick
 * calls it without a null check.
 */
package com.fenveto.drone.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fenveto.drone.R;

public class SelectDevicePop implements View.OnClickListener {


    private PopupWindow popupWindow;
    private LinearLayout backLayout;
    private ImageView takeImage;
    private ImageView hesperImage;
    private ImageView markImage;
    private Context context;
    public OnTypeSelectedListener listener;
    View contentView;

    public SelectDevicePop(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        contentView = View.inflate(context, R.layout.select_device_type, null);

        backLayout = (LinearLayout) contentView.findViewById(R.id.ll_back);

        takeImage = (ImageView) contentView.findViewById(R.id.img_take);
        hesperImage = (ImageView) contentView.findViewById(R.id.img_hesper);
        markImage = (ImageView) contentView.findViewById(R.id.img_mark);

        backLayout.setOnClickListener(this);
        takeImage.setOnClickListener(this);
        hesperImage.setOnClickListener(this);
        markImage.setOnClickListener(this);

        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
    }

    /** Shows the popup over the window that holds the given view. */
    public void show(View parent) {
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // The codes are 1 for img_take, 2 for img_hesper and 3 for img_mark. The back area matches
        // no case, so tapping it only closes the popup.
        switch (v.getId()) {
            case R.id.img_take:
                listener.onTypeSelected(1);
                break;
            case R.id.img_hesper:
                listener.onTypeSelected(2);
                break;
            case R.id.img_mark:
                listener.onTypeSelected(3);
                break;
        }
        // This runs after every branch, so the popup closes once the listener returns, whichever
        // view was clicked.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    public interface OnTypeSelectedListener {
        void onTypeSelected(int i);
    }
}
