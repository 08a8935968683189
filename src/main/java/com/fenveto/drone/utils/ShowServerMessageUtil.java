/*
 * The constructor does all the work: it asks HttpManager for the notice and, on success, shows a
 * NoticeDialog if the bean has data and the activity is still alive. A failure is ignored.
 */
package com.fenveto.drone.utils;

import android.app.Activity;

import com.fenveto.drone.bean.NoticeBean;
import com.fenveto.drone.dialog.NoticeDialog;
import com.fenveto.drone.manager.HttpManager;

/**
 * Shows the server's current notice over a camera screen, as the main screen does at start.
 */
public class ShowServerMessageUtil {

    public ShowServerMessageUtil(final Activity activity) {
        HttpManager.getNotice(NoticeBean.class, new HttpManager.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                NoticeBean bean = (NoticeBean) data;
                // The answer may come after the activity has begun closing; a dialog is not shown
                // on a finishing activity.
                if (bean.getData() != null && !activity.isFinishing()) {
                    new NoticeDialog(activity, bean).show();
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }
}
