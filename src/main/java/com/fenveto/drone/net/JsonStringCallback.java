/*
 * Delivers the raw reply body as a string and checks its status field first. An invalid-token
 * status shows the logged-out toast and posts an EventBus event with code 319 before the subclass
 * sees the body. onError and onResponse only log, so subclasses override them.
 */
package com.fenveto.drone.net;

import android.text.TextUtils;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonStringCallback extends Callback<String> {


    /**
     * Returns the integer status, or 0 when the body is not a JSON object or has no integer status
     * field.
     */
    protected int checkResonceCode(String resonce) {

        try {

            JSONObject jsonObject = new JSONObject(resonce);

            int status = jsonObject.getInt("status");

            if (UserConfig.isTokenInvalidCode(status)) {

                UiUtils.showToastById(R.string.str_login_out);

                EventCenter<Integer> eventCenter = new EventCenter<Integer>(
                        319, 0);

                EventBus.getDefault().post(eventCenter);

            }

            return status;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        super.inProgress(progress, total, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtils.infoWithTag("Jonas","OnError == "+e.toString());
    }

    @Override
    public void onResponse(String response, int id) {
        LogUtils.infoWithTag("Jonas","onresponse == "+response);
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {

        String result = response.body().string();

        if (!TextUtils.isEmpty(result)) {
            try {

                // Called only for its side effects; the status it returns is discarded here. An
                // empty body, or a runtime exception from the check, returns null instead of the
                // body.
                checkResonceCode(result);

                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
