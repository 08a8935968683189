/*
 * Builds its layout in code in onCreate: an EditText filled with the given text, above a
 * right-aligned row with cancel and confirm. The listener reads the typed text through
 * getUserInputText, which is why the dialog itself is passed to it. On confirm the listener runs
 * before dismiss, so the text is still there when it reads.
 */
package com.fenveto.drone.meican.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenveto.drone.R;
import com.fenveto.drone.meican.utils.PixelUtil;

/**
 * Text input dialog for captions. It opens with the given text; confirm hands the dialog to the
 * listener and then closes it, cancel hands it over with confirm false and leaves closing to the
 * listener.
 */
public class CommonDialog extends Dialog {

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    private final String text;
    private final OnCloseListener listener;
    /**
     * Created in onCreate, so it is null until the dialog is first shown.
     */
    private EditText input;

    public CommonDialog(Context context, String text, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.text = text;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int pad = PixelUtil.dpToPx(context, 15);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xffffffff);
        input = new EditText(context);
        input.setHint(R.string.media_caption_hint);
        // The caret is moved to the end so typing appends to the existing caption.
        if (text != null) {
            input.setText(text);
            input.setSelection(text.length());
        }
        root.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText(R.string.cancle);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The dialog stays open after cancel; the listener must dismiss it.
                    listener.onClick(CommonDialog.this, false);
                }
            }
        });
        Button confirm = new Button(context);
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CommonDialog.this, true);
                }
                // dismiss runs even without a listener, so confirm always closes the dialog.
                dismiss();
            }
        });
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);
        setContentView(root);
    }

    public String getUserInputText() {
        // Returns "" when called before onCreate has built the field.
        return input == null ? "" : input.getText().toString();
    }
}
