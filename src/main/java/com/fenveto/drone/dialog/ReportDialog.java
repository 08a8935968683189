/*
 * Shows a report dialog for one discovery item. On OK it dismisses and sends the item's share_id
 * plus the typed text through HttpManager.report, then toasts the failure message or a success
 * string. show must run before any click, because the buttons and text field are only looked up
 * after the dialog is shown.
 */
package com.fenveto.drone.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.DiscoveryItemBean;
import com.fenveto.drone.bean.ReportBean;
import com.fenveto.drone.manager.HttpManager;
import com.fenveto.drone.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class ReportDialog implements View.OnClickListener {


    private EditText contentEdit;
    private Button cancelButton;
    private Button okButton;
    private AlertDialog dialog;
    private Context context;
    View rootView;
    private DiscoveryItemBean item;

    public ReportDialog(Context context, DiscoveryItemBean item) {
        this.context = context;
        this.item = item;
    }

    public void show() {
        // Each show call inflates a fresh layout and dialog, so text typed earlier is not kept.
        rootView = LayoutInflater.from(context).inflate(R.layout.report_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(rootView);
        dialog = builder.create();
        dialog.show();
        // The back button closes the dialog, but a touch outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        contentEdit = (EditText) rootView.findViewById(R.id.edit_content);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        okButton = (Button) rootView.findViewById(R.id.btn_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dialog.dismiss();
                break;
            case R.id.btn_ok:
                // The dialog is dismissed before submitting. The text is still read from the same
                // EditText afterwards.
                dialog.dismiss();
                submitReport();
                break;
        }
    }


    private void submitReport() {
        Map<String, String> map = new HashMap<>();
        map.put("share_id", item.getShare_id());
        // No check is made on the content, so an empty report is sent as an empty string.
        map.put("content", contentEdit.getText().toString());
        HttpManager.report(android.R.attr.tag, map, new HttpManager.ResponseCallback<ReportBean>() {
            @Override
            public void onFailure(String errorMsg) {
                UiUtils.showToast(errorMsg);
            }

            @Override
            public void onSuccess(ReportBean data) {
                UiUtils.showToastById(R.string.report_success);
            }
        });
    }
}
