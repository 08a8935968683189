/*
 * Process-wide Application that, in onCreate, starts the image pipeline and registers a receiver
 * for home-key, phone-call and locale broadcasts. It then brings up drone communication, video
 * decoding, storage, crash reporting and networking. It exposes itself and its application context
 * through statics, which stay null until onCreate assigns them. Logger and MobSDK setup and three
 * directory creations run on a pooled background thread, so they may still be in progress after
 * onCreate returns.
 */
package com.fenveto.drone;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fenveto.drone.JCMediaPlayer.JCVideoPlayer;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.config.ServerConfig;
import com.fenveto.drone.constants.DeviceInfo;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.db.FlightDatabase;
import com.fenveto.drone.manager.CommandSender;
import com.fenveto.drone.manager.UavParaGetAndSendManager;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.manager.ThreadPoolManager;
import com.fenveto.drone.utils.DisplayUtils;
import com.fenveto.drone.utils.FileUtils;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.PrefsUtils;
import com.fenveto.drone.utils.UavConfig;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.video.RtpVideoDecode;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.zennevio.corelibrary.logger.Logger;
import com.zennevio.corelibrary.net.ConnectionManager;
import com.liulishuo.filedownloader.FileDownloader;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import me.lxw.dtl.view.ViewInflater;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends Application {
    public static AtomicInteger requestCounter;
    /**
     * The same counter as requestCounter, under the name TakeCameraActivity uses.
     */
    public static AtomicInteger decodeState;
    public static boolean isAppVisible = false;
    private static Context appContext;
    private static MyApplication instance;
    private ArrayList<String> stringList = null;
    private ArrayList<Integer> intList = null;
    public RtpVideoDecode videoDecoder;
    public JCVideoPlayer videoPlayer;
    /**
     * Runs on the main thread for the three actions registered in onCreate; each branch checks the
     * action independently.
     */
    private BroadcastReceiver systemEventReceiver = new BroadcastReceiver() {
        String reasonKey = "reason";
        String homeKey = "homekey";
        String recentAppsKey = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                // Example: pressing Home sends reason "homekey", which detaches the decoder's
                // surface, turns sound off and posts event 96 on the default EventBus;
                // "recentapps" does nothing.
                if (TextUtils.equals(reason, homeKey)) {
                    // 在这里进入home
                    if (videoDecoder != null) {
                        videoDecoder.setSurfaceState(false, null);
                    }
                    DroneConfig.isSoundOn = false;
                    EventBus.getDefault().post(new EventCenter<>(96));

                } else if (TextUtils.equals(reason, recentAppsKey)) {
                }
            }

            if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {

                // 获取电话管理者
                TelephonyManager telMng = (TelephonyManager) context.getSystemService(
                        Context.TELEPHONY_SERVICE);
                // 根据当前手机状态设置中断状态
                switch (telMng.getCallState()) {

                    case TelephonyManager.CALL_STATE_IDLE:       // 无电话活动
                        break;

                    // Both an active call and a ringing phone turn sound off; going idle does not
                    // turn it back on.
                    case TelephonyManager.CALL_STATE_OFFHOOK: {   // 通话中
                        DroneConfig.isSoundOn = false;
                        break;
                    }

                    case TelephonyManager.CALL_STATE_RINGING:  // 手机铃声响起
                        DroneConfig.isSoundOn = false;
                        break;
                }
            }

            //地区改变
            if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
                // Example: country "CN" stores 1 under locallanguage and "US" stores 2; a null or
                // empty country leaves the stored value untouched.
                String country = getResources().getConfiguration().locale.getCountry();
                if (!TextUtils.isEmpty(country)) {
                    UserConfig.saveInt("locallanguage", "CN".equals(country) ? 1 : 2);
                }
            }
        }
    };
    public UavParaGetAndSendManager uavParaManager;

    /**
     * Null until onCreate assigns the instance.
     */
    public static MyApplication getInstance() {
        return instance;
    }


    /**
     * Calls LocaleHelper.applyUsLocale on the application context, then returns that same context.
     */
    public static Context getSafeContext() {
        Context appCtx = getAppContext();
        LocaleHelper.applyUsLocale(appCtx);
        return appCtx;
    }

    public static Context getAppContext() {
        return appContext;
    }

    private void initFresco() {
        // Fresco fetches images through its own new OkHttpClient, separate from the client
        // OkHttpUtils receives later.
        Fresco.initialize(this, OkHttpImagePipelineConfigFactory
                .newBuilder(this, new OkHttpClient()).build());
    }

    private void initDefaultSettings() {
        // 未设置时使用默认操作模式
        if (UavConfig.getOperateMode() == 0) {
            UavConfig.setOperateMode(3);
        }
    }

    private void initComponents() {
        // A server URL or drone address stored under these keys takes precedence over the
        // built-in default.
        ServerConfig.h5BaseUrl = (String) PrefsUtils.getPref(this, "changeServerlinkh5", "http://h5.vendor.example");
        ServerConfig.apiBaseUrl = (String) PrefsUtils.getPref(this, "changeServerlinkapi", "http://api.vendor.example");
        LogUtils.log("SERVER_API", "SERVER_API" + ServerConfig.apiBaseUrl);

        requestCounter = decodeState = new AtomicInteger(0);
        // Runs after onCreate has set instance and appContext, so both values passed here are
        // non-null.
        CommandSender.init(instance);
        uavParaManager = new UavParaGetAndSendManager(appContext);
        // Hosts are read before connect(), which is handed DroneConfig.droneHost as it stands
        // afterwards.
        DroneConfig.readHosts();
        uavParaManager.connect(DroneConfig.droneHost, 7088, 8000);

        videoDecoder = new RtpVideoDecode();
        String model = Build.MODEL;
        // Fills in the screen size and device fields before the database, crash reporting and
        // networking are set up.
        initDeviceInfo();
        FlightDatabase.init(getApplicationContext());
        CrashReport.initCrashReport(getApplicationContext());//提交错误信息到腾讯bugly
        initNetworking();
        FileDownloader.setupOnApplicationOnCreate(this);
    }


    private void initDeviceInfo() {
        // 机型分辨率
        int width = DisplayUtils.getScreenWidth(this);
        int height = DisplayUtils.getScreenHeight(this);
        DroneConfig.screenHeight = height;
        DroneConfig.screenWidth = width;
        // Example: a 1080 by 2340 screen gives resolution "1080*2340".
        DeviceInfo.resolution = width + "*" + height;
        DeviceInfo.model = Build.MODEL;
        DeviceInfo.osVersion = Build.VERSION.RELEASE;
    }


    private void initNetworking() {
        // A failure here is only printed, so the HTTP client below is still configured.
        try {
            ConnectionManager.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 30000 ms gives 30-second connect and read timeouts for requests through OkHttpUtils.
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .build());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes from secondary dex files
        // can load during startup.
        MultiDex.install(this);
    }


    /**
     * 初始化mob和日志组件
     */
    public void initMobAndLogger() {

        Logger.init("DOBBY_LOGGER")//TAG标签
                .methodCount(3)
                .hideThreadInfo()
                .logLevel(com.zennevio.corelibrary.logger.LogLevel.NONE)//日志级别
                .methodOffset(2);
        MobSDK.init(this.getApplicationContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From API 24 on, the VM policy is replaced with one built from an empty builder, so no VM
        // policy checks are set.
        if (android.os.Build.VERSION.SDK_INT >= 24) {//针对android 7.0
            StrictMode.VmPolicy.Builder vmPolicy = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(vmPolicy.build());
        }
        initFresco();// 初始化Fresco
        // appContext is set before the receiver is registered and before initComponents, which
        // reads it.
        appContext = getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // The receiver stays registered for the life of the process; nothing here unregisters it.
        registerReceiver(systemEventReceiver, filter);

        // instance must be set before initComponents, which passes it to CommandSender.init.
        instance = this;

        initDefaultSettings();
        ViewInflater.init(this);
        initComponents();

        // Runs on a cached pool thread, so the logger may not be configured and the directories
        // may not exist yet when onCreate returns.
        ThreadPoolManager.getInstance().executeCached(new Runnable() {
            @Override
            public void run() {
                initMobAndLogger();
                FileUtils.createDir(DroneConfig.dronePathA);
                FileUtils.createDir(DroneConfig.dronePathB);
                FileUtils.createDir(DroneConfig.appExternalDir);
            }
        });
        UmengAnalytics.init(this);
    }


}
