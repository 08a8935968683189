/*
 * Runs one HTTP request per task object on a shared thread pool and turns the JSON reply into the
 * subclass's model type. On the background thread, doInBackground checks connectivity, gets the
 * URL and parameters from the subclass, sends a GET or POST through NetworkClient and parses the
 * body with fastjson, retrying once on a cut-off reply. On the main thread, onPostExecute picks
 * onRequestComplete or onRequestFail, while onPreExecute and onCancelled forward to onRequestStart
 * and onRequestCancel. For a login request the sessid header is kept for the caller.
 */
package com.fenveto.drone.net;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.fenveto.drone.MyApplication;
import com.zennevio.corelibrary.log.CoreLog;
import com.zennevio.corelibrary.net.ConnectionManager;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络请求的基类
 */
public abstract class BaseTask<T> extends AsyncTask<Void, Void, T> {
    
    private final String tag = getClass().getSimpleName();
    private static final int CORE_POOL_SIZE = 6;
    private static final int MAXIMUM_POOL_SIZE = 128;
    private static final int KEEP_ALIVE = 10;
    /**
     * Picks the HTTP method in doInBackground: 110 sends a GET with the parameters in the query
     * string, and any other value, including the default 0, sends a POST.
     */
    protected int mRequestWay;
    private Context mContext;
    private String mSessionId;
    /**
     * When true, doInBackground stores the sessid response header in mSessionId, so it must be set
     * before execute.
     */
    private boolean isLoginRequest = false;
    /**
     * Holds at most 128 waiting tasks. Under ThreadPoolExecutor rules the first 6 tasks get core
     * threads and the next 128 wait here. Only then are extra threads started, up to 128, and a
     * task beyond that is refused by the default handler, which throws.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(
            MAXIMUM_POOL_SIZE);
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "BaskTask #" + threadCount.getAndIncrement());
        }
    };
    /**
     * Shared by every BaseTask subclass; idle threads above the core 6 end after 10 seconds.
     */
    private static final ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
            sPoolWorkQueue, sThreadFactory);

    /**
     * Starts the task on sExecutor rather than AsyncTask's default executor, so requests can run
     * in parallel; as with any AsyncTask, one object can be started only once.
     */
    public void execute() {
        executeOnExecutor(sExecutor, new Void[0]);
    }

    public BaseTask(Context context) {
        mContext = context;
    }

    @Override
    protected T doInBackground(Void... cs) {

        try {
            // Failures of init are printed and swallowed so the connectivity check below still
            // runs.
            ConnectionManager.init(MyApplication.getAppContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning null before any request makes onPostExecute report 401 if the network is still
        // down at that point.
        if (!ConnectionManager.isNetworkConnected(mContext)) {
            return null;
        }

        String url = getRequestUrl();
        if (TextUtils.isEmpty(url)) {
            // This throw sits outside the try blocks below, so it is not turned into a null
            // result.
            throw new IllegalArgumentException("url not is null!");
        }

        Map<String, String> params = new HashMap<String, String>();
        // The subclass may fill the given map or return another one. filterMapEmptyElement then
        // drops entries with a null or zero-length key or value, so fields left unset are never
        // sent.
        params = buildRequestArgs(params);
        params = filterMapEmptyElement(params);

        // prepareParams is applied only when at least one parameter is left.
        if(!params.isEmpty()){
            params = NetworkClient.getInstance().prepareParams(params);
        }

        //开始网络请求负责返回
        Response response = null;
        String result = null;
        try {
            if (110 == mRequestWay) {
                url = NetworkClient.getInstance().buildGetUrl(url, params);
                response = NetworkClient.getInstance().get(url);
            } else {
                response = NetworkClient.getInstance().post(url, params);
            }
            // The session id is taken before the success check, so it is recorded even from a
            // failed login reply.
            if (response != null && isLoginRequest) {
                mSessionId = response.header("sessid");
            }
            // A null or unsuccessful response returns null, which onPostExecute reports as 402.
            if (response != null && response.isSuccessful()) {
                result = response.body().string();
            } else {
                return null;
            }
            return JSON.parseObject(result, getClassType());

        } catch (IOException e) {
            e.printStackTrace();
            CoreLog.logException(e, tag);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            CoreLog.logException(e, tag);
            //解析失败时，截去最后一个逗号及其后的内容，补上"}"后再解析
            if (e instanceof JSONException && response != null && result != null) {

                try {

                    // Example: for the body {"a":1,"b": the last comma is at index 6, so the retry
                    // parses {"a":1}. With no comma the index becomes 0 and only "}" is parsed.
                    int index = result.lastIndexOf(",");
                    if (index == -1) {
                        index = 0;
                    }
                    result = result.substring(0, index) + "}";
                    return  JSON.parseObject(result, getClassType());
                } catch (Exception e2) {
                    e2.printStackTrace();
                    CoreLog.logException(e2, tag);
                    return null;
                }
            } else {
                return null;
            }

        }

    }

    protected abstract void onRequestCancel();

    /**
     * 请求结束后回调方法，主线程中调用
     */
    protected abstract void onRequestComplete(T item);

    protected abstract void onRequestStart();

    protected abstract void onRequestFail(Exception e, int code);

    protected abstract Class<T> getClassType();

    protected abstract String getRequestUrl();

    protected abstract Map<String, String> buildRequestArgs(
            Map<String, String> params);

    /**
     * Removes entries in place through the iterator and returns the same map; a null or empty map
     * comes back unchanged.
     */
    public Map<String, String> filterMapEmptyElement(Map<String, String> params){
        if(params != null){
            if(params.size() == 0){
                return params;
            }
            Iterator<Map.Entry<String, String>> iterator =
                    params.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry<String,String> entry = iterator.next();
                String key = entry.getKey();
                String val = entry.getValue();
                if(TextUtils.isEmpty(key)||TextUtils.isEmpty(val)){
                    iterator.remove();
                }
            }
        }
        return params;
    }

    @Override
    protected void onPostExecute(T item) {
        super.onPostExecute(item);
        int errCode = 0;
        if (!ConnectionManager.isNetworkConnected(mContext)) {
            errCode = 401;
        } else {
            if (item != null) {
                onRequestComplete(item);
                return;
            }
            errCode = 402;
        }

        onRequestFail(null, errCode);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onRequestStart();
    }

    @Override
    protected void onCancelled(T item) {
        super.onCancelled(item);
        onRequestCancel();
    }

    public void setLoginRequest(boolean flag) {
        isLoginRequest = flag;
    }

    /**
     * Read it after the task has finished, since it is written on the background thread. It stays
     * null unless setLoginRequest(true) was called and the reply carried a sessid header.
     */
    public String getmSessionId() {
        return mSessionId;
    }
}
