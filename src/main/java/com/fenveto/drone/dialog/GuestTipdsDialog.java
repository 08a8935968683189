/*
 * Shows a centred agree/disagree prompt and notifies a listener only when the user agrees. show
 * builds a new dialog on each call, inflates the layout, then finds both text buttons and routes
 * their clicks to onClick. Both choices dismiss the dialog. setListener must be called before an
 * agree click, because onClick calls the listener without a null check.
 */
package com.fenveto.drone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.fenveto.drone.R;

public class GuestTipdsDialog implements View.OnClickListener {
    private Dialog dialog;
    private Context context;
    View contentView;
    public OnAgreeListener listener;

    TextView disagreeButton;
    TextView agreeButton;

    public GuestTipdsDialog(Context context) {
        this.context = context;
    }

    public void show() {
        dialog = new Dialog(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.guest_dialog, null);

        dialog.show();
        dialog.setContentView(contentView);
        // The back key can close the dialog, but touches outside it are ignored.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // 设置弹出框界面样式
        window.setBackgroundDrawable(null);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        disagreeButton = (TextView) contentView.findViewById(R.id.tv_disagree);
        agreeButton = (TextView) contentView.findViewById(R.id.tv_agree);

        agreeButton.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
    }

    public interface OnAgreeListener {
        void onAgree();
    }

    public void setListener(OnAgreeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agree:
                // The dialog is dismissed before the callback runs, so the listener sees it
                // already closed.
                dialog.dismiss();
                listener.onAgree();
                break;
            case R.id.tv_disagree:
                dialog.dismiss();

                break;
        }
    }
}
