/*
 * Parses an HTTP response body into a UserInfoBean for OkHttpUtils, which calls
 * parseNetworkResponse. An empty body, or one that fails JSON parsing, yields a new empty bean
 * instead of an error.
 */
package com.fenveto.drone.net;

import android.text.TextUtils;

import com.fenveto.drone.bean.UserInfoBean;
import com.fenveto.drone.utils.JsonUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class UserInfoCallback extends Callback {

    public UserInfoBean parseUserInfo(Response response, int id) throws IOException {
        // A response body can be read only once, so this must be the only read of this response.
        String json = response.body().string();
        if (TextUtils.isEmpty(json)) {
            return new UserInfoBean();
        } else {
            UserInfoBean userInfoBean = null;
            try {
                userInfoBean = JsonUtils.fromJson2(json, UserInfoBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                userInfoBean = new UserInfoBean();
            }
            return userInfoBean;
        }
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) throws IOException {
        return parseUserInfo(response, id);
    }
}
