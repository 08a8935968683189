/*
 * A plain Dialog that keeps the view last passed to setContentView(View) in contentView, so
 * SimpleAlertDialogFragment can hand it to the dismiss listener.
 */
package com.zennevio.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * The dialog of SimpleAlertDialogFragment; its content view comes from the target's ViewProvider.
 */
public class SimpleAlertDialog extends Dialog {

    public interface OnButtonClickListener {
        void onDialogButtonClick(SimpleAlertDialog dialog, int viewId, View btnView);

        void onDialogCancel(SimpleAlertDialog dialog, int viewId, View btnView);
    }

    public interface ViewProvider {
        View onCreateView(SimpleAlertDialog dialog, int viewType);
    }

    public interface OnDismissListener {
        void onDialogDismiss(SimpleAlertDialog dialog, int requestCode, View contentView);
    }

    View contentView;

    public SimpleAlertDialog(Context context) {
        super(context);
    }

    @Override
    public void setContentView(View view) {
        // Only this overload is recorded; contentView stays null when content is set another way
        // or not at all.
        contentView = view;
        super.setContentView(view);
    }
}
