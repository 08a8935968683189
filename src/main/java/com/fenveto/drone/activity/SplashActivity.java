/*
 * Shows a splash image for two seconds and then opens the main screen or the login screen, but
 * only once every permission in requiredPermissions is held. onCreate checks the permissions: if
 * all are held it queues message 110 on delayHandler after splashDelayMillis, and otherwise it
 * requests them with request code 0. onRequestPermissionsResult queues the same message on
 * success, or shows a dialog whose only button opens the system app details screen.
 * onActivityResult re-checks the permissions when the user returns from that screen and asks again
 * if any is still missing. Message 110 reaches isTranslucent, which picks the next screen and
 * closes this one.
 */
package com.fenveto.drone.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.fenveto.drone.R;
import com.fenveto.drone.base.BaseActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.utils.FileUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.widgets.NetworkImageView;

public class SplashActivity extends BaseActivity {
    /**
     * Every path that schedules the jump uses this delay, so changing it changes the splash time
     * in all of them.
     */
    private final int splashDelayMillis = 2000;//开场停留时间（2秒）
    private NetworkImageView splashBg;//开场背景

    /**
     * The permissions are checked and requested as one group, and the jump waits until each is
     * granted, so an entry added here becomes required at startup.
     */
    String[] requiredPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, //精确定位权限
            Manifest.permission.ACCESS_COARSE_LOCATION, //概略定位权限
            Manifest.permission.CAMERA
    };

    /**
     * Returns false at the first PERMISSION_DENIED entry; an empty array gives true.
     */
    private boolean allPermissionsGranted(@NonNull int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stops at the first permission that is not currently granted; an empty array gives true.
     */
    private boolean hasPermissions(String[] permissions) {
        for (String perssion : permissions) {
            if (ContextCompat.checkSelfPermission(this, perssion) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The dialog has no negative button and is not cancelable, so back or an outside touch cannot
     * close it; the user can leave it only through the settings button.
     */
    private void clearFixedOrientation() {//如果用户关闭了权限
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.string_help_text);
        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        });
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens this app's details screen with request code 0, which makes onActivityResult run the
     * permission check again on return.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivityForResult(intent, 0);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;//在注册eventbus的时候需要覆写此方法
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The permission state is read before the image loads, and the image is loaded in both
        // branches, so the background also shows behind the system permission prompt.
        boolean granted = hasPermissions(requiredPermissions);
        splashBg = (NetworkImageView) findViewById(R.id.img_splash_bg);//背景图
        FileUtils.loadSplashImage(splashBg);
        if (granted) {
            //noinspection ResultOfMethodCallIgnored
            delayHandler.sendEmptyMessageDelayed(110, splashDelayMillis);
        } else {
            ActivityCompat.requestPermissions(this, requiredPermissions, 0);
        }
    }

    /**
     * Only message 110 does anything; any other what value is ignored.
     */
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 110:
                    isTranslucent();
                    break;
            }
        }
    };

    /**
     * Does nothing if UiUtils.isClickTooFrequentShort returns true; otherwise user type 1 goes to
     * MainActivity and any other value to LogInActivity.
     */
    public void isTranslucent() {//跳转到首页或登录页
        if (UiUtils.isClickTooFrequentShort()) {
            return;
        }
        jumpTo(1 == UserConfig.getUserType() ? MainActivity.class : LogInActivity.class);
        // Finishing removes the splash from the back stack, so back from the next screen does not
        // return here.
        finish();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0:
                // Both conditions must hold to schedule the jump; otherwise the request is
                // repeated and the result comes back through onRequestPermissionsResult.
                if (hasPermissions(requiredPermissions) && Build.VERSION.SDK_INT >= 23) {//判断版本是否在6.0以上
                    //noinspection ResultOfMethodCallIgnored
                    delayHandler.sendEmptyMessageDelayed(110, splashDelayMillis);//通知跳转首页
                } else {
                    ActivityCompat.requestPermissions(this, requiredPermissions, 0);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                boolean result = allPermissionsGranted(grantResults);//用户点击了允许
                // Before deciding, a denied WRITE_SETTINGS entry in the result is counted as
                // granted and the whole array is checked again.
                if (!result && Build.VERSION.SDK_INT >= 23) {
                    for (int i = 0; i < permissions.length; i++) {
                        if (permissions[i].equals(Manifest.permission.WRITE_SETTINGS)) {
                            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                                grantResults[i] = PackageManager.PERMISSION_GRANTED;
                                result = allPermissionsGranted(grantResults);
                            }
                        }
                    }
                }
                if (result) {
                    //noinspection ResultOfMethodCallIgnored
                    delayHandler.sendEmptyMessageDelayed(110, splashDelayMillis);
                } else {//用户点击了拒绝
                    // Any other denied entry leads to the settings dialog rather than a new
                    // request.
                    clearFixedOrientation();
                }
                break;
        }
    }

    @Override
    protected void handleEvent(EventCenter eventCenter) {

    }
}
