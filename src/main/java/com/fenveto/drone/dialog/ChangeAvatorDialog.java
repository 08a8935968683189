/*
 * Bottom-anchored dialog that shows menu_bottom_photo_layout and exposes its title and three
 * buttons as public fields for callers to wire up. Both constructors set the content view before
 * initViews, because findViewById can only find views once the layout is set.
 */
package com.fenveto.drone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenveto.drone.R;

public class ChangeAvatorDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept so initViews can convert 5dp to pixels with this context's display metrics.
     */
    private Context context;
    public TextView tvMenuTitle;
    public Button btnTakePhoto;
    public Button btnTakeGallery;
    public Button btnCancel;

    public ChangeAvatorDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.menu_bottom_photo_layout);
        initViews();
    }

    public ChangeAvatorDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        setContentView(R.layout.menu_bottom_photo_layout);
        initViews();
    }


    /**
     * Called from both constructors; calling it again reapplies the window parameters and looks
     * the views up anew.
     */
    public void initViews() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;//控制在屏幕的底部
        // With gravity BOTTOM, y is the offset from the bottom edge; at a density of 3.0 the 5dp
        // become 15 pixels.
        lp.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());//距离底部5dp的位置

        // Pushes the edited params back to the window so the gravity and offset apply.
        window.setAttributes(lp);



        tvMenuTitle = (TextView) findViewById(R.id.tv_menu_title);
        btnTakePhoto = (Button) findViewById(R.id.btn_take_photo);
        btnTakeGallery = (Button) findViewById(R.id.btn_take_gallery);
        btnCancel = (Button) findViewById(R.id.btn_cancel_menu_action);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


}
