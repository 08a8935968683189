/*
 * Builds a dialog in code with a spinner followed by a message, and forwards cancellation to a
 * CancelListener.
 */
package com.fenveto.drone.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈加一行文字；取消时回调 CancelListener
 */
public class LoadingProgressDialog extends Dialog {

    public interface CancelListener {
        void dialogCancleListener();
    }

    private final TextView messageView;

    public LoadingProgressDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // This is 16 dp in pixels, for example 32 px at density 2.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.BLACK);
        // Left padding only, to separate the text from the spinner.
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(messageView);
        setContentView(layout);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Same as setMessage.
     */
    public void setLoadingText(String text) {
        setMessage(text);
    }

    public void setCancelListener(final CancelListener listener) {
        // Replaces any earlier cancel listener. Cancel fires on the back key, on a touch outside
        // when that is enabled, or on cancel(), but not on dismiss().
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The listener must be non-null, because it is called directly when the dialog is
                // cancelled.
                listener.dialogCancleListener();
            }
        });
    }
}
