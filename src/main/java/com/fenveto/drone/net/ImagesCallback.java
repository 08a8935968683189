/*
 * Turns an HTTP reply into an ImagesBean for OkHttpUtils callbacks and leaves result handling to
 * subclasses.
 */
package com.fenveto.drone.net;

import android.text.TextUtils;

import com.fenveto.drone.bean.ImagesBean;
import com.fenveto.drone.utils.JsonUtils;
import com.fenveto.drone.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class ImagesCallback extends Callback<ImagesBean> {
    
    @Override
    public ImagesBean parseNetworkResponse(Response response, int id) throws Exception {
        ImagesBean banner = null;
        String result = response.body().string();

        LogUtils.debug("http onResponse result = " + result);

        if (!TextUtils.isEmpty(result)) {

            try {
                // Text before the first { is dropped. With no { the index is -1, substring throws,
                // and the catch returns an empty ImagesBean; an empty body returns null instead.
                int index = result.indexOf("{");
                result = result.substring(index);

                banner = JsonUtils.fromJson2(result, ImagesBean.class);

            } catch (Exception e) {
                e.printStackTrace();
                banner = new ImagesBean();
            }
        }
        return banner;
    }

}
