/*
 * The constructor builds the dialog at once, starts its frame animation and closes it again. show
 * and dismiss then toggle that same instance, and show does nothing while the dialog is already
 * visible.
 */
package com.fenveto.drone.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.fenveto.drone.R;

/**
 * 遥控器连接界面
 */
public class RCConnectDialog {


    AlertDialog dialog;

    Context context;

    public RCConnectDialog(Context context) {
        this.context = context;
        setupDialog();
    }

    private void setupDialog() {
        dialog = new AlertDialog.Builder(context).create();
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_rc_connect, null);

        // Showing the dialog before setContentView means the content set here replaces what
        // AlertDialog installs when it is created. The closing dismiss hides it until show is
        // called.
        dialog.show();
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        ImageView imageView = (ImageView) contentView.findViewById(R.id.rc_connect_img);
        imageView.setImageResource(R.drawable.rc_connect_animation);
        // The cast holds only while rc_connect_animation is an animation-list drawable. The
        // animation is started once here and is not restarted by show.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();

        dialog.dismiss();
    }

    public void show() {
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }
}
