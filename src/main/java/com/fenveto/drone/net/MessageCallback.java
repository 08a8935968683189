/*
 * Parses each reply body into a MessageBean for an untyped OkHttpUtils callback; subclasses handle
 * the result.
 */
package com.fenveto.drone.net;

import android.text.TextUtils;

import com.fenveto.drone.bean.MessageBean;
import com.fenveto.drone.utils.JsonUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract  class MessageCallback extends Callback {
    /**
     * Reads the body once. An empty body or a parse failure gives null, and the error is only
     * printed.
     */
    public MessageBean parseMessage(Response response, int id) throws IOException {
        MessageBean messageBean = null;

        String result = response.body().string();
        if (!TextUtils.isEmpty(result)){
            try{
                messageBean = JsonUtils.fromJson2(result,MessageBean.class);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return messageBean;
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        return parseMessage(response,id);
    }
}
