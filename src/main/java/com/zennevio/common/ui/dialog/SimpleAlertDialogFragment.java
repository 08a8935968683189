/*
 * Builder stores the view flag and request code in the fragment's arguments and sets the target
 * fragment. onCreateDialog reads them back to ask the target for the content view, and onDismiss
 * reads them again to report the close. Keeping them in arguments lets a recreated fragment
 * rebuild the same dialog.
 */
package com.zennevio.common.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;

/**
 * A dialog whose content the target fragment makes (SimpleAlertDialog.ViewProvider, asked with the
 * request code as view type) and which tells the target when it closes (OnDismissListener).
 */
public class SimpleAlertDialogFragment extends DialogFragment {
    private static final String ARG_USE_VIEW = "useView";
    private static final String ARG_REQUEST_CODE = "requestCode";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SimpleAlertDialog dialog = new SimpleAlertDialog(getActivity());
        // The title feature must be dropped before any content is set, which requestWindowFeature
        // requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Arguments exist only for fragments made by Builder.create(); the request code doubles as
        // the view type passed to the target.
        int requestCode = getArguments().getInt(ARG_REQUEST_CODE);
        Fragment target = getTargetFragment();
        // Content is asked for only when useView was set and the target implements ViewProvider;
        // otherwise, or when it returns null, the dialog has no content view.
        if (getArguments().getBoolean(ARG_USE_VIEW) && target instanceof SimpleAlertDialog.ViewProvider) {
            View view = ((SimpleAlertDialog.ViewProvider) target).onCreateView(dialog, requestCode);
            if (view != null) {
                dialog.setContentView(view);
            }
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base class's dismiss handling runs before the target is told.
        super.onDismiss(dialog);
        Fragment target = getTargetFragment();
        // The target gets the request code from the arguments and the view the dialog recorded,
        // which may be null.
        if (target instanceof SimpleAlertDialog.OnDismissListener && dialog instanceof SimpleAlertDialog) {
            ((SimpleAlertDialog.OnDismissListener) target).onDialogDismiss((SimpleAlertDialog) dialog,
                    getArguments().getInt(ARG_REQUEST_CODE), ((SimpleAlertDialog) dialog).contentView);
        }
    }

    /**
     * Collects settings; each create() makes a new fragment with the same values.
     */
    public static class Builder {
        private boolean useView;
        private Fragment target;
        private int requestCode;

        public Builder setUseView(boolean useView) {
            this.useView = useView;
            return this;
        }

        public Builder setTargetFragment(Fragment target) {
            this.target = target;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public SimpleAlertDialogFragment create() {
            SimpleAlertDialogFragment fragment = new SimpleAlertDialogFragment();
            Bundle args = new Bundle();
            args.putBoolean(ARG_USE_VIEW, useView);
            args.putInt(ARG_REQUEST_CODE, requestCode);
            fragment.setArguments(args);
            // The request code is also the target request code; without a target, the dialog gets
            // no content and no dismiss report.
            fragment.setTargetFragment(target, requestCode);
            return fragment;
        }
    }
}
