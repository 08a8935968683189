/*
 * A DialogFragment with a title and confirm/cancel actions that reports presses to an optional
 * listener. onCreateView inflates the layout, drops the window title, binds the views and styles
 * them. onDestroyView unbinds so the fragment holds no view references after its view is gone. The
 * title text is read from the title field when the view is created.
 */
package com.fenveto.drone.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.R;

public class SimpleDialog extends DialogFragment {
    @Bind(R.id.alert_title)
    TextView alertTitle;
    @Bind(R.id.cancel_action)
    TextView cancelAction;
    @Bind(R.id.ok_action)
    TextView okAction;

    private String title;
    private OnDialogActionListener listener;

    public void setOnDialogActionListener(OnDialogActionListener listener) {
        this.listener = listener;
    }

    public interface OnDialogActionListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Both buttons share this handler, which picks the branch by view id; presses are ignored
     * while no listener is set.
     */
    @OnClick({R.id.ok_action, R.id.cancel_action})
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.ok_action:
                listener.onConfirm();
                break;
            case R.id.cancel_action:
                listener.onCancel();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.simple_dialog, null);
        // The title feature must be requested here, before the dialog's content is set, which
        // DialogFragment does after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Binding has to come before the setText and colour calls below, which use the bound
        // fields.
        ButterKnife.bind(this, view);
        alertTitle.setText(title);

        // Confirm text is drawn blue and cancel text red, replacing any colours set in the layout.
        okAction.setTextColor(Color.BLUE);
        cancelAction.setTextColor(Color.RED);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
