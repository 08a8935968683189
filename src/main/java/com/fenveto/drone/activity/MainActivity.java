/*
 * This activity hosts three bottom tabs (device choice, skyline and personal center) and starts
 * background work when it is created. onCreate wires the tab views and selects the device tab. A
 * pooled thread then loads notices and clauses, logs out a session whose user id is "0", connects,
 * registers a network receiver and pushes the activity on the stack before setting the static
 * initialized flag. Event 118 starts throttled update checks unless the camera is ready, and event
 * 319 logs out and moves to the login screen. onDestroy releases what onCreate registered.
 */
package com.fenveto.drone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenveto.drone.JCMediaPlayer.JCVideoPlayer;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.config.ServerConfig;
import com.fenveto.drone.bean.ClauseBean;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.NoticeBean;
import com.fenveto.drone.bean.Tab;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.constants.EndpointUrls;
import com.fenveto.drone.dialog.ClauseDialog;
import com.fenveto.drone.dialog.NoticeDialog;
import com.fenveto.drone.fragment.PersonalCenterFragment;
import com.fenveto.drone.fragment.SkylineFragment;
import com.fenveto.drone.fragment.ftpupgrade.DroneFTPUpdateUtils;
import com.fenveto.drone.fragment.ftpupgrade.DroneOSUpdateUtils;
import com.fenveto.drone.fragment.rcupgrade.RCFTPUpdateUtils;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.manager.HttpManager;
import com.fenveto.drone.manager.ThreadPoolManager;
import com.fenveto.drone.manager.UserLevelUploader;
import com.fenveto.drone.receiver.NetStateReceiver;
import com.fenveto.drone.utils.AppUpdateManager;
import com.fenveto.drone.utils.RemoteLanguageLoader;
import com.fenveto.drone.utils.SoundPoolUtil;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.zennevio.corelibrary.net.ConnectionManager;

import me.lxw.dtl.util.HandlerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends MyBaseActivity implements View.OnClickListener {

    FragmentManager fragmentManager;
    /**
     * A new transaction is started and stored here on every tab click, then committed in the same
     * case.
     */
    FragmentTransaction fragmentTransaction;

    /**
     * Each tab fragment is created on its first selection and afterwards only shown or hidden, so
     * it keeps its state between tab switches.
     */
    private Fragment deviceFragment;
    private Fragment skylineFragment;
    private Fragment personalFragment;
    private final String TAG = "MainActivityLog";

    private FrameLayout bottomBar;

    private ImageView deviceIcon;
    private ImageView skylineIcon;
    private ImageView homeIcon;

    private LinearLayout deviceTab;
    private LinearLayout skylineTab;
    private LinearLayout homeTab;

    private int loginType = 0;

    /**
     * Holds the time of the last back press that showed the exit toast; a second press within 1000
     * ms of it exits.
     */
    private long lastBackPress;

    private int currentTab = -1;

    private List<Tab> tabs = new ArrayList<>(4);

    /**
     * Hides every fragment created so far and skips the null ones, so only the fragment shown next
     * in the same transaction stays visible.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (deviceFragment != null)
            fragmentTransaction.hide(deviceFragment);
        if (skylineFragment != null)
            fragmentTransaction.hide(skylineFragment);
        if (personalFragment != null)
            fragmentTransaction.hide(personalFragment);
    }


    /**
     * Starts at 0, so the first call always passes the 5-second throttle in checkUpdates.
     */
    long lastUpdateCheck;

    private void checkUpdates() {
        // Calls within 5000 ms of the last accepted one return early; for example, an accepted
        // call at 0 s makes a call at 3 s return while one at 6 s proceeds.
        if (System.currentTimeMillis() - lastUpdateCheck < 5000) {
            return;
        }
        // The update manager is initialised only on the first accepted call, using the firstCheck
        // field declared further down.
        if (firstCheck) {
            firstCheck = false;
            AppUpdateManager.getInstance().init(this, 1);
        }
        lastUpdateCheck = System.currentTimeMillis();
        // isUploadRunning is a shared static flag set before the uploads start, so later checks
        // skip them; nothing in this class clears it.
        if (!DroneConfig.isUploadRunning) {
            DroneConfig.isUploadRunning = true;
            UserLevelUploader.getInstance(MainActivity.this).uploadDeviceInfo();
            UserLevelUploader.getInstance(MainActivity.this).uploadAll(EndpointUrls.dataUpdateUrl);
        }
        UserLevelUploader.getInstance(MainActivity.this).uploadTotalTime();

        //检查更新
        DroneOSUpdateUtils.get24HZOSVersionInfoFromServer(MainActivity.this);

        // The version queries are staggered: get24HZOSVersionInfoFromServer and the RC query run
        // at once, the OS query after 1 s and the FTP query after 3.5 s.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DroneOSUpdateUtils.getOSVersionInfoFromServer(MainActivity.this);
            }
        }, 1000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DroneFTPUpdateUtils.getFTPVersionInfoFromServer(MainActivity.this);
            }
        }, 3500);

        RCFTPUpdateUtils.getRCFTPVersionInfoFromServer(MainActivity.this);

        // The loader is constructed only for what its constructor does; the instance is not kept.
        new RemoteLanguageLoader(MainActivity.this, false);
    }

    private void initTabs() {
        bottomBar = (FrameLayout) findViewById(R.id.rl_bottom);

        // The simulated tap runs onClick, which creates and shows LsDevChooseFragment. bottomBar
        // must be looked up first, because onClick sets its background.
        deviceTab.performClick();

    }

    private void exitApp() {
        ActivityStack.getInstance().exitApp(this);
    }

    /**
     * This handler is bound to the main looper, since the activity is constructed on the main
     * thread; checkUpdates uses it for the delayed version queries.
     */
    private Handler handler = new Handler();

    /**
     * 加载通知
     */
    private void loadNotices() {
        // The notice dialog is shown only when the response carries data; failures are ignored.
        HttpManager.getNotice(NoticeBean.class, new HttpManager.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                NoticeBean bean = (NoticeBean) data;
                if (bean.getData() != null)
                    showNoticeDialog(bean);
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * 加载协议
     */
    public void loadClauses() {
        Map<String, String> map = new HashMap<>();
        // The clause request is sent with type "1", and the dialog appears only when the response
        // status is 1; failures are ignored.
        map.put("type", "1");
        HttpManager.getClause(this, map, new HttpManager.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                ClauseBean bean = (ClauseBean) data;
                if (bean.getStatus() == 1)
                    showClauseDialog(bean);
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * The receiver is kept in netStateReceiver because unregisterNetReceiver needs the same
     * instance. This is called from the start-up pool thread.
     */
    public void registerNetReceiver(Context context) {
        netStateReceiver = new NetStateReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(netStateReceiver, mFilter);
    }

    public void showClauseDialog(ClauseBean bean) {
        new ClauseDialog(this, bean).show();
    }

    public void showNoticeDialog(NoticeBean bean) {
        new NoticeDialog(this, bean).show();
    }

    public void unregisterNetReceiver(Context context) {
        // Unregistering a receiver that was never registered throws, for example if onDestroy runs
        // before the start-up task reached registerNetReceiver. The exception is caught and only
        // logged.
        try {
            context.unregisterReceiver(netStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only back key-down is handled here; key-up and all other keys go to the default
        // dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // In landscape, a back press only rotates to portrait and consumes the event.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
            long cur = System.currentTimeMillis();
            // For example, presses at 0 ms and 800 ms show the toast and then exit. A second press
            // at 1500 ms instead shows the toast again and restarts the one-second window.
            if (cur - lastBackPress > 1000L) {
                UiUtils.showToastById(R.string.exit);
                lastBackPress = System.currentTimeMillis();
            } else {
                exitApp();
            }
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View view) {
        // Each tab case opens a transaction, hides all fragments, then adds its own fragment on
        // first use or shows it. It commits and then recolours the bar and all three icons for
        // that tab.
        switch (view.getId()) {
            case R.id.ll_device:
                fragmentTransaction = fragmentManager.beginTransaction();
                hideFragments(fragmentTransaction);
                if (deviceFragment == null) {
                    deviceFragment = new LsDevChooseFragment();
                    fragmentTransaction.add(R.id.fragment_container, deviceFragment);
                } else {
                    fragmentTransaction.show(deviceFragment);
                }

                fragmentTransaction.commit();
                // The device tab alone uses a black bar with white icon variants; the other two
                // tabs use a white bar.
                bottomBar.setBackgroundResource(R.color.black);
                deviceIcon.setBackgroundResource(R.mipmap.icon_foot_device_press_white);
                skylineIcon.setBackgroundResource(R.mipmap.icon_foot_skyline_white);
                homeIcon.setBackgroundResource(R.mipmap.icon_foot_geren_normal);
                break;
            case R.id.ll_skyline:
                fragmentTransaction = fragmentManager.beginTransaction();
                hideFragments(fragmentTransaction);
                if (skylineFragment == null) {
                    skylineFragment = new SkylineFragment();
                    fragmentTransaction.add(R.id.fragment_container, skylineFragment);
                } else {
                    fragmentTransaction.show(skylineFragment);
                }
                fragmentTransaction.commit();
                bottomBar.setBackgroundResource(R.color.white);
                deviceIcon.setBackgroundResource(R.mipmap.icon_device_default);
                skylineIcon.setBackgroundResource(R.mipmap.icon_skyline_checked);
                homeIcon.setBackgroundResource(R.drawable.icon_foot_geren_normal);
                break;
            case R.id.ll_home:
                fragmentTransaction = fragmentManager.beginTransaction();
                hideFragments(fragmentTransaction);
                if (personalFragment == null) {
                    personalFragment = new PersonalCenterFragment();
                    fragmentTransaction.add(R.id.fragment_container, personalFragment);
                } else {
                    fragmentTransaction.show(personalFragment);
                }
                fragmentTransaction.commit();
                bottomBar.setBackgroundResource(R.color.white);
                deviceIcon.setBackgroundResource(R.mipmap.icon_device_default);
                skylineIcon.setBackgroundResource(R.mipmap.icon_foot_skyline_white);
                homeIcon.setBackgroundResource(R.mipmap.icon_mine_checked);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        // Sound loading runs on its own thread so onCreate is not held up; onDestroy releases the
        // same singleton.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //加载声音
                SoundPoolUtil.getInstance(MainActivity.this);
            }
        }).start();

        fragmentManager = getSupportFragmentManager();

        //底部bar初始化
        deviceTab = (LinearLayout) findViewById(R.id.ll_device);
        skylineTab = (LinearLayout) findViewById(R.id.ll_skyline);
        homeTab = (LinearLayout) findViewById(R.id.ll_home);

        deviceIcon = (ImageView) findViewById(R.id.img_device);
        skylineIcon = (ImageView) findViewById(R.id.img_skyline);
        homeIcon = (ImageView) findViewById(R.id.img_home);

        deviceTab.setOnClickListener(this);
        skylineTab.setOnClickListener(this);
        homeTab.setOnClickListener(this);
        // initTabs clicks the device tab, so the tab views, icons and listeners above must already
        // be set.
        initTabs();

        // The rest of start-up runs on a cached pool thread. Only the forced logout is posted back
        // to the main thread, where the toast is shown.
        ThreadPoolManager.getInstance().executeCached(new Runnable() {
            @Override
            public void run() {
                //加载通知
                loadNotices();
                //加载协议
                loadClauses();
                // A logged-in session whose user id is the string "0" is logged out.
                if (UserConfig.isLoggedIn() && "0".equals(UserConfig.getUserId())) {
                    HandlerUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            UserConfig.logout();
                            UiUtils.showToastById(R.string.str_login_out);
                        }
                    });
                }
                ConnectionManager.connect(getApplicationContext());
                registerNetReceiver(MainActivity.this);

                ActivityStack.getInstance().pushActivity(MainActivity.this);
                loginType = UserConfig.getUserType();
                // initialized is static, is set only after the background start-up finishes and is
                // cleared in onDestroy.
                initialized = true;
                onInitDone();
            }
        });
    }

    private void onInitDone() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterNetReceiver(this);
        ActivityStack.getInstance().removeActivity(this);
        SoundPoolUtil.getInstance(MainActivity.this).release();
        initialized = false;
    }


    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter == null) {
            return;
        }
        switch (eventCenter.getEventCode()) {
            case 319:
                UiUtils.showToast(UiUtils.getStringById(R.string.str_login_out));
                UserConfig.logout();
                // Unregistering before finish stops further events from reaching this activity
                // while it moves to the login screen.
                EventBus.getDefault().unregister(this);
                startActivity(new Intent(this, LogInActivity.class));
                finish();
                break;
            case 118:
                // Checks run on event 118 only while the camera is not ready, and checkUpdates
                // itself drops repeats within 5 s.
                if (!DroneConfig.isCameraReady) {
                    checkUpdates();
                }
                break;
        }
    }

    private NetStateReceiver netStateReceiver = null;

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * This is package-private and stays true until checkUpdates accepts its first call.
     */
    boolean firstCheck = true;

    @Override
    protected void onResume() {
        super.onResume();

        // A pending forced-update exit is handled on resume: the app exits and the flag is cleared
        // so the exit happens once.
        if (ServerConfig.exitAfterForcedUpdate) {
            exitApp();
            ServerConfig.exitAfterForcedUpdate = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Videos are released when the activity stops only if the player's currentScreen is 1, 2
        // or 3; other values are left alone.
        if (MyApplication.getInstance().videoPlayer != null) {
            if (MyApplication.getInstance().videoPlayer.currentScreen == 2
                    || MyApplication.getInstance().videoPlayer.currentScreen == 1
                    || MyApplication.getInstance().videoPlayer.currentScreen == 3
                    ) {
                JCVideoPlayer.releaseAllVideos();
            }
        }
    }

    public static boolean initialized = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The app reconnects each time the window regains focus, in addition to the connect made
        // in the start-up task.
        if (hasFocus) {
            ConnectionManager.connect(getApplicationContext());
        }
    }

}
