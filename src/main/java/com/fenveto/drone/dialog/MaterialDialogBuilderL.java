/*
 * Extends the MaterialDialog builder so each dialog it builds keeps its button text in the given
 * case and can forward window focus changes to one optional listener. The constructor also calls
 * LocaleHelper.applyUsLocale on the context before any building.
 */
package com.fenveto.drone.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewTreeObserver;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.utils.LocaleHelper;

public class MaterialDialogBuilderL extends MaterialDialog.Builder {

    public MaterialDialogBuilderL(@NonNull Context context) {
        super(context);
        LocaleHelper.applyUsLocale(context);
    }

    @Override
    public MaterialDialog build() {
        // Returning this subclass is what gives every dialog from this builder the no-caps buttons
        // and the focus hook.
        return new NoCapsMaterialDialog(this);
    }

    public class NoCapsMaterialDialog extends MaterialDialog {

        private ViewTreeObserver.OnWindowFocusChangeListener focusChangeListener;

        protected NoCapsMaterialDialog(MaterialDialog.Builder builder) {
            super(builder);

            if (positiveButton != null) {
                positiveButton.setAllCapsCompat(false);
            }

            if (neutralButton != null) {
                neutralButton.setAllCapsCompat(false);
            }

            if (negativeButton != null) {
                negativeButton.setAllCapsCompat(false);
            }
        }

        public void setFocusChangeListener(ViewTreeObserver.OnWindowFocusChangeListener focusChangeListener) {
            this.focusChangeListener = focusChangeListener;
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);
            // The base focus handling runs first, then the listener, if one is set, receives the
            // same flag.
            if (focusChangeListener != null) {
                focusChangeListener.onWindowFocusChanged(hasFocus);
            }
        }
    }
}
