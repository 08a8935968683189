/*
 * Shows a clause agreement dialog filled from a ClauseBean and, when the user agrees, reports that
 * agreement to the server. You must call show() before any click. It creates the AlertDialog,
 * attaches the inflated layout, looks up the text and button views and registers this object as
 * their click listener, and onClick relies on all of that. Agreeing dismisses the dialog and then
 * submits a request with type "1". Disagreeing only dismisses it.
 */
package com.fenveto.drone.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.BaseHttpBean;
import com.fenveto.drone.bean.ClauseBean;
import com.fenveto.drone.manager.HttpManager;

import java.util.HashMap;
import java.util.Map;

public class ClauseDialog implements View.OnClickListener{

    private AlertDialog dialog;

    private Context context;

    View contentView;
    private TextView contentText;

    private TextView disagreeButton;
    private TextView agreeButton;

    /**
     * show() calls clause.getData() without a null check, so the bean must carry data before
     * show() runs.
     */
    private ClauseBean clause;

    public ClauseDialog(Context context, ClauseBean clause) {
        this.context = context;
        this.clause=clause;

    }

    public void show(){
        dialog = new AlertDialog.Builder(context).create();
        contentView = LayoutInflater.from(context).inflate(R.layout.clause_dialog, null);
        dialog.show();
        // The custom view is set after show() so that it replaces the layout AlertDialog installs
        // when first shown.
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        // The back key cancels the dialog, but a touch outside it does not.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // A null background removes the default dialog frame, so only the layout's own background
        // is drawn.
        window.setBackgroundDrawable(null);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        contentText = (TextView) contentView.findViewById(R.id.tv_content);
        disagreeButton = (TextView) contentView.findViewById(R.id.tv_disagree);
        agreeButton = (TextView) contentView.findViewById(R.id.tv_agree);

        // Null content leaves the layout's default text in place.
        if(clause.getData().getContent()!=null){
            contentText.setText(clause.getData().getContent());
        }

        disagreeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    public void reportAgreement(){
        // The request body has a single parameter, type set to "1".
        Map<String, String> map=new HashMap <String, String>();
        map.put("type","1");
        HttpManager.submitClauseAgreement(this, map, new HttpManager.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseHttpBean baseBean=(BaseHttpBean)response;
            }

            @Override
            public void onFailure(String errMsg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_disagree:
                dialog.dismiss();
                break;
            case R.id.tv_agree:
                // The dialog closes before the request is sent, so the user sees nothing of its
                // outcome.
                dialog.dismiss();
                reportAgreement();
                break;
        }
    }
}
