/*
 * Sends requests through the OkHttpUtils builder, adding the common headers from HttpRequestHelper
 * to each one. Each call is tagged with the caller's object, so cancelRequest can abort every call
 * that shares a tag. The public get, getWithParams, uploadFile and post methods forward to the
 * matching execute methods. Every variant except the plain GET passes its parameters through
 * HttpRequestHelper.signParams, and results and network errors reach the caller only through the
 * given callback.
 */
package com.fenveto.drone.net;

import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.ParamUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.Map;

/**
 * 网络连接请求的发起点
 */
public class HttpRequester {
    /**
     * Created by getInstance on first use and reused after that.
     */
    public static HttpRequester instance;

    public static HttpRequester getInstance() {
        if (null == instance)
            instance = new HttpRequester();
        return instance;
    }


    public void cancelRequest(Object tag) {
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    public void get(String url, Object tag, Callback callback) {
        executeGet(url, tag, callback);
    }

    public void getWithParams(String url, Object tag, Map<String, String> params, JsonStringCallback callback) {

        LogUtils.info("ssessid-有参数的get请求，需签名");
        executeGetWithParams(url, tag, params, callback);
    }

    public void uploadFile(String url, Object tag, Map<String, String> params, String ph, String name, File file, JsonStringCallback callback) {
        executeUpload(url, tag, params, ph, name, file, callback);
    }

    /**
     * Sends the URL as given, with no parameters and no signing.
     */
    public void executeGet(String url, Object tag, Callback callback) {
        try {
            OkHttpUtils
                    .get()
                    .headers(HttpRequestHelper.getHeaders())
                    .url(url)
                    .tag(tag)
                    .build()
                    .execute(callback);
        } catch (Exception e) {
            // Exceptions thrown while the request is being built are only printed and never reach
            // the callback, so the caller then gets no result at all.
            e.printStackTrace();
        }

    }

    public void executeGetWithParams(String url, Object tag, Map<String, String> params, JsonStringCallback callback) {
        try {
            // The signed parameters become a query string that is joined to url; no separator is
            // added here.
            String queryString = ParamUtils.buildQueryString(HttpRequestHelper.signParams(params));
            OkHttpUtils
                    .get()
                    .headers(HttpRequestHelper.getHeaders())
                    .url(url + queryString)
                    .tag(tag)
                    .build()
                    .execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the signed parameters as multipart fields and attaches file under the form field ph
     * with the file name name.
     */
    public void executeUpload(String url, Object tag, Map<String, String> params, String ph, String name, File file, JsonStringCallback callback) {

        try {
            OkHttpUtils
                    .post()
                    .headers(HttpRequestHelper.getHeaders())
                    .url(url)
                    .tag(tag)
                    .params(HttpRequestHelper.signParams(params))
                    .addFile(ph, name, file)
                    .build()
                    .execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void post(String url, Object tag, Map<String, String> params, JsonStringCallback callback) {
        executePost(url, tag, params, callback);
    }

    /**
     * Posts the signed parameters as form fields.
     */
    public void executePost(String url, Object tag, Map<String, String> params, JsonStringCallback callback) {
        try {
            OkHttpUtils
                    .post()
                    .headers(HttpRequestHelper.getHeaders())
                    .url(url)
                    .tag(tag)
                    .params(HttpRequestHelper.signParams(params))
                    .build()
                    .execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
