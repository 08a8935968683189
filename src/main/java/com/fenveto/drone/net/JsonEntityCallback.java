/*
 * Parses a string reply into a BaseHttpBean subclass and routes it to one of three outcomes. A
 * status of 1 goes to onSuccess. A status that UserConfig reports as an invalid token posts an
 * EventBus event with code 319. Any other status, a network error or an unreadable reply goes to
 * onFailure with a message. The target type is read once, by reflection, in the constructor.
 */
package com.fenveto.drone.net;

import android.text.TextUtils;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.BaseHttpBean;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.utils.JsonUtils;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.ParameterizedType;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonEntityCallback<T extends BaseHttpBean> extends StringCallback {

    private Class<T> entityClass;

    /**
     * Reads T from the generic superclass, so the runtime class must extend JsonEntityCallback
     * directly with a concrete type, such as an anonymous new JsonEntityCallback<Foo>() {};
     * otherwise the cast throws.
     */
    public JsonEntityCallback() {
        super();
        entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }


    private void handleRequestStatus() {
        EventCenter<Integer> eventCenter = new EventCenter<Integer>(
                319, 0);
        EventBus.getDefault().post(eventCenter);
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        super.inProgress(progress, total, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Cancelled calls report nothing; any other error gives the no-internet message.
        if(!call.isCanceled()){
            onFailure(UiUtils.getStringById(R.string.str_no_internet));
        }

    }

    public abstract void onFailure(String result);

    @Override
    public void onResponse(String response, int id) {

        if(response !=null){
            LogUtils.debugWithTag("Jonas","*返*回*参*数：" + "response = " + response);
        }


        int status = -1;
        String tips = "";
        boolean isOffline;
        BaseHttpBean baseInfo = null;
        try{
            baseInfo = JsonUtils.fromJson2 (response, entityClass);
        }catch (Exception e){
            e.printStackTrace();
            // Used when the entity cannot be built. tips is read before status, so a reply without
            // tips leaves status at -1.
            try{
                JSONObject jsonObject = new JSONObject(response==null?"":response);
                tips = jsonObject.getString("tips");
                status = jsonObject.getInt("status");
            }catch (JSONException e1){
                e1.printStackTrace();
            }
        }
        if(baseInfo!=null){
            status = baseInfo.getStatus();
            isOffline = UserConfig.isTokenInvalidCode(status);
            if(!isOffline){//非离线
                if(status!=1){//失败
                    tips = baseInfo.getTips();
                    onFailure(tips);
                    return;
                }else{

                    onSuccess((T)baseInfo);
                    return;
                }
            }else{//离线
                handleRequestStatus();
                return;
            }
        }else {//数据异常
            // Here status is -1 unless the fallback read it, and an empty tips is replaced by the
            // data_exception string.
            isOffline = UserConfig.isTokenInvalidCode(status);
            if(!isOffline){
                tips = TextUtils.isEmpty(tips)?UiUtils.getStringById(R.string.data_exception):tips;
                onFailure(tips);
                return;
            }else{//离线
                handleRequestStatus();
                return;
            }
        }
    }

    public abstract void onSuccess(T baseInfo);



}
