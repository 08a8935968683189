/*
 * Each public method pairs one community endpoint with GET or POST and a default bean class. get
 * and post replace null params with an empty map and hand the call to HttpRequester with a
 * BeanCallback. If the callback is an anonymous subclass with a concrete type argument, beanClass
 * uses that type; otherwise it uses the default. BeanCallback parses the JSON reply into that bean
 * and routes on its status: 1 goes to onSuccess, token-invalid codes go to onSpecialResponse, and
 * any other status or a parse failure goes to onFailure with a message.
 */
package com.fenveto.drone.manager;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.AddCommentBean;
import com.fenveto.drone.bean.BaseHttpBean;
import com.fenveto.drone.bean.ClauseBean;
import com.fenveto.drone.bean.CommentListBean;
import com.fenveto.drone.bean.FocusBean;
import com.fenveto.drone.bean.InfoDetailBean;
import com.fenveto.drone.config.ApiUrls;
import com.fenveto.drone.constants.EndpointUrls;
import com.fenveto.drone.net.HttpRequester;
import com.fenveto.drone.net.JsonStringCallback;
import com.fenveto.drone.utils.JsonUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 社区等接口的统一入口：第一个参数是取消用的 tag（HttpRequestHelper.cancelByTag），
 * 结果解析成回调泛型对应的 bean。
 */
public class HttpManager {

    /**
     * BeanCallback drives these methods, and at most one of them fires per finished request. A
     * call that was cancelled and ends in an error fires none.
     */
    public static abstract class ResponseCallback<T> {

        /**
         * data is the parsed bean: the callback's type argument if it declared a concrete one,
         * otherwise the endpoint's default class. It is always a BaseHttpBean, because anything
         * else is reported as a failure.
         */
        public abstract void onSuccess(T data);

        /**
         * message is either a localized no-internet or data-error string, or the server's tips
         * text for a status that is neither success nor token-invalid.
         */
        public abstract void onFailure(String message);

        /**
         * 登录失效的状态码（UserConfig.isTokenInvalidCode）
         */
        public void onSpecialResponse(int status) {
        }
    }

    /**
     * The bean class object serves as both the request tag and the default parse type, and the
     * request sends no parameters.
     */
    public static <T> void getNotice(Class<T> beanClass, ResponseCallback cb) {
        get(beanClass, ApiUrls.noticeUrl, null, beanClass, cb);
    }

    /**
     * The reply only needs the common status and tips, so it parses as BaseHttpBean unless the
     * callback names another type.
     */
    public static void markNoticeRead(Object tag, Map<String, String> params, ResponseCallback cb) {
        post(tag, ApiUrls.noticeReadUrl, params, BaseHttpBean.class, cb);
    }

    public static void getClause(Object tag, Map<String, String> params, ResponseCallback cb) {
        get(tag, ApiUrls.clauseUrl, params, ClauseBean.class, cb);
    }

    public static void submitClauseAgreement(Object tag, Map<String, String> params, ResponseCallback cb) {
        post(tag, ApiUrls.clauseAgreeUrl, params, BaseHttpBean.class, cb);
    }

    /**
     * 绑定推送别名
     */
    public static void request(Object tag, Map<String, String> params, ResponseCallback cb) {
        post(tag, ApiUrls.jpushAliasUrl, params, BaseHttpBean.class, cb);
    }

    /**
     * List endpoints default to BaseHttpBean, so an untyped callback receives only status and
     * tips. A callback typed with a list bean gets the full parsed list.
     */
    public static void requestDiscoveryList(Object tag, Map<String, String> params, ResponseCallback cb) {
        get(tag, ApiUrls.recommendListUrl, params, BaseHttpBean.class, cb);
    }

    public static void getLatestList(Object tag, Map<String, String> params, ResponseCallback cb) {
        get(tag, ApiUrls.latestListUrl, params, BaseHttpBean.class, cb);
    }

    public static void requestFollowList(Object tag, Map<String, String> params, ResponseCallback cb) {
        get(tag, ApiUrls.followingListUrl, params, BaseHttpBean.class, cb);
    }

    public static void likeShare(Object tag, Map<String, String> params, ResponseCallback cb) {
        post(tag, ApiUrls.mpaiLikeUrl, params, BaseHttpBean.class, cb);
    }

    public static void collectShare(Object tag, Map<String, String> params, ResponseCallback cb) {
        post(tag, ApiUrls.mpaiFavoriteUrl, params, BaseHttpBean.class, cb);
    }

    /**
     * followUser and requestFollow send the same request with the same bean and differ only in
     * name.
     */
    public static void followUser(Object tag, Map<String, String> params, ResponseCallback cb) {
        post(tag, ApiUrls.followUrl, params, FocusBean.class, cb);
    }

    /**
     * 粉丝列表里的回关
     */
    public static void requestFollow(Object tag, Map<String, String> params, ResponseCallback cb) {
        post(tag, ApiUrls.followUrl, params, FocusBean.class, cb);
    }

    public static void report(Object tag, Map<String, String> params, ResponseCallback cb) {
        post(tag, ApiUrls.reportUrl, params, BaseHttpBean.class, cb);
    }

    public static void deleteShare(Object tag, Map<String, String> params, ResponseCallback cb) {
        post(tag, ApiUrls.mpaiDeleteUrl, params, BaseHttpBean.class, cb);
    }

    public static void addReadCount(Object tag, Map<String, String> params, ResponseCallback cb) {
        post(tag, ApiUrls.readCountUrl, params, BaseHttpBean.class, cb);
    }

    public static void addPlayCount(Object tag, Map<String, String> params, ResponseCallback cb) {
        post(tag, ApiUrls.playCountUrl, params, BaseHttpBean.class, cb);
    }

    public static void getCommentList(Object tag, Map<String, String> params, ResponseCallback cb) {
        get(tag, ApiUrls.commentListUrl, params, CommentListBean.class, cb);
    }

    public static void addComment(Object tag, Map<String, String> params, ResponseCallback cb) {
        post(tag, ApiUrls.addCommentUrl, params, AddCommentBean.class, cb);
    }

    public static void getUserInfoDetail(Object tag, Map<String, String> params, ResponseCallback cb) {
        get(tag, ApiUrls.homepageNewUrl, params, InfoDetailBean.class, cb);
    }

    /**
     * getMyWorks and getUserWorks send identical requests; which works come back depends only on
     * params.
     */
    public static void getMyWorks(Object tag, Map<String, String> params, ResponseCallback cb) {
        get(tag, ApiUrls.mpaiListUrl, params, BaseHttpBean.class, cb);
    }

    public static void getUserWorks(Object tag, Map<String, String> params, ResponseCallback cb) {
        get(tag, ApiUrls.mpaiListUrl, params, BaseHttpBean.class, cb);
    }

    /**
     * The my/user pairs for follow and fans lists share one URL each, so params alone select whose
     * list is returned.
     */
    public static void getMyFollowList(Object tag, Map<String, String> params, ResponseCallback cb) {
        get(tag, ApiUrls.followListUrl, params, BaseHttpBean.class, cb);
    }

    public static void getUserFollowList(Object tag, Map<String, String> params, ResponseCallback cb) {
        get(tag, ApiUrls.followListUrl, params, BaseHttpBean.class, cb);
    }

    public static void requestMyFansList(Object tag, Map<String, String> params, ResponseCallback cb) {
        get(tag, ApiUrls.fansListUrl, params, BaseHttpBean.class, cb);
    }

    public static void requestUserFansList(Object tag, Map<String, String> params, ResponseCallback cb) {
        get(tag, ApiUrls.fansListUrl, params, BaseHttpBean.class, cb);
    }

    public static void requestCollectedList(Object tag, Map<String, String> params, ResponseCallback cb) {
        get(tag, ApiUrls.favListUrl, params, BaseHttpBean.class, cb);
    }

    /**
     * Unlike its neighbours, this method reads its URL from EndpointUrls.
     */
    public static void getPushMessageList(Object tag, Map<String, String> params, ResponseCallback cb) {
        get(tag, EndpointUrls.messageUrl, params, BaseHttpBean.class, cb);
    }

    public static void requestAlerts(Object tag, Map<String, String> params, ResponseCallback cb) {
        get(tag, ApiUrls.alertListUrl, params, BaseHttpBean.class, cb);
    }

    public static void getAlertTypes(Object tag, Map<String, String> params, ResponseCallback cb) {
        get(tag, ApiUrls.alertTypesUrl, params, BaseHttpBean.class, cb);
    }

    public static void deleteAlertType(Object tag, Map<String, String> params, ResponseCallback cb) {
        post(tag, ApiUrls.alertTypeDeleteUrl, params, BaseHttpBean.class, cb);
    }

    public static void fetchVideoUrl(Object tag, Map<String, String> params, ResponseCallback cb) {
        get(tag, ApiUrls.nmpaiGetUrl, params, BaseHttpBean.class, cb);
    }

    /**
     * Null params become a fresh empty map, so HttpRequester always receives a map. The bean class
     * is resolved once here, before the call starts.
     */
    public static void get(Object tag, String url, Map<String, String> params, Class<?> defaultClass, ResponseCallback cb) {
        HttpRequester.getInstance().getWithParams(url + "?", tag, params == null ? new HashMap<String, String>() : params,
                new BeanCallback(beanClass(cb, defaultClass), cb));
    }

    /**
     * Works like get but POSTs params. The URL is passed without the trailing "?" that get
     * appends.
     */
    public static void post(Object tag, String url, Map<String, String> params, Class<?> defaultClass, ResponseCallback cb) {
        HttpRequester.getInstance().post(url, tag, params == null ? new HashMap<String, String>() : params,
                new BeanCallback(beanClass(cb, defaultClass), cb));
    }

    /**
     * 回调写了泛型（new ResponseCallback<XxxBean>(){}）时用该类型，否则用接口默认的 bean
     */
    private static Class<?> beanClass(ResponseCallback cb, Class<?> defaultClass) {
        // For new ResponseCallback<CommentListBean>(){} the generic superclass is
        // ResponseCallback<CommentListBean>, a ParameterizedType whose first argument is
        // CommentListBean.class. A named subclass that declares no type arguments yields a plain
        // Class, and the default wins.
        Type type = cb.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            // A type argument that is itself generic, such as List<X>, or a type variable is not a
            // Class, so the default is used.
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
        }
        return defaultClass;
    }

    /**
     * Adapts a JSON string reply into a bean for one ResponseCallback. Each override calls super
     * first so JsonStringCallback's own handling still runs.
     */
    private static class BeanCallback extends JsonStringCallback {
        private final Class<?> beanClass;
        private final ResponseCallback cb;

        BeanCallback(Class<?> beanClass, ResponseCallback cb) {
            this.beanClass = beanClass;
            this.cb = cb;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            super.onError(call, e, id);
            // When a call is cancelled, its callback gets nothing, so callers that cancelled by
            // tag hear no failure.
            if (!call.isCanceled()) {
                cb.onFailure(UiUtils.getStringById(R.string.str_no_internet));
            }
        }

        @Override
        public void onResponse(String response, int id) {
            super.onResponse(response, id);
            Object bean = null;
            try {
                // An exception leaves bean null. A null result or a non-BaseHttpBean result then
                // fails the check below with the data-exception message.
                bean = JsonUtils.fromJson2(response, beanClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A declared type that is not a BaseHttpBean, such as ResponseCallback<String>, makes
            // every reply report as a data exception.
            if (!(bean instanceof BaseHttpBean)) {
                cb.onFailure(UiUtils.getStringById(R.string.data_exception));
                return;
            }
            int status = ((BaseHttpBean) bean).getStatus();
            // Only status 1 counts as success. Token-invalid codes are tested before the generic
            // branch, so a login expiry reaches onSpecialResponse rather than showing the server's
            // tips.
            if (status == 1) {
                cb.onSuccess(bean);
            } else if (UserConfig.isTokenInvalidCode(status)) {
                cb.onSpecialResponse(status);
            } else {
                cb.onFailure(((BaseHttpBean) bean).getTips());
            }
        }
    }
}
