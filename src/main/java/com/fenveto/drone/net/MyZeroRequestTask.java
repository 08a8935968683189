/*
 * Sets up BaseTask for a group of user, media and login API calls that all parse into
 * MyZeroMainModel. A caller sets the public fields a call needs, picks the call with
 * setRequestType and the HTTP method with setRequestWay, then executes. In the background step,
 * getRequestUrl and buildRequestArgs switch on requestType to pick the endpoint and the parameter
 * names. On the main thread, onRequestComplete shows a server tip or handles an invalid-token
 * status.
 */
package com.fenveto.drone.net;

import android.content.Context;
import android.text.TextUtils;

import com.fenveto.drone.R;
import com.fenveto.drone.activity.LogInActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.MyZeroMainModel;
import com.fenveto.drone.config.ApiUrls;
import com.fenveto.drone.constants.EndpointUrls;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.zennevio.corelibrary.log.CoreLog;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyZeroRequestTask extends BaseTask<MyZeroMainModel> {

    public static final int REQUEST_TYPE_GET_USERINFO = 10;
    public static final int REQUEST_TYPE_LOGIN = 110;
    public static final int REQUEST_TYPE_LOGIN_WITH_GUEST = 120;
    public static final int REQUEST_TYPE_GET_MYDATA = 11;
    public static final int REQUEST_TYPE_GET_PERSON_EDIT_DATA = 12;
    public static final int REQUEST_TYPE_GET_FAVORITE_LIST_DATA = 13;
    public static final int REQUEST_TYPE_SAVE_PERSON_DATA_MODIFY = 15;
    public static final int REQUEST_TYPE_GET_PUBLISH_MEDIA_DATA = 16;
    public static final int REQUEST_TYPE_DELETE_FAVORITE_MEDIA_ITEM = 17;
    public static final int REQUEST_TYPE_PRAISE_OR_CANCEL_MEDIA = 18;
    public static final int REQUEST_TYPE_ATTENTION_OR_CANCEL_PERSON = 19;
    public static final int REQUEST_TYPE_DELETE_MEDIA_ITEM = 20;
    public static final int REQUEST_TYPE_GET_PLAYMEDIA_URL = 21;
    public static final int REQUEST_TYPE_DELETE_COMMENT = 22;
    public static final int REQUEST_TYPE_GET_OTHER_PERSON_DATA = 23;
    public static final int REQUEST_TYPE_SEND_ALIAS = 24;
    /**
     * Inputs read by buildRequestArgs for the chosen type; any left null are removed by BaseTask's
     * filter and never sent.
     */
    public String uid;
    public String phone;
    public String pwd;
    public String mobile;
    public String nname;
    public String address;
    public String sex;
    public String media_item_id;
    public String follow_uid;
    public String alias;
    /**
     * These pick the flag value in buildRequestArgs: true sends "1" and false sends "2".
     */
    public boolean attentionStatus = false;
    public boolean praiseStatus = false;
    public String max_id;
    public String limit;
    public String mediaType;
    public String rname;
    public String vway;

    private final String tag = getClass().getSimpleName();


    private int requestType;
    /**
     * Holds the application context, so this object keeps no Activity here; BaseTask still keeps
     * the context that was passed in.
     */
    private Context mContext;

    public MyZeroRequestTask(Context context) {
        super(context);
        mContext = context.getApplicationContext();
    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected void onRequestFail(Exception e, int errcode) {
        if (e != null) {
            CoreLog.logException(e,tag);
        }
    }

    @Override
    protected void onRequestCancel() {

    }


    /**
     * Maps a type code to its endpoint. An unknown code returns null, which makes BaseTask throw
     * IllegalArgumentException before any request is sent.
     */
    private String getUrl(int requestType) {
        switch (requestType) {
            case REQUEST_TYPE_GET_USERINFO:
                return ApiUrls.userInfoUrl;
            case REQUEST_TYPE_LOGIN:
                return EndpointUrls.loginUrl;
            case REQUEST_TYPE_LOGIN_WITH_GUEST:
                return EndpointUrls.guestLoginUrl;
            case REQUEST_TYPE_GET_MYDATA:
                return ApiUrls.homepageNewUrl;
            case REQUEST_TYPE_GET_PERSON_EDIT_DATA:
                return ApiUrls.getUserInfoUrl;
            case REQUEST_TYPE_GET_FAVORITE_LIST_DATA:
                return ApiUrls.favListUrl;
            case REQUEST_TYPE_SAVE_PERSON_DATA_MODIFY:
                return ApiUrls.updateUserInfoUrl;
            case REQUEST_TYPE_GET_PUBLISH_MEDIA_DATA:
                return ApiUrls.mpaiListUrl;
            case REQUEST_TYPE_DELETE_FAVORITE_MEDIA_ITEM:
                return ApiUrls.mpaiFavoriteUrl;
            case REQUEST_TYPE_PRAISE_OR_CANCEL_MEDIA:
                return ApiUrls.mpaiLikeUrl;
            case REQUEST_TYPE_ATTENTION_OR_CANCEL_PERSON:
                return ApiUrls.followUrl;
            case REQUEST_TYPE_DELETE_MEDIA_ITEM:
                return ApiUrls.mpaiDeleteUrl;
            case REQUEST_TYPE_GET_PLAYMEDIA_URL:
                return ApiUrls.nmpaiGetUrl;
            case REQUEST_TYPE_DELETE_COMMENT:
                return ApiUrls.mpaiDelReplyUrl;
            case REQUEST_TYPE_GET_OTHER_PERSON_DATA:
                return ApiUrls.nmpaiHomeUrl;
            case REQUEST_TYPE_SEND_ALIAS:
                return ApiUrls.jpushAliasUrl;
            default:
                break;
        }
        return null;
    }

    /**
     * 为请求创建参数
     */
    protected Map<String, String> buildRequestArgs(Map<String, String> params) {
        // Switches on the type stored by setRequestType, so that must be called before execute. A
        // type with no case here, such as REQUEST_TYPE_GET_USERINFO, sends no parameters, and
        // BaseTask then skips prepareParams.
        switch (requestType) {
            case REQUEST_TYPE_LOGIN:

                params.put("phone", phone);
                params.put("password", pwd);
                break;
            case REQUEST_TYPE_LOGIN_WITH_GUEST:
                // A fixed entry keeps the map non-empty, so it still passes through prepareParams.
                params.put("a", "a");
                break;
            case REQUEST_TYPE_SEND_ALIAS:
                params.put("alias", alias);
                params.put("uid", uid);
                params.put("max_id", max_id);
                params.put("limit", limit);
                break;
            case REQUEST_TYPE_GET_MYDATA://个人主页
            case REQUEST_TYPE_GET_PERSON_EDIT_DATA:
            case REQUEST_TYPE_GET_OTHER_PERSON_DATA:
                params.put("uid", uid);
                break;
            case REQUEST_TYPE_DELETE_FAVORITE_MEDIA_ITEM:
                params.put("uid", uid);
                params.put("mpai_id", media_item_id);
                // This type always sends flag 2.
                params.put("flag", "2");
                break;
            case REQUEST_TYPE_PRAISE_OR_CANCEL_MEDIA:
                params.put("uid", uid);
                params.put("mpai_id", media_item_id);
                // Example: praiseStatus true sends flag=1 and false sends flag=2, with the item id
                // under mpai_id.
                if (praiseStatus) {
                    params.put("flag", "1");
                } else {
                    params.put("flag", "2");
                }
                break;
            case REQUEST_TYPE_ATTENTION_OR_CANCEL_PERSON:
                params.put("uid", uid);
                params.put("follow_uid", follow_uid);
                if (attentionStatus) {
                    params.put("flag", "1");
                } else {
                    params.put("flag", "2");
                }
                break;
            case REQUEST_TYPE_DELETE_MEDIA_ITEM:
                params.put("uid", uid);
                // The same media_item_id field goes out under a different name for each type:
                // findid here, mpid for play URLs and rid for comments.
                params.put("findid", media_item_id);
                break;
            case REQUEST_TYPE_GET_PLAYMEDIA_URL:
                params.put("uid", uid);
                params.put("mpid", media_item_id);
                // mediaType is sent as given under flag.
                params.put("flag", mediaType);
                break;
            case REQUEST_TYPE_DELETE_COMMENT:
                params.put("uid", uid);
                params.put("rid", media_item_id);
                break;
            case REQUEST_TYPE_GET_PUBLISH_MEDIA_DATA:
            case REQUEST_TYPE_GET_FAVORITE_LIST_DATA: //收藏列表
                params.put("uid", uid);
                params.put("max_id", max_id);
                params.put("limit", limit);
                break;
            case REQUEST_TYPE_SAVE_PERSON_DATA_MODIFY:
                params.put("uid", uid);
                params.put("nname", nname);
                params.put("mobile", mobile);
                params.put("address", address);
                params.put("sex", sex);
                break;
        }

        return params;
    }

    @Override
    protected void onRequestComplete(MyZeroMainModel item) {
        if (item != null) {
            // A status of 0 with non-empty tips shows the tips and stops; any other reply goes to
            // handleRequestStatus.
            if(item.status==0&&!TextUtils.isEmpty(item.tips)){//服务器返回的数据问题
                UiUtils.showToast(item.tips);
                return;
            }
            boolean isOffline = handleRequestStatus(item.status,item.tips);
            if(isOffline){
                return;
            }
        }
    }
    /**
     * 针对不同code的处理，集中在这里
     */
    private boolean handleRequestStatus(int status,String tips) {
        // Acts only when UserConfig reports an invalid token and LogInActivity.exited is true. It
        // then shows the logged-out toast, posts the code 319 event on EventBus and returns true;
        // otherwise it returns false.
        if(UserConfig.isTokenInvalidCode(status)&&LogInActivity.exited){
            //离线状态判断
            UiUtils.showToastById(R.string.str_login_out);
            EventCenter<Integer> eventCenter = new EventCenter<>(
                    319, 0);
            EventBus.getDefault().post(eventCenter);
            return true;
        }
        return false;
    }

    @Override
    protected Class<MyZeroMainModel> getClassType() {
        return MyZeroMainModel.class;
    }

    @Override
    protected String getRequestUrl() {
        return getUrl(requestType);
    }

    /**
     * Returns this so setup can be chained, as in new
     * MyZeroRequestTask(ctx).setRequestType(REQUEST_TYPE_GET_MYDATA).setRequestWay(110).execute().
     */
    public MyZeroRequestTask setRequestType(int type) {
        requestType = type;
        return this;
    }

    /**
     * Stored in BaseTask's mRequestWay, where 110 sends a GET and any other value sends a POST.
     */
    public  MyZeroRequestTask setRequestWay(int requestWay) {
        this.mRequestWay = requestWay;
        return this;
    }

}
