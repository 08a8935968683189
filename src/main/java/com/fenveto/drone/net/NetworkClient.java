/*
 * One shared OkHttp client, created lazily under a lock, performs blocking GET and form POST
 * calls. Callers sign a parameter map with prepareParams, then either append it to a URL with
 * buildGetUrl or send it as the form body of post.
 */
package com.fenveto.drone.net;

import com.fenveto.drone.utils.ParamUtils;
import com.fenveto.drone.utils.UserConfig;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * BaseTask 的网络传输：同步执行的 GET/POST，请求头带上会话 sendsessid
 */
public class NetworkClient {

    private static NetworkClient instance;

    private final OkHttpClient client;

    private NetworkClient() {
        client = new OkHttpClient();
        // Each 10 second timeout applies separately to connecting, writing and reading.
        client.setConnectTimeout(10, TimeUnit.SECONDS);
        client.setWriteTimeout(10, TimeUnit.SECONDS);
        client.setReadTimeout(10, TimeUnit.SECONDS);
    }

    public static synchronized NetworkClient getInstance() {
        if (instance == null) {
            instance = new NetworkClient();
        }
        return instance;
    }

    /**
     * 签名：sign 按 key 排序后计算，之后再加入 time（秒）
     */
    public Map<String, String> prepareParams(Map<String, String> params) {
        // The map passed in is changed in place and returned, so the caller's map holds sign and
        // time afterwards.
        params.put("sign", ParamUtils.generateSign(ParamUtils.sortByKey(params)));
        params.put("time", "" + System.currentTimeMillis() / 1000);
        return params;
    }

    public String buildGetUrl(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        // An existing query string is extended: a URL ending in /list?page=2 gets & before the new
        // pairs, and one without ? gets ?. A null or empty map leaves the URL unchanged.
        return url + (url.contains("?") ? "&" : "?") + ParamUtils.buildQueryString(params);
    }

    public Response get(String url) throws IOException {
        Request request = new Request.Builder().url(url)
                .header("sendsessid", UserConfig.getAccount())
                .get().build();
        // execute blocks the calling thread until the reply arrives or a timeout fires, so these
        // calls belong off Android's main thread. The caller owns the Response and must close its
        // body.
        return client.newCall(request).execute();
    }

    public Response post(String url, Map<String, String> params) throws IOException {
        FormEncodingBuilder body = new FormEncodingBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(url)
                .header("sendsessid", UserConfig.getAccount())
                .post(body.build()).build();
        return client.newCall(request).execute();
    }
}
