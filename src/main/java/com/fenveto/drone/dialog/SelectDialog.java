/*
 * Presents a bottom-anchored dialog of six action buttons plus a cancel button and routes each
 * press to the matching listener method. Both constructors set the same layout before initViews,
 * which anchors the window, finds every button and registers this dialog as their click handler.
 * The buttons and two split views are public so callers can relabel or hide entries. After any
 * handled press the dialog dismisses itself.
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

import com.fenveto.drone.R;

public class SelectDialog extends Dialog implements View.OnClickListener {

    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;
    public Button fourthButton;
    public Button fifthButton;
    public Button sixthButton;

    public Button cancelButton;
    public View fifthSplit;
    public View sixthSplit;

    private OnButtonClickListener listener;
    private Context context;

    public SelectDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // Content has to be set before initViews, because the lookups there search this layout.
        setContentView(R.layout.dialog_function_select);
        initViews();
    }

    public SelectDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        setContentView(R.layout.dialog_function_select);
        initViews();
    }

    public void initViews() {
        //设置dialog底部显示
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        // Lifts the dialog 5 dp above the bottom edge. The cast truncates the converted value: at
        // density 2.75 the 13.75 pixels are stored as 13.
        attributes.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        window.setAttributes(attributes);

        firstButton = (Button) findViewById(R.id.btn_first);
        secondButton = (Button) findViewById(R.id.btn_second);
        thirdButton = (Button) findViewById(R.id.btn_third);
        fourthButton = (Button) findViewById(R.id.btn_fourth);
        fifthButton = (Button) findViewById(R.id.btn_fifth);
        // The split views get no click listener. They are kept public alongside the fifth and
        // sixth buttons.
        fifthSplit = findViewById(R.id.split_fifth);
        sixthButton = (Button) findViewById(R.id.btn_sixth);
        sixthSplit = findViewById(R.id.split_six);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
        fourthButton.setOnClickListener(this);
        fifthButton.setOnClickListener(this);
        sixthButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A listener must be set before any press, since every case calls it without a null check.
        // Each button id maps to the listener method of the same position, and btn_cancel maps to
        // onCancel.
        switch (v.getId()) {
            case R.id.btn_cancel:
                listener.onCancel(cancelButton);
                break;
            case R.id.btn_fifth:
                listener.onFifth(fifthButton);
                break;
            case R.id.btn_first:
                listener.onFirst(firstButton);
                break;
            case R.id.btn_fourth:
                listener.onFourth(fourthButton);
                break;
            case R.id.btn_second:
                listener.onSecond(secondButton);
                break;
            case R.id.btn_sixth:
                listener.onSixth(sixthButton);
                break;
            case R.id.btn_third:
                listener.onThird(thirdButton);
                break;
            default:
                // Unknown ids return early and leave the dialog open, so only matched presses
                // reach dismiss.
                return;
        }
        dismiss();
    }

    /**
     * Each callback receives the button that was pressed, so one implementation can read or change
     * its label.
     */
    public interface OnButtonClickListener {
        void onFirst(Button button);

        void onSecond(Button button);

        void onThird(Button button);

        void onFourth(Button button);

        void onFifth(Button button);

        void onSixth(Button button);

        void onCancel(Button button);
    }
}
