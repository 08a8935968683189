/*
 * Shows a bottom-anchored dialog whose window fills the screen, with a circular percentage
 * progress bar and a cancel text. The constructor sets the layout before initViews, because
 * initViews looks up views from that layout. Progress runs from 0 to 100 and starts at 0. Tapping
 * cancel dismisses the dialog and then calls the callback's onDone.
 */
package com.fenveto.drone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.presenter.SimpleCallback;
import com.fenveto.drone.widgets.RateTextCircularProgressBar;

public class UpProgressDialog extends Dialog implements View.OnClickListener {
    private Context context;
    TextView cancelText;
    private SimpleCallback cancelListener;
    private RateTextCircularProgressBar progressBar;

    public UpProgressDialog(@NonNull Context context, SimpleCallback cancelListener) {
        super(context);
        this.context = context;
        this.cancelListener = cancelListener;
        setContentView(R.layout.dialog_up_progress);
        initViews();
    }

    public void initViews() {
        Window window = getWindow();

        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.color.transparent);
        // Both dimensions are MATCH_PARENT, so the window covers the screen and the bottom gravity
        // only affects how the layout sits inside it.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        progressBar = (RateTextCircularProgressBar) findViewById(R.id.rate_progress_bar);
        // With a max of 100, setProgress takes a percentage; setProgress(45) fills 45 of 100.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.getCircularProgressBar().setCircleWidth(20f);
        cancelText = (TextView) findViewById(R.id.txt_cancel);
        cancelText.setOnClickListener(this);
    }

    public void setProgress(int progress){
        progressBar.setProgress(progress);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_cancel:
                // Dismisses first and then notifies, so cancelListener must be non-null or the tap
                // throws after the dialog has closed.
                dismiss();
                cancelListener.onDone();
                break;
        }
    }
}
