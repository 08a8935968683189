/*
 * Uploads locally stored flight data to a server one user at a time, then refreshes the user's
 * total flight time. uploadAll loads the user list and starts at currentIndex, and uploadFlight
 * builds one user's JSON through a shared FlyJsonBuilder. uploadJson posts that JSON, and its
 * success callback clears the user's local data and calls uploadFlight for the next index, so the
 * chain runs through callbacks rather than a loop. The uploading flag blocks overlapping runs and
 * is cleared on every failure path and when the chain ends.
 */
package com.fenveto.drone.manager;

import android.content.Context;
import android.text.TextUtils;

import com.fenveto.drone.constants.DeviceInfo;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.constants.EndpointUrls;
import com.fenveto.drone.bean.UserInfoBean;
import com.fenveto.drone.db.FlightDatabase;
import com.fenveto.drone.db.SummaryItem;
import com.fenveto.drone.net.HttpRequester;
import com.fenveto.drone.net.JsonStringCallback;
import com.fenveto.drone.net.UserInfoCallback;
import com.fenveto.drone.utils.FlyJsonBuilder;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.UavConfig;
import com.fenveto.drone.utils.UserConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class UserLevelUploader {
    private final Context context;
    /**
     * True from uploadAll until the chain ends or fails; while it is set, further uploadAll calls
     * return at once.
     */
    private boolean uploading;
    private ArrayList<SummaryItem> flights;
    private int flightCount;
    /**
     * Index of the user being uploaded. It returns to 0 only when the chain passes the last user,
     * so after a failure the next run starts at the failed index.
     */
    private int currentIndex = 0;
    private FlyJsonBuilder jsonBuilder;
    private FlightDatabase database;

    private static UserLevelUploader instance;

    private UserLevelUploader(Context context) {
        this.context = context;
        this.jsonBuilder = new FlyJsonBuilder();
        this.database = FlightDatabase.getInstance(context);
    }

    /**
     * Built on the first call; later calls return the same instance, holding the first context,
     * whatever context they pass.
     */
    public static UserLevelUploader getInstance(Context context) {
        if (instance == null) {
            instance = new UserLevelUploader(context);
        }
        return instance;
    }

    // Builds the JSON for the entry at index and uploads it; the next entry follows on success
    private void uploadFlight(String url, int index) {
        try {
            // Reached after the last user's upload succeeds: the index resets for the next run and
            // the flag is cleared.
            if (index >= flightCount) {
                currentIndex = 0;
                uploading = false;
                return;
            }
            final SummaryItem flight = flights.get(index);
            // The entry's name is the user key; each of that user's flight summaries becomes one
            // object in the fly array, with its feature stats and flight records.
            ArrayList<SummaryItem> records = database.getFlights(flight.name);
            jsonBuilder.putEmail(flight.name);
            jsonBuilder.putDeviceInfo(DeviceInfo.deviceModel, DeviceInfo.systemVersion, DeviceInfo.appVersion);
            jsonBuilder.initFlyArray();
            for (SummaryItem record : records) {
                jsonBuilder.newFlyObject();
                jsonBuilder.putFlyId(record.value);
                jsonBuilder.putFeatureStats(database.getFeatureStats(flight.name, record.value));
                jsonBuilder.putFlightRecords(database.getFlightRecords(flight.name, record.value), record.value);
                jsonBuilder.addFlyObject();
            }
            jsonBuilder.putFlyArray();
            uploadJson(url, jsonBuilder.toJsonString(), flight.name);
        } catch (Exception e) {
            uploading = false;
            e.printStackTrace();
        }
    }

    public void uploadTotalTime() {
        final String userId = UserConfig.getUserId();
        HttpRequester.getInstance().executeGet(EndpointUrls.userGetUserUrl, "userFlyTotalTime", new UserInfoCallback() {
            public void onUserInfo(UserInfoBean response, int id) {
                if (response.getData() == null) {
                    return;
                }
                long totalTime = response.getData().getTotaltime();
                LogUtils.log("UploadUserLevel totaltime: " + totalTime);
                // The total is stored under the user id read when the request was made.
                UserConfig.saveLong(userId, totalTime);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.log("UploadUserLevel Exception totaltime: " + e.toString());
            }

            @Override
            public void onResponse(Object response, int id) {
                onUserInfo((UserInfoBean) response, id);
            }
        });
    }

    public void uploadAll(String url) {
        if (uploading) {
            return;
        }
        uploading = true;
        try {
            flights = database.getUsers();
            flightCount = flights.size();
            LogUtils.logWithTag("UploadUserLevel mUser", "mUser.size() = " + flightCount);
            // An empty user list ends the run at once and also clears DroneConfig.isUploadRunning.
            if (flightCount == 0) {
                uploading = false;
                DroneConfig.isUploadRunning = false;
                return;
            }
            uploadFlight(url, currentIndex);
        } catch (Exception e) {
            e.printStackTrace();
            uploading = false;
        }
    }

    public void uploadJson(final String url, String json, final String key) {
        LogUtils.logWithTag("UploadUserLevel", "json = " + json);
        // An empty URL or JSON ends the chain without a request and leaves
        // DroneConfig.isUploadRunning as it was.
        if (TextUtils.isEmpty(url)) {
            uploading = false;
            return;
        }
        if (TextUtils.isEmpty(json)) {
            uploading = false;
            return;
        }
        Map<String, String> json2 = new HashMap<>();
        // The whole JSON is sent as a single form field named data.
        json2.put("data", json);
        HttpRequester.getInstance().post(url, this, json2, new JsonStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                uploading = false;
                DroneConfig.isUploadRunning = false;
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.logWithTag("UploadUserLevel mCurrent", "======" + currentIndex);
                // For example, with three users, the response for index 2 clears the global flag
                // and fetches the total time before the local data is cleared.
                if (currentIndex + 1 == flightCount) {
                    DroneConfig.isUploadRunning = false;
                    uploadTotalTime();
                }
                clearRecords(key);
                // Increments before the call, so the next user is uploaded; past the end,
                // uploadFlight resets and stops.
                uploadFlight(url, ++currentIndex);
            }
        });
    }

    public void uploadDeviceInfo(){

        Map<String, String> params = new HashMap<>();
        String serialNumber =UavConfig.getUavSn();
        // Nothing is sent without a drone serial number.
        if (TextUtils.isEmpty(serialNumber)){
            return;
        }
        params.put("serialnumber", serialNumber);
        // The mac field carries the stored FlightID value.
        params.put("mac", (String) SpHelper.get(context, "FlightID", "default"));
        params.put("hwversion", UavConfig.getHwVersion());
        params.put("swversion", UavConfig.getSwVersion());
        params.put("manufacturer", UavConfig.getManufacturer());
        params.put("manufacturerdate", UavConfig.getManufacturerDate());
        params.put("productname", UavConfig.getProductName());
        params.put("productmodel", UavConfig.getProductModel());
        params.put("rom", UavConfig.getRom());
        params.put("ram", UavConfig.getRam());
        LogUtils.logWithTag("params",  params.get("serialnumber") +
                "   " + params.get("mac") +
                "   " + params.get("hwversion") +
                "   " + params.get("manufacturer") +
                "   " + params.get("swversion") +
                "   " + params.get("manufacturerdate") +
                "   " + params.get("productname") +
                "   " +  params.get("productmodel")+
                "   " + params.get("rom") +
                "   " + params.get("ram") + "   "
        );
        HttpRequester.getInstance().post(EndpointUrls.signDroneUrl, this, params, new JsonStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.logWithTag("response====" ,  e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.logWithTag("response====" ,  response);
            }
        });

    }
    public void clearRecords(String user) {
        try {
            // Resets the shared builder so the next user's JSON starts empty, then deletes the
            // user's records, stats and summaries.
            jsonBuilder.resetRoot();
            database.clearUserRecords(user);
            database.clearUserStats(user);
            database.clearUserSummaries(user);
            // Lets ensureFlightRecord give the current user and flight fresh entries if the
            // deletes left none.
            FlightStatistics.ensureFlightRecord();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
