/*
 * A MaterialDialog that shows upgrade progress. It has a custom layout with a progress bar, a mode
 * text and a loading image, plus one button labelled cancel that cancels the dialog. setProgress
 * and setIndeterminate change the bar on the calling thread. showModeText instead stores the text
 * and posts updateTextTask through HandlerUtils, so the TextView is updated from that handler.
 * handleMessage returns false and so leaves every message unhandled.
 */
package com.fenveto.drone.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.R;
import com.fenveto.drone.widgets.NetworkImageView;
import me.lxw.dtl.util.HandlerUtils;

public class UpgradeDialog extends MaterialDialog implements Handler.Callback {

    private ProgressBar progressBar;
    private TextView modeText;
    private String text;
    /**
     * The task reads text only when it runs. If showModeText is called twice before that, the
     * later text is shown.
     */
    private Runnable updateTextTask = new Runnable() {
        @Override
        public void run() {
            modeText.setText(text);
        }
    };

    public UpgradeDialog(@NonNull Context context){
        // Passing true to customView wraps the custom layout in a scroll view. The cancel string
        // is used as the positive button's label.
        super(
                new MaterialDialogBuilderL(context)
                        .canceledOnTouchOutside(false)
                        .customView(R.layout.dialog_upload_update, true)
                        .positiveText(R.string.cancel)
                        .onPositive(new SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.cancel();
                            }
                        })
        );

        // These ids must exist in dialog_upload_update.
        progressBar = (ProgressBar) findViewById(R.id.pb_app_download);
        modeText = (TextView) findViewById(R.id.tv_which_mode);
        NetworkImageView upload_wait = (NetworkImageView) findViewById(R.id.upload_wait);
        upload_wait.loadImageRes(R.mipmap.mt_liutu_loading);
    }

    public void setProgress(int progress, int max) {
        // max is set before progress because the bar clamps progress to its current max. Suppose
        // the old max is 100 and the call is setProgress(150, 200). Setting progress first would
        // clamp it to 100, but this order keeps 150 of 200.
        progressBar.setMax(max);
        progressBar.setProgress(progress);
    }

    public void showModeText(String text) {
        this.text = text;
        HandlerUtils.post(updateTextTask);
    }

    public void setIndeterminate(boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
