/*
 * Requests a version document as soon as it is constructed and copies per-language entries from it
 * into UavConfig. The constructor starts a GET to EndpointUrls.versionUrl through HttpRequester,
 * and the success callback hands the body to parseRecords. The response holds "gujian", whose
 * value is parsed again as JSON containing "version" and "records", and records is parsed once
 * more as a map from language tags to values.
 */
package com.fenveto.drone.utils;

import android.content.Context;

import com.fenveto.drone.constants.EndpointUrls;
import com.fenveto.drone.net.HttpRequester;
import com.fenveto.drone.net.JsonStringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteLanguageLoader {

    private Context context;
    private boolean enabled;

    public RemoteLanguageLoader(Context context, boolean enabled){
        this.context = context;
        this.enabled = enabled;
        // Exceptions thrown while starting the request are logged, so the constructor does not
        // throw because of them.
        try{
            requestRecords();
        }catch(Exception e){
            LogUtils.error(e.getMessage());
        }

    }

    private void requestRecords(){
        HttpRequester.getInstance().get(EndpointUrls.versionUrl , this.context, new JsonStringCallback(){
            @Override
            public void onError(Call c, Exception e, int id) {
            }

            @Override
            public void onResponse(String s, int id) {
                parseRecords(s);
            }
        });

    }

    private void parseRecords(String response){
        // An empty body is skipped without touching UavConfig.
        if(!"".equals(response)){
            try{
                JSONObject versions = new JSONObject(response);
                String gujian = versions.getString("gujian");
                // The "gujian" value is read as a string and parsed again as its own JSON object.
                versions = new JSONObject(gujian);
                versions.getString("version");
                String records = versions.getString("records");
                if(!"".equals(records)){
                    // Setters run in order and getString throws on a missing key, so if "ko" is
                    // absent the Cn, En and Jp values are already set while the rest stay
                    // unchanged.
                    JSONObject languages = new JSONObject(records);
                    UavConfig.setFtpUpdateCn(languages.getString("zh-Hans"));
                    UavConfig.setFtpUpdateEn(languages.getString("en"));
                    UavConfig.setFtpUpdateJp(languages.getString("ja"));
                    UavConfig.setFtpUpdateKo(languages.getString("ko"));
                    UavConfig.setFtpUpdateTw(languages.getString("zh-Hant-TW"));
                    UavConfig.setFtpUpdateHk(languages.getString("zh-Hant"));
                    UavConfig.setFtpUpdateFr(languages.getString("fr"));
                }

                final boolean needCheck = this.enabled;
            }catch (JSONException e){
                LogUtils.error(e.getMessage());
            }
        }
    }


}
