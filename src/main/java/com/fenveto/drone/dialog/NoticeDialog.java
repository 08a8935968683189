/*
 * Shows a notice with title and content from a NoticeBean, a checkbox and one confirm button.
 * show() builds the dialog, looks up the views and registers this object as the button's listener.
 * It must run before any click, because onClick uses the dialog and checkbox fields it sets.
 * Confirming dismisses the dialog, and only when the checkbox is ticked it passes the notice id to
 * submitNoticeRead.
 */
package com.fenveto.drone.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.BaseHttpBean;
import com.fenveto.drone.bean.NoticeBean;
import com.fenveto.drone.manager.HttpManager;

import java.util.HashMap;
import java.util.Map;

public class NoticeDialog implements View.OnClickListener{

    private AlertDialog dialog;

    private Context context;

    View contentView;
    private TextView titleText;
    private TextView contentText;

    private CheckBox neverNoticeBox;

    private TextView agreeButton;

    private NoticeBean notice;

    public NoticeDialog(Context context, NoticeBean notice) {
        this.context = context;
        this.notice=notice;
    }

    /**
     * Sends a request whose body is a single "id" entry holding the notice id.
     */
    private void submitNoticeRead(String id){
        Map<String, String> map=new HashMap <String, String>();
        map.put("id",id);
        HttpManager.markNoticeRead(this, map, new HttpManager.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseHttpBean baseBean=(BaseHttpBean)response;
            }

            @Override
            public void onFailure(String errMsg) {

            }
        });
    }

    public void show(){
        dialog = new AlertDialog.Builder(context).create();
        contentView = LayoutInflater.from(context).inflate(R.layout.notice_dialog, null);
        dialog.show();
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        // Cancelling with the back key skips onClick, so the notice is not marked read on that
        // path.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(null);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        titleText = (TextView) contentView.findViewById(R.id.tv_title);
        contentText = (TextView) contentView.findViewById(R.id.tv_content);
        neverNoticeBox = (CheckBox) contentView.findViewById(R.id.cb_never_notice);
        agreeButton = (TextView) contentView.findViewById(R.id.tv_agree);

        // The title is set only when the content is non-null, so a notice with a title but null
        // content shows neither from the bean.
        if(notice.getData().getContent()!=null){
            contentText.setText(notice.getData().getContent());
            titleText.setText(notice.getData().getTitle());
        }

        agreeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_agree:
                dialog.dismiss();
                // The checkbox state is read at click time, after the dismiss call.
                if(neverNoticeBox.isChecked()){
                   submitNoticeRead(notice.getData().getId());
                }
                break;
        }
    }
}
