/*
 * An EditText with clicking, long-click and text selection turned off, so no copy menu is offered;
 * it handles touches itself, taking focus on a press and showing the soft keyboard on release.
 */
package com.fenveto.drone.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenveto.drone.MyApplication;

/**
 * use: EditText不可复制
 */

public class DisallowCopyEditText extends EditText {

    private Context context;

    public DisallowCopyEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setClickable(false);
        this.setLongClickable(false);
        this.setTextIsSelectable(false);
    }

    private void showSoftKeyboard(View view) {
        if (this.context == null) {
            return;
        }
        // The keyboard service comes from the application context, so the stored context is only
        // checked for null.
        InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Focus is taken on the press so the keyboard shown on release has a focused
                // target.
                if (!this.hasFocus()) {
                    this.requestFocus();
                }
                break;
            case MotionEvent.ACTION_UP:
                showSoftKeyboard(this);
                // Returning true here skips EditText's own handling of the release.
                return true;
        }
        return super.onTouchEvent(event);
    }
}
