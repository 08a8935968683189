/*
 * Shows a centered, transparent two-choice dialog and passes the chosen side to a ClickListener.
 * showDialog builds a new AlertDialog on every call, puts the inflated layout in it and wires both
 * side layouts to onClick. onClick dismisses first and then calls leftClick or rightClick, so it
 * relies on showDialog having run. Tapping outside or pressing back cancels without calling
 * either.
 */
package com.fenveto.drone.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.fenveto.drone.R;
import com.fenveto.drone.presenter.ClickListener;

public class PublishChoiceDialog implements View.OnClickListener {
    private AlertDialog dialog;
    private Context context;

    private ClickListener listener;
    private LinearLayout leftLayout;

    private LinearLayout rightLayout;
    View contentView;

    public PublishChoiceDialog(Context context, ClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showDialog() {
        dialog = new AlertDialog.Builder(context).create();

        contentView = LayoutInflater.from(context).inflate(
                R.layout.skyline_pulish_dialog, null);
        // setContentView must come after show(), because AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier.
        dialog.show();
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        // A transparent background with wrap-content size leaves only the layout's own drawing
        // visible.
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        leftLayout = (LinearLayout) contentView.findViewById(R.id.ll_left);
        rightLayout = (LinearLayout) contentView.findViewById(R.id.ll_right);
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // The dialog is dismissed before the listener runs, so the listener can open another
        // dialog without overlap.
        if (i == R.id.ll_left) {
            dialog.dismiss();
            listener.leftClick();

        } else if (i == R.id.ll_right) {
            dialog.dismiss();
            listener.rightClick();

        }
    }

}
