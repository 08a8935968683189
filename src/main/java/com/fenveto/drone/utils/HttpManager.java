/*
 * Sends asynchronous GET requests through one shared OkHttp client with 10-second connect, write
 * and read timeouts, tagging each with the current account in a header. request remembers the last
 * URL and callback so that a message with what 995 posted to the handler resends the same request.
 */
package com.fenveto.drone.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.concurrent.TimeUnit;

public class HttpManager {

    public static HttpManager instance;


    private String url;
    com.squareup.okhttp.Callback callback;


    OkHttpClient client;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this instance, so the
     * resend runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 995:
                    sendRequest(url, callback);
                    break;
            }

        }
    };


    public HttpManager() {
        client = new OkHttpClient();
        client.setConnectTimeout(10, TimeUnit.SECONDS);
        client.setWriteTimeout(10, TimeUnit.SECONDS);
        client.setReadTimeout(10, TimeUnit.SECONDS);
    }

    public static HttpManager getInstance() {
        if (instance == null) instance = new HttpManager();
        return instance;
    }

    public void request(String ur, com.squareup.okhttp.Callback callback) {

        this.url = ur;
        this.callback = callback;

        sendRequest(url, callback);

    }

    /**
     * The callback is invoked from OkHttp's threads; an exception while building or enqueuing is
     * only logged, and in that case the callback is not called at all.
     */
    public void sendRequest(String url, com.squareup.okhttp.Callback callback) {

        try {

            Request request = new Request.Builder().header("sendsessid", UserConfig.getAccount()).url(url).build();

            client.newCall(request).enqueue(callback);
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
    }


}
