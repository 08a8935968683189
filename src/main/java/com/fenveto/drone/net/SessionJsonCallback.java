/*
 * Extends JsonStringCallback to take a session id from a successful reply and pass it to
 * onSessionId before the body is delivered.
 */
package com.fenveto.drone.net;

import android.text.TextUtils;

import com.zennevio.corelibrary.log.CoreLog;

import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class SessionJsonCallback extends JsonStringCallback {
    public abstract void onSessionId(String sessid);


    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {

        String result = response.body().string();
        if (!TextUtils.isEmpty(result)) {
            CoreLog.logMessage("okhttp", "result=" + result);
            try {
                int status = checkResonceCode(result);
                // Only a status of 1 leads to a session id. The sessid header must itself be a
                // JSON object with a sessid field; if it is not, the exception is caught and null
                // is returned instead of the body.
                if(status==1){
                    Headers headers=response.headers();
                    JSONObject jsonObject = new JSONObject(headers.get("sessid"));
                    String sessid = jsonObject.getString("sessid");
                    onSessionId(sessid);
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }
}
