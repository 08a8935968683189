/*
 * Shows a two-button dialog in a transparent, centered, wrap-content window. After dismissing, it
 * forwards agree to onSecondAction and disagree to onFirstAction of the supplied callback. The
 * buttons are looked up in show, so show must come before setButtonsHidden or any click.
 */
package com.fenveto.drone.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.fenveto.drone.R;
import com.fenveto.drone.presenter.ActionCallback;

public class UpdateDialog implements View.OnClickListener {

    private Context context;
    private AlertDialog dialog;
    View rootView;
    private ActionCallback listener;
    private Button agreeButton;
    private View dividerLine;
    private Button disagreeButton;


    public UpdateDialog(Context context, ActionCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        dialog = new AlertDialog.Builder(context).create();
        rootView = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
        dialog.show();
        // The content view is set after show, replacing the builder's default layout. The window
        // background and size are set after that.
        dialog.setContentView(rootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        //在window里面设置dialog的背景为透明
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        initView();
    }

    private void initView() {
        agreeButton = (Button) rootView.findViewById(R.id.tv_agree);
        disagreeButton = (Button) rootView.findViewById(R.id.tv_disagree);
        dividerLine = rootView.findViewById(R.id.divider_line);
        agreeButton.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
    }

    /**
     * Only hides the disagree button and divider. Passing false does not show them again.
     */
    public void setButtonsHidden(boolean isHide) {
        if (isHide) {
            dividerLine.setVisibility(View.GONE);
            disagreeButton.setVisibility(View.GONE);
        }
    }

    public void dismiss() {
        // Does nothing if show was never called.
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_agree:
                // The dialog is closed before the callback runs, so the callback sees it already
                // dismissed.
                dialog.dismiss();
                listener.onSecondAction();
                break;
            case R.id.tv_disagree:
                dialog.dismiss();
                listener.onFirstAction();
                break;
        }
    }
}
